package com.tencent.bible.ui.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Footer helpers for a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    /**
     * Makes the view the only footer. Returns false when the adapter is not a header-and-footer
     * wrapper.
     */
    public static boolean setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return false;
        }
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
        View old = wrapper.getFirstFooterView();
        if (old == view) {
            return true;
        }
        if (old != null) {
            wrapper.removeFooterView(old);
        }
        wrapper.addFooterView(view);
        return true;
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            View footer = wrapper.getFirstFooterView();
            if (footer != null) {
                wrapper.removeFooterView(footer);
            }
        }
    }
}
