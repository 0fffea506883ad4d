package com.tencent.bible.ui.widget.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.bible.ui.widget.pulltorefresh.listener.IRefreshUIListener;

/**
 * The view shown above the content while it is pulled down; it follows the pull through the
 * IRefreshUIListener calls.
 */
public abstract class BaseRefreshHeadView extends FrameLayout implements IRefreshUIListener {

    public BaseRefreshHeadView(Context context) {
        this(context, null);
    }

    public BaseRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
