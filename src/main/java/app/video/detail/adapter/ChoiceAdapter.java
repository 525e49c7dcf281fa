/*
 * Shows a list of ChoiceBean entries in a RecyclerView, one inflated ItemChoiceBinding row per
 * entry with the entry's name as its title. A tap on a row is passed to the ChoiceListener given
 * at construction, together with the bean bound at that position. setItems swaps the whole list
 * and redraws every row.
 */
package app.video.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemChoiceBinding;
import app.model.ChoiceBean;

import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter {
    private Context context;
    private ChoiceListener listener = null;
    private List<ChoiceBean> items = null;

    public ChoiceAdapter(Context context, List<ChoiceBean> items, ChoiceListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface ChoiceListener {
        void onItemClick(View view, ChoiceBean item);
    }

    public List<ChoiceBean> getItems() {
        return items;
    }

    public void setItems(List<ChoiceBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives, and
        // onBindViewHolder is only asked for positions below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder vh = (ChoiceViewHolder) holder;
        // The bean is captured for this bind. The click listener is replaced on every bind because
        // a recycled row view would otherwise keep the listener, and so the bean, of the row it
        // last showed.
        ChoiceBean item = items.get(position);
        vh.bind(items.get(position));
        // vh设置监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, item);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemChoiceBinding binding = ItemChoiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ChoiceViewHolder(binding);
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public ItemChoiceBinding binding;

        public ChoiceViewHolder(ItemChoiceBinding b) {
            super(b.getRoot());
            binding = b;
        }

        public void bind(ChoiceBean item) {
            binding.title.setText(item.name);
        }

    }

}
