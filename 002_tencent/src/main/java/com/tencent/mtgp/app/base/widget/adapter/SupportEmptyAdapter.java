/*
 * Merges a content adapter with an EmptyAdapter and decides, on each count query, whether the
 * placeholder row appears.
 */
package com.tencent.mtgp.app.base.widget.adapter;

import android.support.v7.widget.RecyclerView;

import com.tencent.bible.ui.widget.recyclerView.RecyclerViewMergeAdapter;

/**
 * 加入EmptyAdapter
 */
public class SupportEmptyAdapter extends RecyclerViewMergeAdapter {
    static final String TAG = SupportEmptyAdapter.class.getSimpleName();

    private RecyclerView.Adapter contentAdapter;
    private EmptyAdapter emptyAdapter;

    // 此变量用于控制emptyView是否显示
    private boolean hideEmptyView;

    @Override
    public int getItemCount() {
        // Unless both adapters are present, no placeholder logic applies and the merged count is
        // returned as it is.
        if (emptyAdapter == null || contentAdapter == null) {
            return super.getItemCount();
        }
        if (hideEmptyView) {
            emptyAdapter.setShowEmpty(false);
        } else {
            // Example: the content has 0 items and hideEmptyView is false, so the empty adapter
            // reports 1 and the merged count includes that row.
            if (contentAdapter.getItemCount() == 0) {
                emptyAdapter.setShowEmpty(true);
            } else {
                emptyAdapter.setShowEmpty(false);
            }
        }
        return super.getItemCount();
    }
}
