/*
 * Lists watch-history entries mixed with section headings. Beans flagged isTitle get a title row,
 * and every other bean gets a cover row with name, episode, progress and an optional checkbox.
 * getItemViewType picks 0 or 1 per position, and onCreateViewHolder and onBindViewHolder switch on
 * the same two values, so a new type must be added in all three. editMode is shared by all cover
 * rows and is changed through setEditMode, which redraws the list. Clicks report only the view and
 * the position.
 */
package app.video.score;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPlayScoreBinding;
import app.databinding.ItemPlayScoreTitleBinding;

import cn.dorrivio.vod.bean.PlayScoreBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PlayScoreAdapter extends RecyclerView.Adapter {
    /**
     * Public and held by reference, so callers can change the list directly. Such changes appear
     * only after a notify call.
     */
    public List<PlayScoreBean> items = null;
    public boolean editMode = false;
    public ItemClickListener itemClickListener = null;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public PlayScoreAdapter(List<PlayScoreBean> items, boolean editMode, ItemClickListener itemClickListener) {
        this.items = items;
        this.editMode = editMode;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends to the current list, creating it first if it is null. It then redraws all rows
     * rather than only the inserted range.
     */
    public void addItems(List<PlayScoreBean> beans) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(beans);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null bean maps to the cover type, whose bind returns early and leaves that row's views
        // as they were.
        PlayScoreBean item = items.get(position);
        if (item == null) return 0;
        if (item.isTitle) return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ItemViewHolder vh = (ItemViewHolder) holder;
                vh.bind(items.get(position), position);
                break;
            case 1:
                TitleViewHolder vh1 = (TitleViewHolder) holder;
                vh1.bind(items.get(position), position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                ItemPlayScoreBinding b = ItemPlayScoreBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ItemViewHolder(b);
            case 1:
                ItemPlayScoreTitleBinding b1 = ItemPlayScoreTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new TitleViewHolder(b1);
            default:
                break;
        }
        return null;
    }

    public void setNewData(List<PlayScoreBean> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemPlayScoreBinding binding;

        public ItemViewHolder(ItemPlayScoreBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * 绑定试图
         *
         * @param item item
         */
        public void bind(PlayScoreBean item, int position) {
            if (item == null) {
                return;
            }
            String subtitle = "";
            // Type id 1 shows the name alone. Any other type appends a space and the selected
            // episode label.
            if (item.getTypeId() == 1) {
                subtitle = item.getVodName();
            } else {
                subtitle = item.getVodName() + " " + item.getVodSelectedWorks();
            }
            binding.title.setText(subtitle);
            // The fraction is truncated, not rounded: 0.456 becomes 45, and the text reads 观看至45%.
            int p = (int) (item.getPercentage() * 100);
            binding.progress.setText("观看至" + p + "%");
            // The checkbox only mirrors the bean's isSelect flag; nothing here writes that flag
            // back.
            if (editMode) {
                binding.checkBox.setVisibility(View.VISIBLE);
                binding.checkBox.setChecked(item.isSelect());
            } else {
                binding.checkBox.setVisibility(View.GONE);
            }

            // Centre-crops the cover, then rounds all four corners with a 20 px radius and no
            // margin. Glide keeps both the source and the transformed image in its disk cache.
            MultiTransformation multi = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));
            Glide.with(binding.checkBox.getContext())
                    .load(item.getVodImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(binding.cover);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is the one captured at bind time. After inserts or removals
                        // that are not followed by a notify, it can point at a different entry.
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public ItemPlayScoreTitleBinding binding;

        public TitleViewHolder(ItemPlayScoreTitleBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * 绑定试图
         *
         * @param item     item
         * @param position position
         */
        public void bind(PlayScoreBean item, int position) {
            binding.title.setText(item.title);
        }
    }
}
