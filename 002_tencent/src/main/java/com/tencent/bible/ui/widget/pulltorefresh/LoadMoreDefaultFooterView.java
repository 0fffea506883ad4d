package com.tencent.bible.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bible.ptr.R;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;

/**
 * Footer row: a spinner while loading, the error text after a failure, the no-more text at the
 * end.
 */
public class LoadMoreDefaultFooterView extends BaseLoadMoreFooterView {
    protected LinearLayout container;
    protected ProgressBar progressBar;
    protected TextView textView;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(getOrientation());
        container.setGravity(Gravity.CENTER);
        container.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        container.addView(progressBar);
        container.addView(textView);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(false, null);
    }

    protected int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    protected void show(boolean loading, String text) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public boolean isLoadingShown() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onLoadMoreStart(BasePullToRefresh refreshView) {
        show(true, null);
    }

    @Override
    public void onLoadMoreComplete(BasePullToRefresh refreshView, boolean success, boolean hasMore) {
        if (!success) {
            show(false, getResources().getString(R.string.cube_default_error_msg));
        } else {
            setHasMore(hasMore);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        show(false, hasMore ? null : noMoreDataMsg);
    }

    @Override
    public void setNoMoreDataMsg(String msg) {
        super.setNoMoreDataMsg(msg);
        if (textView.getVisibility() == View.VISIBLE && !isLoadingShown()) {
            textView.setText(msg);
        }
    }
}
