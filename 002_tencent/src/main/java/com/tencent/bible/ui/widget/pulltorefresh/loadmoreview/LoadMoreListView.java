/*
 * A ListView load-more container whose inner list is InnerListView. InnerListView keeps every
 * listener passed to setOnScrollListener in a list instead of replacing the active one. The
 * container's proxy, installed through setOnScrollListenerSuper, therefore stays the list's only
 * real listener and fans events out. It also registers a DataSetObserver on each adapter and calls
 * the owner's onDataChanged when data changes, registering again on attach and unregistering on
 * detach.
 */
package com.tencent.bible.ui.widget.pulltorefresh.loadmoreview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.listener.IScrollListenersHodler;

import java.util.ArrayList;

@Deprecated
public class LoadMoreListView extends LoadMoreBaseListView {
    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ViewGroup createInnerView(Context context, AttributeSet attrs, int defStyle) {
        return this.createListView(context, attrs, defStyle);
    }

    /**
     * Left empty, so the footer made by createFooterView is never replaced.
     */
    @Override
    public void setFooterView(BaseLoadMoreFooterView footerView) {
    }

    protected LoadMoreListView.InnerListView createListView(Context ctx, AttributeSet attrs, int defStyle) {
        return new LoadMoreListView.InnerListView(ctx, attrs, defStyle, this);
    }

    public static class InnerListView extends ListView implements IScrollListenersHodler {
        /**
         * The owning container, told of data changes; it may be null, which every use checks.
         */
        private BaseLoadMore loadMore;
        private DataSetObserver dataSetObserver;
        /**
         * Listeners collected by setOnScrollListener, read by the container's proxy through
         * getScrollListeners.
         */
        public ArrayList<OnScrollListener> scrollListeners;

        public ArrayList<OnScrollListener> getScrollListeners() {
            return this.scrollListeners;
        }

        public InnerListView(Context context, AttributeSet attrs, int defStyle, BaseLoadMore loadMore) {
            super(context, attrs, defStyle);
            this.loadMore = loadMore;
            this.scrollListeners = new ArrayList();
            this.dataSetObserver = new DataSetObserver() {
                public void onChanged() {
                    super.onChanged();
                    if (InnerListView.this.loadMore != null) {
                        InnerListView.this.loadMore.onDataChanged();
                    }

                }
            };
        }

        public void setOnScrollListenerSuper(OnScrollListener l) {
            super.setOnScrollListener(l);
        }

        // Scroll listeners are collected and dispatched by the load-more container.
        public void setOnScrollListener(OnScrollListener l) {
            // null is ignored, so passing null cannot clear the list; a listener passed twice is
            // stored and called twice.
            if (l != null) {
                this.scrollListeners.add(l);
            }

        }

        /**
         * The observer is registered before super.setAdapter, and the direct onDataChanged call
         * reports the new adapter at once. Any exception is swallowed and the adapter is still
         * set, such as a null adapter or an observer already registered on this adapter.
         */
        public void setAdapter(ListAdapter adapter) {
            try {
                adapter.registerDataSetObserver(this.dataSetObserver);
            } catch (Exception e) {
                ;
            }

            super.setAdapter(adapter);
            if (this.loadMore != null) {
                this.loadMore.onDataChanged();
            }

        }

        /**
         * Unregisters so a detached list stops hearing its adapter; failures, such as an observer
         * that was never registered, are swallowed.
         */
        protected void onDetachedFromWindow() {
            if (this.getAdapter() != null) {
                try {
                    this.getAdapter().unregisterDataSetObserver(this.dataSetObserver);
                } catch (Exception e) {
                    ;
                }
            }

            super.onDetachedFromWindow();
        }

        /**
         * Registers again after reattachment; if setAdapter already registered the observer, the
         * resulting exception is swallowed.
         */
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (this.getAdapter() != null) {
                try {
                    this.getAdapter().registerDataSetObserver(this.dataSetObserver);
                } catch (Exception e) {
                    ;
                }
            }
        }
    }
}
