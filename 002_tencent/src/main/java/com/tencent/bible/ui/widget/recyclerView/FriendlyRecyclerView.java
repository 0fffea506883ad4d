package com.tencent.bible.ui.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FriendlyRecyclerView extends RecyclerView
    implements android.view.View.OnClickListener
{
    public static interface OnItemClickListener
    {

        public abstract void onItemClick(FriendlyRecyclerView friendlyrecyclerview, View view, RecyclerView.ViewHolder viewholder, int i);
    }


    /**
     * Read on every child attach and detach, so changing it only affects rows handled afterwards.
     */
    public boolean clickListenerEnabled;
    private OnItemClickListener onItemClickListener;

    public FriendlyRecyclerView(Context context)
    {
        super(context);
        clickListenerEnabled = true;
    }

    public FriendlyRecyclerView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        clickListenerEnabled = true;
    }

    public FriendlyRecyclerView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        clickListenerEnabled = true;
    }

    // Header and footer rows of a FriendlyRecyclerViewAdapter get no item click listener.
    private boolean isHeaderOrFooter(View view)
    {
        boolean headerOrFooter = false;
        // Any exception while looking up the holder is printed, and the view is then treated as a
        // data row.
        try
        {
            if (getAdapter() != null && getAdapter() instanceof FriendlyRecyclerViewAdapter)
            {
                RecyclerView.ViewHolder viewholder = getChildViewHolder(view);
                if (viewholder != null && (viewholder instanceof FriendlyRecyclerViewAdapter.FooterViewHolder || viewholder instanceof FriendlyRecyclerViewAdapter.HeaderViewHolder))
                    headerOrFooter = true;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return headerOrFooter;
    }

    public OnItemClickListener getOnItemClickListenner()
    {
        return onItemClickListener;
    }

    public void onChildAttachedToWindow(View view)
    {
        super.onChildAttachedToWindow(view);
        // The check is repeated on detach, so a view given the listener here loses it there. Toggling
        // clickListenerEnabled in between skips one of the two steps.
        if (clickListenerEnabled && !isHeaderOrFooter(view))
            view.setOnClickListener(this);
    }

    public void onChildDetachedFromWindow(View view)
    {
        super.onChildDetachedFromWindow(view);
        if (clickListenerEnabled && !isHeaderOrFooter(view))
            view.setOnClickListener(null);
    }

    public void onClick(View view)
    {
        // Without an item listener clicks are ignored. The holder's adapter position is passed as the
        // last argument.
        if (onItemClickListener != null)
        {
            RecyclerView.ViewHolder viewholder = getChildViewHolder(view);
            onItemClickListener.onItemClick(this, view, viewholder, viewholder.getAdapterPosition());
        }
    }

    public void setOnItemClickListenner(OnItemClickListener onitemclicklistener)
    {
        onItemClickListener = onitemclicklistener;
    }
}
