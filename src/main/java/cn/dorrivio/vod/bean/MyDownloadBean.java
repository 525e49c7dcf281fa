package cn.dorrivio.vod.bean;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.ArrayList;

/**
 * A row of the downloads overview: a title row, the downloading group (item: the task it shows), or
 * the finished downloads of one film (group) with its cover, count and size.
 */
public class MyDownloadBean {
    public boolean isTitle;
    public boolean isDownloading;
    public String title;
    public String icon;
    public int count;
    public long size;
    public VideoTaskItem item;
    public ArrayList<VideoTaskItem> group = new ArrayList<>();
}
