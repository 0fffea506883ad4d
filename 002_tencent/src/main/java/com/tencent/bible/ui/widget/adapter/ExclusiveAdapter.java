package com.tencent.bible.ui.widget.adapter;

import android.widget.ListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A MergeAdapter that shows only one child: the first one with rows. The choice is kept until
 * reset(), so a child that empties later does not hand its place to the next one by itself.
 */
public class ExclusiveAdapter extends MergeAdapter {
    private ListAdapter shown;

    public void reset() {
        shown = null;
        notifyDataSetChanged();
    }

    @Override
    public void removeAdapter(ListAdapter adapter) {
        if (adapter == shown) {
            shown = null;
        }
        super.removeAdapter(adapter);
    }

    @Override
    protected List<ListAdapter> getShownAdapters() {
        if (shown == null) {
            for (ListAdapter adapter : adapters) {
                if (!adapter.isEmpty()) {
                    shown = adapter;
                    break;
                }
            }
        }
        return shown == null ? Collections.<ListAdapter>emptyList() : Collections.singletonList(shown);
    }
}
