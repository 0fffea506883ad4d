package com.tencent.bible.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseRefreshHeadView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseRefreshIndicator;

/**
 * Header with a spinner and a line of text that follows the pull: pull, release, refreshing,
 * done or failed.
 */
public class DefaultRefreshHeader extends BaseRefreshHeadView {
    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_RELEASE = "松开刷新";
    static final String TEXT_REFRESHING = "正在刷新";
    static final String TEXT_DONE = "刷新完成";
    static final String TEXT_FAILED = "刷新失败";

    private final ProgressBar progressBar;
    private final TextView textView;

    public DefaultRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setText(TEXT_PULL);
        row.addView(progressBar);
        row.addView(textView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onReset(BasePullToRefresh refreshView) {
        progressBar.setVisibility(View.GONE);
        textView.setText(TEXT_PULL);
    }

    @Override
    public void onRefreshBegin(BasePullToRefresh refreshView) {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(TEXT_REFRESHING);
    }

    @Override
    public void onRefreshComplete(BasePullToRefresh refreshView, boolean success) {
        progressBar.setVisibility(View.GONE);
        textView.setText(success ? TEXT_DONE : TEXT_FAILED);
    }

    @Override
    public void onPositionChange(BasePullToRefresh refreshView, boolean touching, byte state, BaseRefreshIndicator indicator) {
        if (touching && state == BasePullToRefresh.STATE_PREPARE) {
            textView.setText(indicator.isOverOffsetToRefresh() ? TEXT_RELEASE : TEXT_PULL);
        }
    }

    @Override
    public void onStateChange(byte state, BaseRefreshIndicator indicator) {
    }
}
