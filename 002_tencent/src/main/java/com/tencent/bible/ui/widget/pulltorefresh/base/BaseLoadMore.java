package com.tencent.bible.ui.widget.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.bible.ui.widget.pulltorefresh.listener.OnRefreshListener;

/**
 * The load-more half of a refreshable list: it owns the inner list view and its footer, decides
 * when the end of the list starts a load and keeps the load state (1 idle, 2 loading, 4 no more,
 * 16 failed).
 */
public abstract class BaseLoadMore<V extends ViewGroup> {
    public static final byte STATE_IDLE = 1;
    public static final byte STATE_LOADING = 2;
    public static final byte STATE_NO_MORE = 4;
    public static final byte STATE_FAILED = 16;

    protected V innerView;
    protected BaseLoadMoreFooterView footerView;
    protected boolean autoLoadMore = true;
    protected boolean retryOnClick = true;
    protected byte state = STATE_IDLE;
    protected boolean preloadEnable;
    protected int preloadCount;
    protected int footerStyle;
    protected String noMoreDataMsg;
    protected boolean hasMore = true;
    protected boolean loadMoreEnable = true;
    protected boolean footerEnabled = true;
    protected BasePullToRefresh refreshView;
    protected OnRefreshListener onRefreshListener;

    @SuppressWarnings("unchecked")
    public BaseLoadMore(Context context, AttributeSet attrs, int defStyle) {
        this.innerView = (V) createInnerView(context, attrs, defStyle);
    }

    /**
     * Makes the inner view, of type V; by default the list that createListView makes.
     */
    protected ViewGroup createInnerView(Context context, AttributeSet attrs, int defStyle) {
        return createListView(context, attrs, defStyle);
    }

    /**
     * Makes the inner list of a load-more that leaves createInnerView as it is.
     */
    protected ViewGroup createListView(Context context, AttributeSet attrs, int defStyle) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no inner view");
    }

    protected abstract BaseLoadMoreFooterView createFooterView(Context context);

    public void setFooterView(BaseLoadMoreFooterView footerView) {
        if (footerView != null) {
            this.footerView = footerView;
            footerView.setStyle(footerStyle);
            updateFooterState(false);
        }
    }

    public BaseLoadMoreFooterView getFooterView() {
        return footerView;
    }

    public V getContentView() {
        return innerView;
    }

    public void setRefreshView(BasePullToRefresh refreshView) {
        this.refreshView = refreshView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setAutoLoadMore(boolean auto, int preloadCount) {
        this.autoLoadMore = auto;
        this.preloadEnable = preloadCount > 0;
        this.preloadCount = Math.max(preloadCount, 0);
    }

    /**
     * A load may start: load-more is on, more data is expected, nothing is loading and the
     * container is not refreshing and allows load-more in its mode.
     */
    public boolean canLoadMore() {
        return loadMoreEnable && hasMore && state != STATE_LOADING
                && (refreshView == null || (refreshView.isLoadMoreAllowed() && !refreshView.isRefreshing()));
    }

    /**
     * Whether reaching the end of the list starts a load by itself.
     */
    protected boolean isLoadMoreTriggered() {
        return autoLoadMore && state != STATE_FAILED && canLoadMore();
    }

    public byte getState() {
        return state;
    }

    public void startLoadMore(boolean byClick) {
        if (!canLoadMore() || (!byClick && !autoLoadMore)) {
            return;
        }
        setState(STATE_LOADING);
        if (footerView != null) {
            footerView.onLoadMoreStart(refreshView);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore(refreshView);
        }
    }

    public void setState(byte state) {
        this.state = state;
        updateFooterState(true);
    }

    /**
     * Result of a load: failed keeps the list open for a retry, success without more data ends
     * it.
     */
    public void setLoadMoreResult(boolean success, boolean more) {
        if (success) {
            hasMore = more;
        }
        if (footerView != null) {
            footerView.onLoadMoreComplete(refreshView, success, more);
        }
        setState(!success ? STATE_FAILED : (more ? STATE_IDLE : STATE_NO_MORE));
    }

    /**
     * After a refresh the list starts over: idle, with or without more data.
     */
    public void onRefreshComplete(boolean more) {
        hasMore = more;
        if (footerView != null) {
            footerView.setHasMore(more);
        }
        setState(more ? STATE_IDLE : STATE_NO_MORE);
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setNoMoreDataMsg(String msg) {
        this.noMoreDataMsg = msg;
        if (footerView != null) {
            footerView.setNoMoreDataMsg(msg);
        }
    }

    /**
     * isfull: the list holds all data there is; state: the load state to take.
     */
    public void setLoadMoreState(boolean isfull, int state) {
        this.hasMore = !isfull;
        setState((byte) state);
    }

    /**
     * The adapter's data changed; the container re-checks its empty view.
     */
    public void onDataChanged() {
        if (refreshView instanceof BaseRefreshLoadMore) {
            ((BaseRefreshLoadMore) refreshView).refreshEmptyView();
        }
    }

    /**
     * Tells the container the load state changed so it can attach or drop the footer.
     */
    protected void updateFooterState(boolean changed) {
        if (changed && refreshView instanceof BaseRefreshLoadMore) {
            ((BaseRefreshLoadMore) refreshView).onLoadMoreStateChanged(state != STATE_FAILED);
        }
    }
}
