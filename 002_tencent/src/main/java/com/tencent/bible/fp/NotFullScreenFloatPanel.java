package com.tencent.bible.fp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A panel window that wraps its content. FLAG_NOT_TOUCH_MODAL lets touches outside it reach the
 * windows behind.
 */
public class NotFullScreenFloatPanel extends FloatPanel {

    public NotFullScreenFloatPanel(Context context) {
        super(context);

        WindowManager.LayoutParams lp = getLayoutParams();
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    @Override
    protected void onLayoutChanged() {
        View contentView = container.getContentView();
        int widthMode = View.MeasureSpec.AT_MOST;
        // Content whose layout params are MATCH_PARENT is measured EXACTLY at the full size on
        // that axis. Otherwise, or with no content or no params, it is measured AT_MOST that size.
        int heightMode = View.MeasureSpec.AT_MOST;
        ViewGroup.LayoutParams contentLp = contentView != null ? contentView.getLayoutParams() : null;
        if (contentLp != null) {
            widthMode = contentLp.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY
                    : View.MeasureSpec.AT_MOST;
            heightMode = contentLp.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY
                    : View.MeasureSpec.AT_MOST;
        }

        container.measure(View.MeasureSpec.makeMeasureSpec(primarySize, widthMode),
                View.MeasureSpec.makeMeasureSpec(secondarySize, heightMode));

        WindowManager.LayoutParams lp = getLayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
