package cn.dorrivio.vod.bean;

import com.jeffmony.downloader.model.VideoTaskItem;

/** A download was deleted, from the in-progress list (downloading) or from the finished one. */
public class DeleteVideoEvent {
    public final VideoTaskItem item;
    public final boolean downloading;

    public DeleteVideoEvent(VideoTaskItem item, boolean downloading) {
        this.item = item;
        this.downloading = downloading;
    }
}
