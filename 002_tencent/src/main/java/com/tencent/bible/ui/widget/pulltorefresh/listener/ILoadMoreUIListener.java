/*
 * Declares callbacks for load-more progress: begin, completion with success and hasMore flags, and
 * reset, each given the refresh view.
 */
package com.tencent.bible.ui.widget.pulltorefresh.listener;

import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;

public interface ILoadMoreUIListener {
    void onLoadMoreBegin(BasePullToRefresh refreshView);

    void onLoadMoreComplete(BasePullToRefresh refreshView, boolean success, boolean hasMore);

    void onLoadMoreReset(BasePullToRefresh refreshView);
}
