/*
 * Forwards every list adapter query to one wrapped adapter, so subclasses override only the calls
 * they change. A data set observer is registered on the wrapped adapter in the constructor. It
 * relays that adapter's changes and invalidations as change notices from the wrapper. Those
 * notices always reach observers on the main thread, and are posted to it when raised on another
 * thread.
 */
package com.tencent.bible.ui.widget.adapter;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class WrappedListAdapter extends BaseAdapter {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both callbacks map to a change notice, so listeners of the wrapper never receive an
     * invalidation.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            WrappedListAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            WrappedListAdapter.this.notifyDataSetChanged();
        }
    };

    private ListAdapter wrappedAdapter;

    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public WrappedListAdapter(ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // The wrapped adapter must be non-null, since it is dereferenced here and by every
        // forwarding method.
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    /**
     * Calls BaseAdapter's implementation directly; calling the overridden notifyDataSetChanged
     * here would recurse endlessly on the main thread.
     */
    private void dispatchNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers must be notified on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchNotifyDataSetChanged();
        } else {
            // From a background thread the notice is queued and reaches observers later, after
            // this call returns.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    dispatchNotifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

}
