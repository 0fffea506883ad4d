/*
 * Declares callbacks for refresh progress: begin, completion with a success flag, reset, state
 * changes, and position changes that carry the touching flag, a byte state and the indicator. All
 * but onStateChange also receive the refresh view.
 */
package com.tencent.bible.ui.widget.pulltorefresh.listener;

import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseRefreshIndicator;

public interface IRefreshUIListener {
    void onReset(BasePullToRefresh refreshView);

    void onRefreshComplete(BasePullToRefresh refreshView, boolean success);

    void onPositionChange(BasePullToRefresh refreshView, boolean touching, byte state, BaseRefreshIndicator indicator);

    void onStateChange(byte state, BaseRefreshIndicator indicator);

    void onRefreshBegin(BasePullToRefresh refreshView);
}
