package com.tencent.bible.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseRefreshLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreRecyclerView;

/**
 * Pull-to-refresh RecyclerView that loads more at its end. The footer row is attached once a load
 * has started or the data has ended, and dropped when load-more is off.
 */
public class PullToRefreshBaseRecyclerView extends BaseRefreshLoadMore<LoadMoreRecyclerView> {

    public PullToRefreshBaseRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshBaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LoadMoreRecyclerView createLoadMoreView(Context context, AttributeSet attrs) {
        return (LoadMoreRecyclerView) createLoadMore(context, attrs);
    }

    protected BaseLoadMore createLoadMore(Context context, AttributeSet attrs) {
        return createLoadMoreRecyclerView(context, attrs);
    }

    protected LoadMoreRecyclerView createLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        return new LoadMoreRecyclerView(context, attrs, 0);
    }

    public LoadMoreRecyclerView.InnerRecyclerView getInnerRecyclerView() {
        return (LoadMoreRecyclerView.InnerRecyclerView) loadMoreView.getContentView();
    }

    @Override
    public void setLoadMoreView(BaseLoadMoreFooterView footerView) {
        loadMoreView.setFooterView(footerView);
    }

    public void setAutoLoadMore(boolean auto, int preloadCount) {
        loadMoreView.setAutoLoadMore(auto, preloadCount);
    }

    public void setLoadMoreComplete(boolean success, boolean hasMore) {
        loadMoreView.setLoadMoreResult(success, hasMore);
    }

    /**
     * Ends a refresh and tells the list whether more pages follow; tips is toasted on failure.
     */
    public void setRefreshComplete(boolean success, boolean hasMore, String tips) {
        completeRefreshWithLoadMore(success, hasMore, tips);
    }

    @Override
    protected boolean isEmptyData() {
        return getInnerRecyclerView().getInnerAdapterItemCount() == 0;
    }

    @Override
    protected void showFooter() {
        loadMoreView.setFooterEnabled(true);
        onLoadMoreStateChanged(true);
    }

    @Override
    protected void hideFooter() {
        loadMoreView.setFooterEnabled(false);
        loadMoreView.removeFooter();
    }

    @Override
    protected void onLoadMoreStateChanged(boolean success) {
        if (!loadMoreView.isFooterEnabled() || !isLoadMoreAllowed()) {
            return;
        }
        if (loadMoreView.getState() != BaseLoadMore.STATE_IDLE) {
            loadMoreView.showNoMoreData();
            loadMoreView.getFooterView().onShowFooter(this);
        }
    }
}
