/*
 * Shows download tasks with a cover, a name, a state text and icon, and a progress bar, plus a
 * selection checkbox in select mode. Selection is kept in each VideoTaskItem's isSelect flag.
 * selectAll writes that flag, and so does the checkbox while select mode is on. Clicks on the
 * action view and long presses on the row go to TaskActionListener, an abstract class that
 * TaskCoverAdapter and DownloadListAdapter also hold.
 */
package app.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.dorrivio.vod.R;

import com.jeffmony.downloader.model.VideoTaskItem;

import app.databinding.ProgressItemBinding;

import java.util.List;

public class TaskProgressAdapter extends RecyclerView.Adapter {


    /**
     * May be null, which getItemCount reports as 0, but selectAll iterates it directly.
     */
    public List<VideoTaskItem> items;  //定义数据源
    public Context context;
    public TaskActionListener listener;
    public boolean selectMode;

    /**
     * Redraws all rows so each checkbox is shown or hidden at once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public List<VideoTaskItem> getItems() {
        return items;
    }

    public TaskProgressAdapter(Context context, List<VideoTaskItem> items, TaskActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Sets the flag on every item, then redraws so the visible checkboxes match.
     */
    public void selectAll(boolean isSelect){
        for (int i = 0; i < items.size(); i++) {
            VideoTaskItem item = items.get(i);
            item.isSelect=isSelect;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list at once and redraws every row.
     */
    public void setItems(List<VideoTaskItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder h = (ProgressViewHolder) holder;
        h.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProgressItemBinding viewBinding = ProgressItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProgressViewHolder(viewBinding);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressItemBinding binding;
        public ProgressViewHolder(ProgressItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final VideoTaskItem item, final int position) {
            // A null entry returns early, so the recycled row keeps whatever it showed last.
            if (item == null) {
                return;
            }
            Glide.with(context).load(item.getCoverPath()).into(binding.coverImage);
            binding.nameText.setText(item.mName);

            String strState;
            int state = item.getTaskState();
            // Maps the task state to a Chinese label and an icon. pause1 is used for pending,
            // preparing, waiting, downloading and merging; play1 is used for paused, error and any
            // unlisted state. For DOWNLOADING the label is the live speed string.
            switch (state) {
                case VideoTaskItem.PENDING:
                    strState = "排队中";
                    binding.stateIcon.setImageResource(R.drawable.pause1);
                    break;
                case VideoTaskItem.PREPARE:
                    strState = "准备中";
                    binding.stateIcon.setImageResource(R.drawable.pause1);
                    break;
                case VideoTaskItem.START:
                    strState = "等待下载";
                    binding.stateIcon.setImageResource(R.drawable.pause1);
                    break;
                case VideoTaskItem.DOWNLOADING:
                    strState = item.getSpeedString();
                    binding.stateIcon.setImageResource(R.drawable.pause1);
                    break;
                case VideoTaskItem.PAUSE:
                    strState = "已暂停";
                    binding.stateIcon.setImageResource(R.drawable.play1);

                    break;
                case VideoTaskItem.ERROR:
                    strState = "下载错误";
                    binding.stateIcon.setImageResource(R.drawable.play1);
                    break;
                case VideoTaskItem.MERGE:
                    strState = "存储中";
                    binding.stateIcon.setImageResource(R.drawable.pause1);
                    break;
                // SUCCESS shows empty text and sets no icon.
                case VideoTaskItem.SUCCESS:
                    strState = "";
                    break;
                default:
                    binding.stateIcon.setImageResource(R.drawable.play1);
                    strState = "未下载";
                    break;
            }

            binding.stateText.setText(strState);
            // The percent is cast to int, so 99.9 shows as 99.
            binding.progressBar.setProgress((int) item.getPercent());
            // Only actionView handles taps. It flips the checkbox before onItemClick, so in select
            // mode the listener already sees the updated isSelect.
            binding.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.selectBox.setChecked(!binding.selectBox.isChecked());
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }

                }
            });

            // Long press works on the whole row and is consumed by returning true, so no click
            // follows it.
            binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(item, position);
                    }
                    return true;
                }
            });
            // detach the listener of a previously bound item before restoring the state
            binding.selectBox.setOnCheckedChangeListener(null);
            // setChecked runs before the new listener is attached, so restoring the state writes
            // nothing back to the item.
            if (selectMode) {
                binding.selectBox.setVisibility(View.VISIBLE);
                binding.selectBox.setChecked(item.isSelect);
                binding.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.isSelect = isChecked;
                    }
                });
            } else {
                // Outside select mode the box has no listener, so flips from actionView taps never
                // reach item.isSelect.
                binding.selectBox.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Implementers must override both methods. position is the adapter position captured when the
     * row was bound.
     */
    public static abstract class TaskActionListener {
        public abstract void onItemClick(VideoTaskItem item, int position);

        public abstract void onItemLongClick(VideoTaskItem item, int position);
    }


}
