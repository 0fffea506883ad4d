/*
 * A pull-to-refresh listener whose refresh and load-more callbacks do nothing, so callers can
 * override only the one they need.
 */
package com.tencent.mtgp.app.base;

import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.bible.ui.widget.pulltorefresh.listener.OnRefreshListener;

public class OnRefreshStub implements OnRefreshListener
{
    @Override
    public void onRefresh(BasePullToRefresh refreshView)
    {

    }

    @Override
    public void onLoadMore(BasePullToRefresh refreshView)
    {

    }
}
