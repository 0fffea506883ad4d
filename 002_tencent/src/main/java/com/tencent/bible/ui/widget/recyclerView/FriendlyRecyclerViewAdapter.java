/*
 * Base adapter that puts an optional header row before the data items and an optional footer row
 * after them. All header views go into one LinearLayout row, and all footer views into another.
 * Subclasses create and bind data rows using data indices, because the 0 or 1 header offset is
 * removed before their methods are called. When the adapter is attached, the layout manager's
 * orientation is copied for those rows. A grid layout gets a span lookup that gives header and
 * footer rows the full span. In a staggered grid, full span is instead set when a header or footer
 * view attaches.
 */
package com.tencent.bible.ui.widget.recyclerView;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class FriendlyRecyclerViewAdapter<VH, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
    {

        FriendlyRecyclerViewAdapter adapter;
        GridLayoutManager.SpanSizeLookup delegate;
        GridLayoutManager layoutManager;

        public GridSpanSizeLookup(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup delegate, FriendlyRecyclerViewAdapter adapter)
        {
            this.delegate = delegate;
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        // Header and footer rows take the full span; data rows are passed to the delegate.
        @Override
        public int getSpanSize(int i)
        {
            if (adapter != null && layoutManager != null)
            {
                // Rows outside the data range take the span from layoutManager.getSpanCount(). Data positions
                // lose the header offset before reaching the delegate, and the span defaults to 1
                // without one.
                if (i < adapter.getHeaderCount() || i >= adapter.getDataCount() + adapter.getHeaderCount())
                    return layoutManager.getSpanCount();
                i -= adapter.getHeaderCount();
            }
            if (delegate != null)
                return delegate.getSpanSize(i);
            else
                return 1;
        }
    }

    /**
     * A footer holder is also a HeaderViewHolder, so any instanceof test must check
     * FooterViewHolder first.
     */
    public static class FooterViewHolder extends HeaderViewHolder
    {

        public FooterViewHolder(Context context)
        {
            super(context);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {

        public HeaderViewHolder(Context context)
        {
            // Starts as an empty LinearLayout; bindHeaderViewHolder fills it at bind time.
            super(new LinearLayout(context));
        }
    }


    private Context context;
    protected List<View> footerViews;
    protected List<View> headerViews;
    /**
     * True until setupLayoutManager finds a layout manager, and set again on detach.
     */
    boolean layoutPending;
    protected List<T> items;
    private int orientation;

    public FriendlyRecyclerViewAdapter(Context context)
    {
        items = new ArrayList();
        headerViews = new ArrayList();
        footerViews = new ArrayList();
        orientation = LinearLayout.VERTICAL;
        layoutPending = true;
        this.context = context;
    }

    public void addItems(Collection<? extends T> collection)
    {
        if (collection != null)
        {
            int oldCount = getDataCount();
            items.addAll(collection);
            // Going from no items triggers a full refresh. Otherwise only the new range is
            // reported; with a header and 5 items, adding 3 reports 3 items inserted at position
            // 6.
            if (oldCount == 0)
                notifyDataSetChanged();
            else
                notifyItemRangeInserted(getHeaderCount() + oldCount, getDataCount() - oldCount);
        }
    }

    public void clear()
    {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return getHeaderCount() + getDataCount() + getFooterCount();
    }

    @Override
    public final int getItemViewType(int i)
    {
        // With a header, 4 items and a footer there are 6 positions: 0 gives 74500, 1 to 4 give
        // data types for indices 0 to 3, and 5 gives 74502. Data types must not equal these two
        // constants.
        if (headerViews.isEmpty() || i >= getHeaderCount())
            if (i >= getItemCount() - getFooterCount())
                return 74502;
            else
                return getDataViewType(i - getHeaderCount());
        else
            return 74500;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        Log.i("FriendlyAdapter", (new StringBuilder()).append("onCreateViewHolder() viewType =").append(viewType).append("and Count=").append(getDataCount()).append(",").append(((RecyclerView)viewgroup).getChildCount()).toString());
        if (viewType == 74500)
            return new HeaderViewHolder(viewgroup.getContext());
        if (viewType == 74502)
            return new FooterViewHolder(viewgroup.getContext());
        else
            return createDataViewHolder(viewgroup, viewType);
    }

    protected void bindHeaderViewHolder(HeaderViewHolder headerviewholder, List<View> list)
    {
        LinearLayout linearlayout = (LinearLayout)headerviewholder.itemView;
        linearlayout.setOrientation(orientation);
        // A vertical list gives full width and wrapped height; otherwise the width is wrapped and
        // the height is full. The views are centred.
        if (LinearLayout.VERTICAL == orientation)
            linearlayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        else
            linearlayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearlayout.setGravity(Gravity.CENTER);
        View view;
        // A view that already has a parent has all of that parent's children removed before it is
        // added. A recycled row therefore empties itself before its views are re-added. With an
        // empty list, the row is left as it was.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); linearlayout.addView(view))
        {
            view = (View)iterator.next();
            if (view.getParent() != null)
                ((ViewGroup)view.getParent()).removeAllViews();
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        // The footer test comes first because a FooterViewHolder would also pass the header test.
        if (viewholder instanceof FooterViewHolder)
        {
            bindHeaderViewHolder((HeaderViewHolder)viewholder, footerViews);
            return;
        }
        if (viewholder instanceof HeaderViewHolder)
        {
            bindHeaderViewHolder((HeaderViewHolder)viewholder, headerViews);
            return;
        } else
        {
            // Removes the header offset, so subclasses see indices into items.
            bindDataViewHolder(viewholder, i - getHeaderCount());
            return;
        }
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerview)
    {
        super.onAttachedToRecyclerView(recyclerview);
        // Setup only runs while layoutPending is set. onDetachedFromRecyclerView sets it again, so the next
        // onAttachedToRecyclerView repeats the setup.
        if (layoutPending)
            setupLayoutManager(recyclerview);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerview)
    {
        super.onDetachedFromRecyclerView(recyclerview);
        layoutPending = true;
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewholder)
    {
        super.onViewAttachedToWindow(viewholder);
        // Header and footer rows in a staggered grid span all columns.
        if (viewholder.itemView.getLayoutParams() != null && (viewholder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) && ((viewholder instanceof HeaderViewHolder) || (viewholder instanceof FooterViewHolder)))
            ((StaggeredGridLayoutManager.LayoutParams)viewholder.itemView.getLayoutParams()).setFullSpan(true);
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder viewholder, int i);

    public Context getContext()
    {
        return context;
    }

    public int getDataCount()
    {
        return items.size();
    }

    public int getDataViewType(int i)
    {
        // Default type for every data row when a subclass does not override this.
        return -1;
    }

    public int getFooterCount()
    {
        // Always 0 or 1 however many footer views there are, since they all share one row.
        return !footerViews.isEmpty() ? 1 : 0;
    }

    public int getHeaderCount()
    {
        return !headerViews.isEmpty() ? 1 : 0;
    }

    public T getItem(int i)
    {
        return items.get(i);
    }

    public void setOrientation(@IntRange int orientation)
    {
        this.orientation = orientation;
    }

    public void setupLayoutManager(RecyclerView recyclerview)
    {
        // Returning before clearing layoutPending lets the next attach try again once a layout
        // manager is set.
        if (recyclerview == null || recyclerview.getLayoutManager() == null)
            return;
        layoutPending = false;
        if (recyclerview.getLayoutManager() instanceof GridLayoutManager)
        {
            GridLayoutManager gridlayoutmanager = (GridLayoutManager)recyclerview.getLayoutManager();
            // The orientation is used for the header and footer LinearLayouts.
            setOrientation(gridlayoutmanager.getOrientation());
            GridLayoutManager.SpanSizeLookup spansizelookup = gridlayoutmanager.getSpanSizeLookup();
            // An existing GridSpanSizeLookup is kept, so repeated setup does not wrap the lookup
            // twice.
            if (spansizelookup == null || !(spansizelookup instanceof GridSpanSizeLookup))
                gridlayoutmanager.setSpanSizeLookup(new GridSpanSizeLookup(gridlayoutmanager, spansizelookup, this));
        } else
        if (recyclerview.getLayoutManager() instanceof StaggeredGridLayoutManager)
        {
            int i = ((StaggeredGridLayoutManager)recyclerview.getLayoutManager()).getOrientation();
            setOrientation(i);
            return;
        }
    }

}
