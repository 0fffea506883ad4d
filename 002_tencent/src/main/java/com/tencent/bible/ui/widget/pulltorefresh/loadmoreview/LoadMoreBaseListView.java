/*
 * Adds load-more behavior to a ListView held in innerView. initListView, run from the constructor,
 * turns off over-scroll and dividers, creates and attaches the footer, makes footer clicks start a
 * manual load and installs scrollListenerProxy. On each scroll-state change, the proxy starts an
 * automatic load when isLoadMoreTriggered agrees. It then forwards the event to any listeners the
 * inner list has collected through IScrollListenersHodler. footerAttached keeps addFooter and
 * removeFooter from repeating their work.
 */
package com.tencent.bible.ui.widget.pulltorefresh.loadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.bible.ui.widget.pulltorefresh.LoadMoreDefaultFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.listener.IScrollListenersHodler;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class LoadMoreBaseListView extends BaseLoadMore<ListView> {
    /**
     * Mirrors whether footerView is currently in the ListView, so adding and removing each act at
     * most once per change.
     */
    private boolean footerAttached = false;
    /**
     * When false, loading triggers only once the last row is visible; when true, it triggers
     * loadMoreThreshold rows earlier.
     */
    protected boolean useCountThreshold = false;
    protected int loadMoreThreshold = 0;
    private AbsListView.OnScrollListener scrollListenerProxy = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Triggering happens only here, on scroll-state changes, not in onScroll; the load
            // starts before the collected listeners hear the event.
            if (LoadMoreBaseListView.this.isLoadMoreTriggered()) {
                LoadMoreBaseListView.this.startLoadMore(false);
            }

            // A plain ListView has no collected listeners, so only the proxy's own trigger check
            // runs for it.
            if (LoadMoreBaseListView.this.innerView instanceof IScrollListenersHodler) {
                ArrayList scrollListeners = ((IScrollListenersHodler) LoadMoreBaseListView.this.innerView).getScrollListeners();
                if (scrollListeners != null) {
                    Iterator iterator = scrollListeners.iterator();

                    while (iterator.hasNext()) {
                        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) iterator.next();
                        listener.onScrollStateChanged(view, scrollState);
                    }
                }
            }

        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (LoadMoreBaseListView.this.innerView instanceof IScrollListenersHodler) {
                ArrayList scrollListeners = ((IScrollListenersHodler) LoadMoreBaseListView.this.innerView).getScrollListeners();
                if (scrollListeners != null) {
                    Iterator iterator = scrollListeners.iterator();

                    while (iterator.hasNext()) {
                        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) iterator.next();
                        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }

        }
    };

    public LoadMoreBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initListView(context, attrs);
    }

    protected void initListView(Context context, AttributeSet attrs) {
        // Dividers are removed entirely.
        this.innerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.innerView.setDivider(null);
        this.innerView.setDividerHeight(0);
        this.footerView = this.createFooterView(context);
        this.addFooter();
        this.footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click loads when auto-load is off, or when state is STATE_FAILED and
                // retry-on-click is enabled.
                if (!LoadMoreBaseListView.this.autoLoadMore || LoadMoreBaseListView.this.state == STATE_FAILED && LoadMoreBaseListView.this.retryOnClick) {
                    LoadMoreBaseListView.this.startLoadMore(true);
                }
            }
        });
        this.innerView.setId(android.R.id.list);
        // A holder's own setOnScrollListener only collects listeners, so the proxy must go through
        // setOnScrollListenerSuper to become the list's real listener; other lists take it
        // directly.
        if (this.innerView instanceof IScrollListenersHodler) {
            ((IScrollListenersHodler) this.innerView).setOnScrollListenerSuper(this.scrollListenerProxy);
        } else {
            this.innerView.setOnScrollListener(this.scrollListenerProxy);
        }

    }

    @Override
    protected BaseLoadMoreFooterView createFooterView(Context context) {
        return new LoadMoreDefaultFooterView(context);
    }

    /**
     * Adds a position test on top of the base conditions. The count comes from getAdapter, which
     * on a ListView may be a wrapping adapter whose count includes header and footer rows. With a
     * count of 20, the default mode triggers when the last visible position is 19 or more.
     * Threshold mode with loadMoreThreshold 3 triggers at 17 or more. A missing adapter or a count
     * of 0 never triggers.
     */
    @Override
    protected boolean isLoadMoreTriggered() {
        boolean result = false;
        if (super.isLoadMoreTriggered()) {
            int count = 0;
            if (this.innerView.getAdapter() != null) {
                count = this.innerView.getAdapter().getCount();
            }

            if (count == 0) {
                result = false;
            } else {
                int last = this.innerView.getLastVisiblePosition();
                if (this.useCountThreshold) {
                    result = last >= count - this.loadMoreThreshold;
                } else {
                    result = last < --count ? false : true;
                }
            }
        }
        return result;
    }

    /**
     * Does nothing without a footer or when it is already detached; the flag is cleared before
     * removal.
     */
    public void removeFooter() {
        if (this.footerView != null && this.footerAttached) {
            this.footerAttached = false;
            this.innerView.removeFooterView(this.footerView);
        }

    }

    /**
     * Does nothing without a footer or when it is already attached, so repeated calls never add it
     * twice.
     */
    public void addFooter() {
        if (this.footerView != null && !this.footerAttached) {
            this.footerAttached = true;
            this.innerView.addFooterView(this.footerView);
        }

    }
}
