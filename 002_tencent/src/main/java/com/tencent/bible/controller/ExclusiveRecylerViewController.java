/*
 * Uses an ExclusiveRecyclerViewAdapter as its adapter and passes 1 to setStartPosition at
 * construction. After each refresh it calls disableAutoVisibility on that adapter.
 */
package com.tencent.bible.controller;

import com.tencent.bible.ui.widget.recyclerView.ExclusiveRecyclerViewAdapter;
import com.tencent.bible.ui.widget.recyclerView.RecyclerViewMergeAdapter;

public class ExclusiveRecylerViewController extends LinearRecyclerViewController {
    public ExclusiveRecylerViewController() {
        setStartPosition(1);
    }

    @Override
    public void refresh() {
        super.refresh();
        resetExclusive();
    }

    public void resetExclusive() {
        ((ExclusiveRecyclerViewAdapter) getAdapter()).disableAutoVisibility();
    }

    @Override
    protected RecyclerViewMergeAdapter createAdapter() {
        return new ExclusiveRecyclerViewAdapter<>();
    }
}
