/*
 * Builds one list in which the first positions are filter rows and the rest are films, so each
 * position is split at filters.size(): below it a row of option buttons is bound, from it the film
 * at position minus that count. The span lookup makes filter rows fill all three columns. setData
 * swaps the list without a redraw, and setScrolling only changes how later binds treat covers, so
 * callers notify the adapter themselves.
 */
package cn.dorrivio.vod.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.RefreshEvent;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.ui.play.NewPlayActivity;
import video.player.app.ui.filter.FilterOption;
import video.player.app.ui.filter.FilterSelector;

/**
 * The film grid: one row of options per filter above the films. Choosing an option posts a
 * RefreshEvent with the child option's position, and the list reloads from page 1. While the list
 * scrolls, covers are not loaded. A tap on a film opens its player screen.
 */
public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SPAN = 3;
    private static final int TYPE_FILTER = 0;
    private static final int TYPE_FILM = 1;

    private final Activity activity;
    private final List<FilterSelector> filters = new ArrayList<>();
    private FilterSelector childFilter;
    private List<VodBean> data = new ArrayList<>();
    private boolean scrolling;

    public MainRecyclerViewAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        // The lookup is only set when the list uses the nested GridLayoutManager below; with any
        // other layout manager every row keeps its default span.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Filter rows take all three spans, films one each.
                    return position < filters.size() ? SPAN : 1;
                }
            });
        }
    }

    /** The filters in the order sort, area, child, year; a null one has no row. */
    public void setFilters(FilterSelector sort, FilterSelector area, FilterSelector child, FilterSelector year) {
        filters.clear();
        // Null filters are skipped, so with area null the rows are sort, child, year and every
        // later position shifts up by one.
        for (FilterSelector filter : new FilterSelector[]{sort, area, child, year}) {
            if (filter != null) filters.add(filter);
        }
        // Kept even when null, to read the child option's position on every option tap.
        childFilter = child;
        notifyDataSetChanged();
    }

    public void setData(List<VodBean> data) {
        this.data = data;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public int getItemViewType(int position) {
        return position < filters.size() ? TYPE_FILTER : TYPE_FILM;
    }

    @Override
    public int getItemCount() {
        // A null data list counts as no films, leaving only the filter rows.
        return filters.size() + (data == null ? 0 : data.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FILTER ? R.layout.item_filter_row : R.layout.item_vod;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FILTER) {
            bindFilter((LinearLayout) holder.itemView.findViewById(R.id.filter_options), filters.get(position));
            return;
        }
        // Example: with three filter rows, position 5 shows data item 2.
        final VodBean vod = data.get(position - filters.size());
        // Every film opens at episode 0.
        holder.itemView.setOnClickListener(v -> NewPlayActivity.start(activity, vod.vod_id, 0));
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(vod.vod_name);
        ((TextView) holder.itemView.findViewById(R.id.tv_remarks)).setText(vod.vod_remarks);
        ImageView cover = holder.itemView.findViewById(R.id.iv_cover);
        // While the list scrolls, the cover load is skipped for this bind.
        if (!scrolling) {
            Glide.with(activity).load(vod.vod_pic).placeholder(R.drawable.cover_placeholder).into(cover);
        }
    }

    private void bindFilter(LinearLayout row, final FilterSelector filter) {
        // Cleared first because row views are recycled and would otherwise keep the previous
        // filter's options.
        row.removeAllViews();
        for (final FilterOption option : filter.getOptions()) {
            TextView view = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.item_filter_option, row, false);
            view.setText(option.getName());
            // The selected option is found by identity with the filter's selected option, not by
            // name.
            boolean selected = option == filter.getSelected();
            view.setSelected(selected);
            view.setTextColor(ContextCompat.getColor(activity, selected ? R.color.theme_color : R.color.color222222));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter.setSelected(option);
                    // Example: with child options A, B, C and C selected this is 2; a selected
                    // option not in the list gives -1, sent as 0, and with no child filter 0 is
                    // sent.
                    int childPosition = childFilter == null ? 0 : childFilter.getOptions().indexOf(childFilter.getSelected());
                    EventBus.getDefault().post(new RefreshEvent(Math.max(childPosition, 0)));
                }
            });
            row.addView(view);
        }
    }

    /** The grid of the film lists: three films a row, filter rows across. */
    public static class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
        public GridLayoutManager(Context context) {
            super(context, SPAN);
        }
    }
}
