/* Stand-in for the video downloader's task list callback (com.jeffmony.downloader.listener.IDownloadInfosCallback). */
package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

public interface IDownloadInfosCallback {
    void onDownloadInfos(List<VideoTaskItem> items);
}
