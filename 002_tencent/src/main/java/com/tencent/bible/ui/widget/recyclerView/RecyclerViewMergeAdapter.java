package com.tencent.bible.ui.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another as one list. Each child's view types get their own
 * merged type, and each child's notifications are re-sent at the child's offset.
 */
public class RecyclerViewMergeAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<LocalAdapter> adapters = new ArrayList<LocalAdapter>();
    private final SparseArray<LocalAdapter> typeOwners = new SparseArray<LocalAdapter>();
    private final SparseIntArray localTypes = new SparseIntArray();
    private int nextType = 0;
    private RecyclerView attachedView;

    public void addAdapter(T adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, T adapter) {
        if (adapter == null) {
            return;
        }
        index = Math.max(0, Math.min(index, adapters.size()));
        LocalAdapter local = new LocalAdapter(adapter);
        adapters.add(index, local);
        adapter.registerAdapterDataObserver(local.observer);
        if (attachedView != null) {
            adapter.onAttachedToRecyclerView(attachedView);
        }
        int count = adapter.getItemCount();
        if (count > 0) {
            notifyItemRangeInserted(offsetOf(local), count);
        }
    }

    @SuppressWarnings("unchecked")
    public void insertAdapter(int index, RecyclerView.Adapter adapter) {
        addAdapter(index, (T) adapter);
    }

    public void removeAdapter(T adapter) {
        for (LocalAdapter local : adapters) {
            if (local.adapter == adapter) {
                int start = offsetOf(local);
                int count = local.adapter.getItemCount();
                adapters.remove(local);
                local.adapter.unregisterAdapterDataObserver(local.observer);
                if (attachedView != null) {
                    local.adapter.onDetachedFromRecyclerView(attachedView);
                }
                if (count > 0) {
                    notifyItemRangeRemoved(start, count);
                }
                return;
            }
        }
    }

    /**
     * The child's index among the merged adapters, or -1.
     */
    public int indexOfAdapter(RecyclerView.Adapter adapter) {
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(i).adapter == adapter) {
                return i;
            }
        }
        return -1;
    }

    private int offsetOf(LocalAdapter target) {
        int offset = 0;
        for (LocalAdapter local : adapters) {
            if (local == target) {
                return offset;
            }
            offset += local.adapter.getItemCount();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (LocalAdapter local : adapters) {
            count += local.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (LocalAdapter local : adapters) {
            int count = local.adapter.getItemCount();
            if (position < count) {
                int localType = local.adapter.getItemViewType(position);
                int merged = local.mergedTypes.get(localType, Integer.MIN_VALUE);
                if (merged == Integer.MIN_VALUE) {
                    merged = nextType++;
                    local.mergedTypes.put(localType, merged);
                    typeOwners.put(merged, local);
                    localTypes.put(merged, localType);
                }
                return merged;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("position " + position + " past the merged adapters");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).adapter.onCreateViewHolder(parent, localTypes.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        for (LocalAdapter local : adapters) {
            int count = local.adapter.getItemCount();
            if (position < count) {
                if (payloads == null) {
                    local.adapter.onBindViewHolder(holder, position);
                } else {
                    local.adapter.onBindViewHolder(holder, position, payloads);
                }
                return;
            }
            position -= count;
        }
    }

    private RecyclerView.Adapter ownerOf(RecyclerView.ViewHolder holder) {
        LocalAdapter local = typeOwners.get(holder.getItemViewType());
        return local != null ? local.adapter : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter owner = ownerOf(holder);
        if (owner != null) {
            owner.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter owner = ownerOf(holder);
        if (owner != null) {
            owner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter owner = ownerOf(holder);
        if (owner != null) {
            owner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        attachedView = recyclerView;
        for (LocalAdapter local : adapters) {
            local.adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (LocalAdapter local : adapters) {
            local.adapter.onDetachedFromRecyclerView(recyclerView);
        }
        attachedView = null;
    }

    /**
     * One child adapter, the merged types of its view types, and the observer that re-sends its
     * changes.
     */
    public class LocalAdapter {
        public final RecyclerView.Adapter adapter;
        final SparseIntArray mergedTypes = new SparseIntArray();
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(offsetOf(LocalAdapter.this) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(offsetOf(LocalAdapter.this) + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(offsetOf(LocalAdapter.this) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(offsetOf(LocalAdapter.this) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int offset = offsetOf(LocalAdapter.this);
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(offset + fromPosition + i, offset + toPosition + i);
                }
            }
        };

        LocalAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }
    }
}
