package com.tencent.mtgp.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over {@link DataBean} items, each drawn by the {@link BaseViewType}
 * registered for its view type.
 */
public class ViewTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SparseArray<BaseViewType> viewTypes = new SparseArray<>();
    private final List<DataBean> items = new ArrayList<>();

    public ViewTypeAdapter registerItemView(BaseViewType viewType) {
        viewType.setAdapter(this);
        viewTypes.put(viewType.getViewType(), viewType);
        return this;
    }

    /**
     * The live list: changes made to it show after the next notify.
     */
    public List<DataBean> getItems() {
        return items;
    }

    public void setItems(List<? extends DataBean> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends DataBean> newItems) {
        if (newItems != null && newItems.size() > 0) {
            int start = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void addItem(DataBean item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * The items after the removed one are bound again, so a position a card kept from its bind
     * stays its position.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void clear(RecyclerView recyclerView) {
        items.clear();
        notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
    }

    public void updateItem(DataBean item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewType type = viewTypes.get(viewType);
        if (type == null) {
            throw new IllegalStateException("no view type registered for " + viewType);
        }
        return type.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewTypes.get(getItemViewType(position)).onBindViewHolder(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
