/*
 * A linear list controller built on an ExclusiveAdapter, with a fixed index of 1 for its children.
 * After each refresh of the children it calls reset on the adapter.
 */
package com.tencent.bible.controller;

import com.tencent.bible.ui.widget.adapter.ExclusiveAdapter;
import com.tencent.bible.ui.widget.adapter.MergeAdapter;

public class ExclusiveAdapterViewController extends LinearAdapterViewController {
    public ExclusiveAdapterViewController() {
        // A fixed index of 1 is nonzero, so loadMoreIfNeeded in the child manager reaches every
        // child.
        setViewType(1);
    }

    @Override
    public void refresh() {
        super.refresh();
        clearExclusive();
    }

    public void clearExclusive() {
        ((ExclusiveAdapter) getAdapter()).reset();
    }

    @Override
    protected MergeAdapter createAdapter() {
        return new ExclusiveAdapter();
    }
}
