/*
 * Receives refresh and load-more requests, each with the refresh view that raised it.
 */
package com.tencent.bible.ui.widget.pulltorefresh.listener;

import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;

public interface OnRefreshListener {
    void onRefresh(BasePullToRefresh refreshView);

    void onLoadMore(BasePullToRefresh refreshView);
}
