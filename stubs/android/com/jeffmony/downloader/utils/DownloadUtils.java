/* Stand-in for the video downloader's helpers (com.jeffmony.downloader.utils.DownloadUtils): a task's state as a label. */
package com.jeffmony.downloader.utils;

import com.jeffmony.downloader.model.VideoTaskItem;

public final class DownloadUtils {
    public static String getStatus(VideoTaskItem item) {
        switch (item.getTaskState()) {
            case VideoTaskItem.PENDING: return "排队中";
            case VideoTaskItem.PREPARE: return "准备中";
            case VideoTaskItem.START: return "等待下载";
            case VideoTaskItem.DOWNLOADING: return "下载中";
            case VideoTaskItem.SUCCESS: return "已完成";
            case VideoTaskItem.ERROR: return "下载错误";
            case VideoTaskItem.PAUSE: return "已暂停";
            case VideoTaskItem.MERGE: return "存储中";
            default: return "未下载";
        }
    }
}
