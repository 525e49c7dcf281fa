/*
 * Binds a VideoTaskItem to one row of a MultiType list. The row shows the title, cover, status,
 * speed while downloading, progress, and a control text that reads completed, pause or download.
 * Tapping the control pauses a running task or resumes any other, keyed by URL through the
 * VideoDownloadManager singleton. M3u8ViewHolder only caches the row's views so that binding can
 * set them directly.
 */
package app.download.m3u8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;

import com.bumptech.glide.Glide;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.DownloadUtils;

import m3u8.download.core.DownloadTask;
import m3u8.download.core.model.entity.TaskInfo;

import me.drakeet.multitype.ItemViewBinder;

public class M3u8ItemBinder extends ItemViewBinder<VideoTaskItem, M3u8ItemBinder.M3u8ViewHolder> {

    @NonNull
    @Override
    public M3u8ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_m3u8_item, parent, false);
        return new M3u8ViewHolder(itemView);
    }

    /**
     * Callback typed with TaskInfo and DownloadTask from the m3u8 download core, not with the
     * VideoTaskItem that this binder displays.
     */
    public interface M3u8ItemListener {
        void onItemAction(TaskInfo taskInfo);

        void onDownload(String url, String name, String cover, DownloadTask downloadTask);

        void onItemLongClick(DownloadTask task, TaskInfo m3u8);
    }

    @Override
    public void onBindViewHolder(@NonNull M3u8ViewHolder holder, @NonNull VideoTaskItem m3u8) {
        holder.m3u8Title.setText(m3u8.mName);
        Glide.with(holder.itemView.getContext()).load(m3u8.getCoverPath()).into(holder.itemIcon);
        holder.stateText.setText(DownloadUtils.getStatus(m3u8));
        // Speed appears only in the DOWNLOADING state; otherwise the text is emptied, so a
        // recycled row drops its old speed.
        holder.stateSpeed.setText(m3u8.getTaskState() == VideoTaskItem.DOWNLOADING ? m3u8.getSpeedString() : "");
        holder.updateProgress.setProgress((int) m3u8.getPercent());
        // Completion is checked before running state: completed gives "已完成" (completed), running
        // gives "暂停" (pause), and anything else gives "下载" (download).
        holder.itemControl.setText(m3u8.isCompleted() ? "已完成" : m3u8.isRunningTask() ? "暂停" : "下载");
        // isRunningTask is read at tap time, not at bind time, so the action follows the task's
        // current state even if the row has not been redrawn.
        holder.itemControl.setOnClickListener(v -> {
            if (m3u8.isRunningTask()) {
                VideoDownloadManager.getInstance().pauseDownloadTask(m3u8.getUrl());
            } else {
                VideoDownloadManager.getInstance().resumeDownload(m3u8.getUrl(), m3u8.header);
            }
        });
    }

    /**
     * Looks up each row view once at creation, so every later bind sets fields directly.
     */
    public static class M3u8ViewHolder extends RecyclerView.ViewHolder {

        public TextView m3u8Title;
        public ImageView itemIcon;
        public TextView stateText;
        public TextView stateSpeed;
        public TextView itemControl;
        public ProgressBar updateProgress;

        public M3u8ViewHolder(View itemView) {
            super(itemView);
            itemControl = itemView.findViewById(R.id.item_control);
            updateProgress = itemView.findViewById(R.id.update_progress);
            stateSpeed = itemView.findViewById(R.id.state_speed);
            stateText = itemView.findViewById(R.id.state_tv);
            m3u8Title = itemView.findViewById(R.id.m3u8_title);
            itemIcon = itemView.findViewById(R.id.item_icon);
        }
    }
}
