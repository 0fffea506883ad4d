/*
 * Gives a RecyclerView either zero rows or one placeholder row showing an empty-state message.
 * setShowEmpty switches between the two, and the text and the full-size layout are applied when
 * the row is created and bound.
 */
package com.tencent.mtgp.app.base.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtgp.foundataion.R;

/**
 * 列表为空时显示空视图的Adapter
 */
public class EmptyAdapter extends RecyclerView.Adapter {
    static final String TAG = EmptyAdapter.class.getSimpleName() + "E";
    private Context context;
    private int emptyItemCount;
    protected String emptyText;
    private boolean matchParent;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout's root params are dropped. When
        // matchParent is set, MATCH_PARENT params replace them so the row fills the list.
        EmptyViewHolder viewHolder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_layout, null));
        if (matchParent) {
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView emptyTextView = (TextView) holder.itemView.findViewById(R.id.empty_text_view);
        // A null or empty emptyText leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(emptyText)) {
            emptyTextView.setText(emptyText);
        }
    }

    @Override
    public int getItemCount() {
        return emptyItemCount;
    }

    public void setShowEmpty(boolean isShow) {
        // Example: setShowEmpty(true) makes getItemCount return 1, the single placeholder row;
        // setShowEmpty(false) makes it return 0.
        emptyItemCount = isShow ? 1 : 0;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
