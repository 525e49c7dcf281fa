/*
 * Stand-in for the video downloader's task (com.jeffmony.downloader.model.VideoTaskItem): its url, name,
 * cover, group (the film), file, state, sizes and speed. Two tasks are equal when their urls are.
 */
package com.jeffmony.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class VideoTaskItem implements Parcelable {
    public static final int PENDING = -1, DEFAULT = 0, PREPARE = 1, START = 2, DOWNLOADING = 3,
            SUCCESS = 5, ERROR = 6, PAUSE = 7, MERGE = 9;

    public String mName;
    public String mCoverUrl;
    public String mGroupName;
    public HashMap<String, String> header = new HashMap<>();
    public boolean isSelect;
    public String mUrl;
    public String mFilePath;
    public volatile int mTaskState = DEFAULT;
    public volatile long mDownloadSize;
    public volatile long mTotalSize;
    public volatile float mSpeed;

    public VideoTaskItem(String url, String name, String cover, String group) {
        mUrl = url;
        mName = name;
        mCoverUrl = cover;
        mGroupName = group;
    }

    public String getUrl() { return mUrl; }

    public String getCoverPath() { return mCoverUrl; }

    public String getFilePath() { return mFilePath; }

    public int getTaskState() { return mTaskState; }

    public boolean isRunningTask() {
        return mTaskState == PENDING || mTaskState == PREPARE || mTaskState == START || mTaskState == DOWNLOADING || mTaskState == MERGE;
    }

    public boolean isCompleted() { return mTaskState == SUCCESS; }

    public float getPercent() { return mTotalSize <= 0 ? 0 : mDownloadSize * 100f / mTotalSize; }

    public String getPercentString() { return String.format(Locale.US, "%.2f%%", getPercent()); }

    public String getSpeedString() { return size((long) mSpeed) + "/s"; }

    public String getDownloadSizeString() { return size(mDownloadSize); }

    public long getCurTs() { return mDownloadSize; }

    public long getTotalSize() { return mTotalSize; }

    static String size(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VideoTaskItem && Objects.equals(mUrl, ((VideoTaskItem) other).mUrl);
    }

    @Override
    public int hashCode() { return Objects.hashCode(mUrl); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mUrl);
        out.writeString(mName);
        out.writeString(mCoverUrl);
        out.writeString(mGroupName);
        out.writeString(mFilePath);
        out.writeInt(mTaskState);
        out.writeLong(mDownloadSize);
        out.writeLong(mTotalSize);
        out.writeSerializable(header);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<VideoTaskItem> CREATOR = new Creator<VideoTaskItem>() {
        @Override
        public VideoTaskItem createFromParcel(Parcel in) {
            VideoTaskItem item = new VideoTaskItem(in.readString(), in.readString(), in.readString(), in.readString());
            item.mFilePath = in.readString();
            item.mTaskState = in.readInt();
            item.mDownloadSize = in.readLong();
            item.mTotalSize = in.readLong();
            item.header = (HashMap<String, String>) in.readSerializable();
            return item;
        }

        @Override
        public VideoTaskItem[] newArray(int size) { return new VideoTaskItem[size]; }
    };
}
