/*
 * Shows downloads as a list that mixes section title rows with group rows, chosen per item by its
 * isTitle flag. A group row either mirrors a running download task, with a pause/resume toggle,
 * status, speed and progress, or sums up finished videos with their count and size. Tapping a
 * group row opens the downloading screen or the finished-downloads screen. Pause and resume go
 * straight to the VideoDownloadManager singleton. New data arrives through setItems, which swaps
 * the list only after a delay.
 */
package app.download.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.dorrivio.vod.bean.MyDownloadBean;
import cn.dorrivio.vod.ui.down.DownloadDoneActivity;
import cn.dorrivio.vod.ui.down.DownloadingActivity;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.DownloadUtils;

import app.databinding.GroupItemBinding;
import app.databinding.TitleItemBinding;

import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter {


    /**
     * May be null, which getItemCount treats as empty.
     */
    public List<MyDownloadBean> items;  //定义数据源
    public Context context;
    public TaskProgressAdapter.TaskActionListener listener;

    public List<MyDownloadBean> getItems() {
        return items;
    }

    /**
     * The list is swapped 500 ms later, together with the redraw. new Handler() binds to the
     * calling thread's Looper, so call this from a thread that has one, such as the main thread.
     */
    public void setItems(List<MyDownloadBean> items) {
        // Until the 500 ms pass, getItems and every bind still see the old list.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DownloadListAdapter.this.items = items;
                notifyDataSetChanged();
            }
        }, 500);

    }

    public DownloadListAdapter(Context context, List<MyDownloadBean> items, TaskProgressAdapter.TaskActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a title row and type 0 is a group row; a null entry yields 0.
        MyDownloadBean item = items.get(position);
        return item != null && item.isTitle ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Uses the same type codes as onCreateViewHolder, so each cast matches the holder that was
        // built for that position's type.
        switch (getItemViewType(position)) {
            case 0: {
                GroupViewHolder h = (GroupViewHolder) holder;
                h.bind(items.get(position), position);
                break;
            }
            case 1:
                TitleViewHolder h = (TitleViewHolder) holder;
                h.bind(items.get(position), position);
                break;
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only 0 or 1, so one of these cases always fills the holder.
        switch (viewType) {
            case 0: {
                GroupItemBinding binding = GroupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new GroupViewHolder(binding);
                break;
            }
            case 1: {
                TitleItemBinding binding = TitleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new TitleViewHolder(binding);
                break;
            }

        }
        return holder;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public GroupItemBinding binding;

        public GroupViewHolder(GroupItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final MyDownloadBean group, final int position) {
            // Shows the group's video count inside fixed Chinese text, meaning "N videos in
            // total".
            binding.countText.setText("共" + group.count + "个视频");
            if (group.isDownloading) {
                binding.downloadingView.setVisibility(View.VISIBLE);
                // For a downloading group the title comes from the task item, not from
                // group.title.
                binding.titleText.setText(group.item.mName);
                binding.toggleButton.setVisibility(View.VISIBLE);
                // The listener is set again on each bind, so a reused view acts on this group's
                // task.
                binding.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the task state at tap time. A running task is paused; any other
                        // state is resumed with the task's stored headers, both keyed by the task
                        // URL.
                        if (group.item.isRunningTask()) {
                            VideoDownloadManager.getInstance().pauseDownloadTask(group.item.getUrl());
                        } else {
                            VideoDownloadManager.getInstance().resumeDownload(group.item.getUrl(), group.item.header);
                        }
                    }
                });
                binding.statusText.setText(DownloadUtils.getStatus(group.item));
                // Speed shows only while downloading; in other states infoText repeats the status
                // text.
                if (group.item.getTaskState() == VideoTaskItem.DOWNLOADING) {
                    binding.infoText.setText(group.item.getSpeedString());
                } else {
                    binding.infoText.setText(DownloadUtils.getStatus(group.item));
                }
                // The percent is cast to int, so 42.9 shows as 42.
                binding.progressBar.setProgress((int) group.item.getPercent());
                binding.progressBar.setVisibility(View.VISIBLE);
                Glide.with(context).load(group.item.getCoverPath()).into(binding.coverImage);
            } else {
                binding.downloadingView.setVisibility(View.GONE);
                // Divides size by 1024 × 1024 and appends M; if size is an integer type, the
                // fraction is dropped.
                binding.infoText.setText(group.size / (1024 * 1024) + "M");
                binding.titleText.setText(group.title);
                // Hides the toggle and progress bar that a recycled downloading row may still
                // show.
                binding.toggleButton.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                Glide.with(context).load(group.icon).into(binding.coverImage);
            }

            // Downloading groups open the in-progress screen. Finished groups open their own
            // group, passing its title.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group.isDownloading) {
                        DownloadingActivity.start(context);
                    } else {
                        DownloadDoneActivity.start(context, group.group, group.title);
                    }
                }
            });


        }
    }

    /**
     * Section header row that shows only the item's title.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleItemBinding binding;

        public TitleViewHolder(TitleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final MyDownloadBean group, final int position) {
            binding.titleText.setText(group.title);

        }
    }


}
