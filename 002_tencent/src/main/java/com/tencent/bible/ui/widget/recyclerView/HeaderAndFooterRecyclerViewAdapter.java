/*
 * Wraps an inner adapter and adds any number of header views before its rows and footer views
 * after them, one row per view. Inner positions are offset by the header count in both directions.
 * An observer on the inner adapter re-sends its change events with that offset. View types encode
 * which header or footer a row holds, and onCreateViewHolder decodes them back into an index.
 * Lifecycle hooks are passed only to the inner adapter.
 */
package com.tencent.bible.ui.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private ArrayList<View> footerViews;
    private ArrayList<View> headerViews;
    private RecyclerView.AdapterDataObserver innerObserver;
    /**
     * The no-argument constructor leaves this null, so setInnerAdapter must run before counts or
     * view types are asked for.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;

    public HeaderAndFooterRecyclerViewAdapter()
    {
        headerViews = new ArrayList();
        footerViews = new ArrayList();
        innerObserver = new RecyclerView.AdapterDataObserver() {

public void onChanged()
{
    super.onChanged();
    HeaderAndFooterRecyclerViewAdapter.this.notifyDataSetChanged();
}

public void onItemRangeChanged(int positionStart, int itemCount)
{
    super.onItemRangeChanged(positionStart, itemCount);
    // Offsets inner positions by the header count; with 2 headers, an inner change at 0 becomes a
    // change at 2.
    HeaderAndFooterRecyclerViewAdapter.this.notifyItemRangeChanged(positionStart + getHeaderViewCount(), itemCount);
}

public void onItemRangeInserted(int positionStart, int itemCount)
{
    super.onItemRangeInserted(positionStart, itemCount);
    HeaderAndFooterRecyclerViewAdapter.this.notifyItemRangeInserted(positionStart + getHeaderViewCount(), itemCount);
}

public void onItemRangeRemoved(int positionStart, int itemCount)
{
    super.onItemRangeRemoved(positionStart, itemCount);
    HeaderAndFooterRecyclerViewAdapter.this.notifyItemRangeRemoved(positionStart + getHeaderViewCount(), itemCount);
}

public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
{
    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    // Both positions are shifted by the header count and the move is sent as one notifyItemMoved.
    HeaderAndFooterRecyclerViewAdapter.this.notifyItemMoved(fromPosition + getHeaderViewCount(), toPosition + getHeaderViewCount());
}

        };
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter adapter)
    {
        this();
        setInnerAdapter(adapter);
    }

    public int getItemCount()
    {
        return getHeaderViewCount() + getFooterViewCount() + innerAdapter.getItemCount();
    }

    // Header view types count up from Integer.MIN_VALUE, footer view types from 0x3fffffff.
    public int getItemViewType(int position)
    {
        int innerCount = innerAdapter.getItemCount();
        int headerCount = getHeaderViewCount();
        int viewType;
        if (position < headerCount)
        {
            viewType = Integer.MIN_VALUE + position;
        } else
        if (headerCount <= position && position < headerCount + innerCount)
        {
            viewType = innerAdapter.getItemViewType(position - headerCount);
            // Inner types must lie strictly between MIN_VALUE + headerCount and 0x3fffffff. With 2
            // headers, an inner type of MIN_VALUE + 2 or less throws.
            if (viewType >= 0x3fffffff || viewType <= headerCount + Integer.MIN_VALUE)
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must unrepeat with header and footer");
        } else
        {
            // With 2 headers and 5 inner items, position 8 gives 0x3fffffff + 1, which is footer
            // index 1.
            viewType = 0x3fffffff + position - headerCount - innerCount;
        }
        return viewType;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerview)
    {
        // Each lifecycle hook goes only to the inner adapter, for header and footer holders as
        // well.
        innerAdapter.onAttachedToRecyclerView(recyclerview);
    }

    public void onViewRecycled(RecyclerView.ViewHolder viewholder)
    {
        innerAdapter.onViewRecycled(viewholder);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        // A null payload list makes the three-argument method use the inner adapter's plain bind.
        onBindViewHolder(viewholder, position, null);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position, List<Object> list)
    {
        int headerCount = getHeaderViewCount();
        if (position >= headerCount && position < headerCount + innerAdapter.getItemCount())
        {
            if (list != null)
            {
                innerAdapter.onBindViewHolder(viewholder, position - headerCount, list);
                return;
            } else
            {
                innerAdapter.onBindViewHolder(viewholder, position - headerCount);
                return;
            }
        }
        // Header and footer rows need no binding; in a staggered grid they are only set to full
        // span.
        ViewGroup.LayoutParams layoutparams = viewholder.itemView.getLayoutParams();
        if (layoutparams instanceof StaggeredGridLayoutManager.LayoutParams)
            ((StaggeredGridLayoutManager.LayoutParams)layoutparams).setFullSpan(true);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        if (viewType <= Integer.MIN_VALUE + getHeaderViewCount())
            return new ViewHolder(headerViews.get(viewType - Integer.MIN_VALUE));
        if (viewType >= 0x3fffffff)
            return new ViewHolder(footerViews.get(viewType - 0x3fffffff));
        else
            return innerAdapter.onCreateViewHolder(viewgroup, viewType);
    }

    public void addFooterView(View view)
    {
        if (view == null)
        {
            throw new RuntimeException("footer is null");
        } else
        {
            footerViews.add(view);
            // The new footer is always the last row, so only that position is reported.
            notifyItemInserted(getItemCount() - 1);
            return;
        }
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder viewholder)
    {
        return innerAdapter.onFailedToRecycleView(viewholder);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerview)
    {
        innerAdapter.onDetachedFromRecyclerView(recyclerview);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewholder)
    {
        innerAdapter.onViewAttachedToWindow(viewholder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewholder)
    {
        innerAdapter.onViewDetachedFromWindow(viewholder);
    }

    public RecyclerView.Adapter getInnerAdapter()
    {
        return innerAdapter;
    }

    public int getFooterViewCount()
    {
        return footerViews.size();
    }

    public View getFirstFooterView()
    {
        return getFooterViewCount() <= 0 ? null : footerViews.get(0);
    }

    public int getHeaderViewCount()
    {
        return headerViews.size();
    }

    public void removeFooterView(View view)
    {
        int index = footerViews.indexOf(view);
        if (index != -1)
        {
            footerViews.remove(view);
            int innerCount;
            // A missing inner adapter counts as 0 rows.
            if (innerAdapter != null)
                innerCount = innerAdapter.getItemCount();
            else
                innerCount = 0;
            // Uses the index found before removal; with 1 header and 4 inner items, removing
            // footer 1 reports position 6.
            notifyItemRemoved(innerCount + getHeaderViewCount() + index);
        }
    }

    public void setInnerAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
    {
        // A null adapter is ignored and the current one stays.
        if (adapter != null)
        {
            if (innerAdapter != null)
            {
                // The old rows are reported removed and the old observer detached before the swap.
                // The new rows are then reported inserted at the header offset.
                notifyItemRangeRemoved(getHeaderViewCount(), innerAdapter.getItemCount());
                innerAdapter.unregisterAdapterDataObserver(innerObserver);
            }
            innerAdapter = adapter;
            innerAdapter.registerAdapterDataObserver(innerObserver);
            notifyItemRangeInserted(getHeaderViewCount(), innerAdapter.getItemCount());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        public ViewHolder(View view)
        {
            super(view);
        }
    }

}
