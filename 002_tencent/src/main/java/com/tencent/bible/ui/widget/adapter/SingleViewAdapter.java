package com.tencent.bible.ui.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One row holding the given view, or no row while the view is null.
 */
public class SingleViewAdapter extends BaseAdapter {
    private View view;

    public SingleViewAdapter(View view) {
        this.view = view;
    }

    public void setView(View view) {
        if (this.view != view) {
            this.view = view;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return view != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row is never recycled into another row.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return view;
    }
}
