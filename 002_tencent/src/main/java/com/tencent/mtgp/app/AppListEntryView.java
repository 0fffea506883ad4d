/*
 * Entry view that inflates its child layout and background once, on demand, and then shows or
 * hides the red-dot child inside it. Until inflateLayout runs the red-dot reference is null, so
 * visibility calls made before it are ignored.
 */
package com.tencent.mtgp.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mtgp.gift.R;

public class AppListEntryView extends RelativeLayout {
    boolean inflated;
    View redDotView;
    public AppListEntryView(Context context) {
        super(context);
        onFinishInflate();
    }

    public AppListEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppListEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The inflated flag keeps repeated calls from adding the child layout a second time.
     */
    public void inflateLayout() {
        if (!inflated){
            inflate(getContext(), R.layout.applist_entry_layout, this);
            redDotView = findViewById(R.id.red_dot);
            setBackgroundResource(R.drawable.icon_applist_entry);
            inflated = true;
        }
    }
    public void setRedDotVisible(boolean visible){
        if (redDotView != null) {
            if (visible) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);

            }
        }
    }

}
