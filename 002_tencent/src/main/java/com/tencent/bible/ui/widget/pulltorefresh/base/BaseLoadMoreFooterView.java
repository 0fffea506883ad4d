package com.tencent.bible.ui.widget.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The row at the end of a load-more list; it shows loading, failure and no-more states.
 */
public abstract class BaseLoadMoreFooterView extends FrameLayout {
    protected int style;
    protected String noMoreDataMsg;

    public BaseLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public BaseLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void onLoadMoreStart(BasePullToRefresh refreshView);

    public abstract void onLoadMoreComplete(BasePullToRefresh refreshView, boolean success, boolean hasMore);

    public abstract void setHasMore(boolean hasMore);

    public void onShowFooter(BasePullToRefresh refreshView) {
        setVisibility(View.VISIBLE);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setNoMoreDataMsg(String msg) {
        this.noMoreDataMsg = msg;
    }
}
