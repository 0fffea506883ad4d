package com.tencent.bible.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.bible.ptr.R;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseRefreshLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreBaseListView;
import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreListView;

/**
 * Pull-to-refresh ListView that loads more at its end: the ListView twin of
 * PullToRefreshBaseRecyclerView. The footer row stays in the list while load-more is allowed.
 */
public class PullToRefreshBaseListView extends BaseRefreshLoadMore<LoadMoreBaseListView> {

    public PullToRefreshBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNoMoreDataMsg(getResources().getString(R.string.cube_views_load_more_loaded_no_more));
    }

    @Override
    protected LoadMoreBaseListView createLoadMoreView(Context context, AttributeSet attrs) {
        return (LoadMoreBaseListView) createLoadMore(context, attrs);
    }

    protected BaseLoadMore createLoadMore(Context context, AttributeSet attrs) {
        return new LoadMoreListView(context, attrs, 0);
    }

    public ListView getInnerListView() {
        return loadMoreView.getContentView();
    }

    @Override
    protected void setLoadMoreView(BaseLoadMoreFooterView footerView) {
        loadMoreView.setFooterView(footerView);
    }

    @Override
    protected boolean isEmptyData() {
        ListAdapter adapter = getInnerListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected void showFooter() {
        loadMoreView.setFooterEnabled(true);
        loadMoreView.addFooter();
        onLoadMoreStateChanged(true);
    }

    @Override
    protected void hideFooter() {
        loadMoreView.setFooterEnabled(false);
        loadMoreView.removeFooter();
    }

    /**
     * The footer row is shown once a load has started, failed or the data has ended.
     */
    @Override
    protected void onLoadMoreStateChanged(boolean success) {
        if (loadMoreView.isFooterEnabled() && isLoadMoreAllowed() && loadMoreView.getState() != BaseLoadMore.STATE_IDLE) {
            loadMoreView.getFooterView().onShowFooter(this);
        }
    }
}
