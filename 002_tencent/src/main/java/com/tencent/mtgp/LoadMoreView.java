/*
 * Provides the horizontal footer shown while loading more cards. Each constructor chains to the
 * three-argument one, which inflates the footer layout into this view and keeps its
 * more_container. While a load runs the container is visible. After a failed load, or when no more
 * items remain, it is GONE; when more remain it is INVISIBLE, keeping its space but showing
 * nothing. setHasMore follows the same rule, and onShowFooter only makes the footer itself
 * visible.
 */
package com.tencent.mtgp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.mtgp.gift.R;

public class LoadMoreView extends BaseLoadMoreFooterView {
    private LinearLayout moreContainer;
    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cardlist_load_more_horzion, this);
        moreContainer = (LinearLayout) findViewById(R.id.more_container);
    }

    @Override
    public void onLoadMoreStart(BasePullToRefresh refreshView) {
        moreContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreComplete(BasePullToRefresh refreshView, boolean result, boolean more) {
        if (!result) {
            moreContainer.setVisibility(View.GONE);
        } else if (!more) {
            moreContainer.setVisibility(View.GONE);
        } else {
            moreContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onShowFooter(BasePullToRefresh refreshView) {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setHasMore(boolean state) {
        if (state) {
            moreContainer.setVisibility(View.INVISIBLE);
        } else {
            moreContainer.setVisibility(View.GONE);
        }
    }
}
