package com.tencent.bible.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Footer for a horizontal list: a narrow column with the spinner above the text.
 */
public class LoadMoreViewForHorizon extends LoadMoreDefaultFooterView {

    public LoadMoreViewForHorizon(Context context) {
        this(context, null);
    }

    public LoadMoreViewForHorizon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreViewForHorizon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getOrientation() {
        return LinearLayout.VERTICAL;
    }
}
