/*
 * Merges several adapters but shows only the first maxVisibleCount of them that have items, in
 * order. The limit is set to 1. Each adapter added is wrapped in a VisibilityRecyclerViewAdapter,
 * and the merge holds the wrapper. A map from the original adapter to its wrapper lets
 * removeAdapter find it. Every onChanged from any wrapper starts a pass that shows or hides all
 * wrappers, unless disableAutoVisibility has been called.
 */
package com.tencent.bible.ui.widget.recyclerView;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ExclusiveRecyclerViewAdapter<T extends RecyclerView.Adapter> extends RecyclerViewMergeAdapter<T>
{

    /**
     * Keyed by the caller's adapter, so removeAdapter must get the same object that addAdapter
     * got.
     */
    private ConcurrentHashMap<T, VisibilityRecyclerViewAdapter> visibilityAdapters;
    private int maxVisibleCount;
    private volatile boolean needAutoVisibility;
    private RecyclerView.AdapterDataObserver dataObserver;

    public ExclusiveRecyclerViewAdapter()
    {
        visibilityAdapters = new ConcurrentHashMap<>();
        maxVisibleCount = 1;
        needAutoVisibility = true;
        dataObserver = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged()
            {
                // Only full onChanged events trigger a pass, because the observer overrides no
                // range callbacks.
                updateVisibility();
            }
        };
    }

    @Override
    public void addAdapter(int index, T adapter)
    {
        if (adapter != null)
        {
            VisibilityRecyclerViewAdapter visibilityrecyclerviewadapter = new VisibilityRecyclerViewAdapter(adapter);
            visibilityrecyclerviewadapter.registerAdapterDataObserver(dataObserver);
            visibilityAdapters.put(adapter, visibilityrecyclerviewadapter);
            // The wrapper, not the original adapter, is what the merge adapter stores and shows.
            super.addAdapter(index, (T) visibilityrecyclerviewadapter);
        }
    }

    @Override
    public void removeAdapter(T adapter)
    {
        if (adapter != null)
        {
            VisibilityRecyclerViewAdapter visibilityrecyclerviewadapter = visibilityAdapters.remove(adapter);
            // Unregistering first stops the removed wrapper from triggering further passes.
            if (visibilityrecyclerviewadapter != null)
                visibilityrecyclerviewadapter.unregisterAdapterDataObserver(dataObserver);
            super.removeAdapter((T) visibilityrecyclerviewadapter);
        }
    }

    public void disableAutoVisibility()
    {
        needAutoVisibility = false;
    }

    // Shows the wrapped adapters in order until maxVisibleCount of them have items; the rest are hidden.
    private void updateVisibility()
    {
        if (needAutoVisibility)
        {
            int shownCount = 0;
            boolean limitReached = false;
            // Walks a copy of the adapters list. Example with limit 1 and wrappers A (0 items), B
            // (3), C (2): A is shown but not counted, B is shown and reaches the limit, C is
            // hidden.
            for (Iterator iterator = new ArrayList<>(this.adapters).iterator(); iterator.hasNext();)
            {
                RecyclerViewMergeAdapter.LocalAdapter localadapter = (RecyclerViewMergeAdapter.LocalAdapter)iterator.next();
                RecyclerView.Adapter adapter = localadapter.adapter;
                if (adapter instanceof VisibilityRecyclerViewAdapter)
                {
                    VisibilityRecyclerViewAdapter visibilityrecyclerviewadapter = (VisibilityRecyclerViewAdapter)adapter;
                    if (limitReached)
                    {
                        visibilityrecyclerviewadapter.hide();
                    } else
                    {
                        visibilityrecyclerviewadapter.show();
                        // The count is read after show(), so it is the count of the shown wrapper.
                        if (adapter.getItemCount() > 0)
                        {
                            shownCount++;
                            if (shownCount >= maxVisibleCount)
                                limitReached = true;
                        }
                    }
                }
            }
        }
    }

}
