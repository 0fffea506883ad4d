package com.tencent.bible.ui.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several ListAdapters one after another as one list. Each child's view types are offset
 * past those of the children before it; a change in any child is reported as a change of the whole.
 */
public class MergeAdapter extends BaseAdapter {
    protected final List<ListAdapter> adapters = new ArrayList<ListAdapter>();

    private final DataSetObserver childObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        addAdapter(adapter, adapters.size());
    }

    public void addAdapter(ListAdapter adapter, int index) {
        adapters.add(Math.min(Math.max(index, 0), adapters.size()), adapter);
        adapter.registerDataSetObserver(childObserver);
        notifyDataSetChanged();
    }

    public void removeAdapter(ListAdapter adapter) {
        if (adapters.remove(adapter)) {
            adapter.unregisterDataSetObserver(childObserver);
            notifyDataSetChanged();
        }
    }

    public int indexOfAdapter(ListAdapter adapter) {
        return adapters.indexOf(adapter);
    }

    /**
     * The children that currently show in the list; ExclusiveAdapter narrows it to one.
     */
    protected List<ListAdapter> getShownAdapters() {
        return adapters;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : getShownAdapters()) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter adapter : getShownAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter adapter : getShownAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : getShownAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        List<ListAdapter> shown = getShownAdapters();
        for (ListAdapter adapter : adapters) {
            if (shown.contains(adapter)) {
                int size = adapter.getCount();
                if (position < size) {
                    int type = adapter.getItemViewType(position);
                    return type < 0 ? type : typeOffset + type;
                }
                position -= size;
            }
            typeOffset += adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter adapter : getShownAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }
}
