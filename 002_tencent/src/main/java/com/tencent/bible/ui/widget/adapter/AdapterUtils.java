package com.tencent.bible.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import com.tencent.bible.ui.widget.recyclerView.RecyclerViewMergeAdapter;

/**
 * Looks up a child's slot in a merge adapter.
 */
public class AdapterUtils {

    /**
     * The child's index among the merged adapters, or -1.
     */
    public static int indexOfAdapter(RecyclerViewMergeAdapter mergeAdapter, RecyclerView.Adapter adapter) {
        return mergeAdapter.indexOfAdapter(adapter);
    }

    /**
     * The ListView twin: the child's index in a MergeAdapter, or -1.
     */
    public static int indexOf(MergeAdapter mergeAdapter, ListAdapter adapter) {
        return mergeAdapter.indexOfAdapter(adapter);
    }
}
