package com.tencent.bible.ui.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row holding the given view, or no row while the view is null.
 */
public class SingleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View view;

    public SingleRecyclerViewAdapter(View view) {
        this.view = view;
    }

    public void setView(View view) {
        if (this.view == view) {
            return;
        }
        boolean had = this.view != null;
        this.view = view;
        if (had && view != null) {
            notifyItemChanged(0);
        } else if (had) {
            notifyItemRemoved(0);
        } else {
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemCount() {
        return view != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each view gets its own type, so a recycled holder never shows an old view.
        return System.identityHashCode(view) & 0x0fffffff;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new HeaderAndFooterRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
