/*
 * A RecyclerView holder that keeps the BindView which built its item view. Bind and lifecycle
 * calls for the row can then go back to that same instance.
 */
package com.tencent.bible.ui.widget.recyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public final class BindViewHolder extends RecyclerView.ViewHolder
{

    @NonNull
    BindViewRecyclerViewAdapter.BindView bindView;

    public BindViewHolder(Context context, BindViewRecyclerViewAdapter.BindView bindView)
    {
        // createView runs here, before bindView is checked.
        super(bindView.createView(context));
        if (bindView == null)
        {
            throw new BindViewRecyclerViewAdapter.BadBindViewException("bindView can not be null");
        } else
        {
            this.bindView = bindView;
            return;
        }
    }
}
