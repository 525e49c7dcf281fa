/*
 * Shows download tasks as cover rows with a name, the downloaded size, and a selection checkbox in
 * select mode. Selection is kept in each VideoTaskItem's isSelect flag. selectMode shows or hides
 * the checkbox, selectAll writes every flag, and the checkbox writes the flag back when the user
 * changes it. Taps and long presses go to the shared TaskActionListener, together with the item
 * and its bound position.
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

import com.jeffmony.downloader.model.VideoTaskItem;

import app.databinding.DownloadItemBinding;

import java.util.List;

public class TaskCoverAdapter extends RecyclerView.Adapter {


    /**
     * May be null, which getItemCount reports as 0, but selectAll iterates it directly.
     */
    public List<VideoTaskItem> items;  //定义数据源
    public Context context;
    public boolean selectMode;
    public TaskProgressAdapter.TaskActionListener listener;


    public TaskCoverAdapter(Context context, List<VideoTaskItem> items, TaskProgressAdapter.TaskActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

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
     * Swaps the list immediately, unlike the delayed swap in DownloadListAdapter.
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
        ((CoverViewHolder) holder).bind(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DownloadItemBinding binding = DownloadItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CoverViewHolder(binding);
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {
        public DownloadItemBinding binding;

        public CoverViewHolder(DownloadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        public void bind(final VideoTaskItem item, final int position) {
            Glide.with(context).load(item.getCoverPath()).into(binding.coverImage);
            binding.nameText.setText(item.mName);
            binding.sizeText.setText(item.getDownloadSizeString());
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the checkbox even when it is hidden. In select mode the flip writes
                    // item.isSelect through the listener attached below before onItemClick runs,
                    // so the listener sees the new value.
                    binding.selectBox.setChecked(!binding.selectBox.isChecked());
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
            binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(item, position);
                    }
                    // Returning true consumes the long press, so no click follows it.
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
                // Outside select mode the box has no listener, so flips from row clicks never
                // reach item.isSelect.
                binding.selectBox.setVisibility(View.GONE);
            }



        }

    }


}
