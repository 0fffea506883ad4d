/*
 * A PullToRefreshRecyclerView that, during a move, declines to intercept scrolls that are mostly
 * vertical and otherwise defers to the parent class. Each constructor sets up the gesture detector
 * and the touch slop this check uses.
 */
package com.tencent.mtgp.list;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;

public class HorizontalRecyclerView extends PullToRefreshRecyclerView {

    private int touchSlop;
    private GestureDetectorCompat gestureDetector;

    public HorizontalRecyclerView(Context context) {
        super(context);
        initGestureDetector();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), new ScrollGestureListener());
        // The touch slop is in pixels, already scaled by the platform for screen density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Mostly vertical scrolls are not intercepted
                if (gestureDetector.onTouchEvent(e)) {
                    intercept = false;
                    break;
                }
                // When the detector reports no vertical scroll, the parent's own interception
                // logic decides.
                intercept = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
            default:
                intercept = super.onInterceptTouchEvent(e);
        }
        return intercept;
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A step counts as vertical when its y distance exceeds the slop and is at least its x
            // distance. With a slop of 16, dx 5 and dy 20 qualify, while dx 25 and dy 20 do not,
            // and neither does dy 10.
            return touchSlop < Math.abs(distanceY) && Math.abs(distanceX) <= Math.abs(distanceY);
        }
    }

}
