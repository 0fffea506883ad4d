// Stand-in for me.everything.android.ui.overscroll.OverScrollDecoratorHelper (over-scroll library; the served release needs AndroidX), written from its callers.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a RecyclerView an over-scroll bounce: dragged past its first or last item, the list
 * follows the finger at half speed and springs back when let go.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private static final float RESISTANCE = 0.5f;
    private static final long BOUNCE_BACK_MS = 200;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOnTouchListener(new Bounce(orientation == ORIENTATION_HORIZONTAL));
    }

    private static final class Bounce implements View.OnTouchListener {
        private final boolean horizontal;
        private float lastPos = Float.NaN;
        private float offset;
        /** 0 in normal scrolling, -1 past the start, 1 past the end. */
        private int edge;

        Bounce(boolean horizontal) {
            this.horizontal = horizontal;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getRawX() : event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (Float.isNaN(lastPos)) {
                        lastPos = pos;
                        return false;
                    }
                    float delta = pos - lastPos;
                    lastPos = pos;
                    if (edge == 0) {
                        if (delta > 0 && !canScroll(v, -1)) {
                            edge = -1;
                        } else if (delta < 0 && !canScroll(v, 1)) {
                            edge = 1;
                        } else {
                            return false;
                        }
                    }
                    offset += delta * RESISTANCE;
                    if ((edge == -1 && offset <= 0) || (edge == 1 && offset >= 0)) {
                        // Back inside the list: normal scrolling takes over again.
                        offset = 0;
                        edge = 0;
                        setTranslation(v, 0);
                        return false;
                    }
                    setTranslation(v, offset);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPos = Float.NaN;
                    if (edge != 0) {
                        edge = 0;
                        offset = 0;
                        if (horizontal) {
                            v.animate().translationX(0).setDuration(BOUNCE_BACK_MS).start();
                        } else {
                            v.animate().translationY(0).setDuration(BOUNCE_BACK_MS).start();
                        }
                    }
                    return false;
                default:
                    lastPos = pos;
                    return false;
            }
        }

        private boolean canScroll(View v, int direction) {
            return horizontal ? v.canScrollHorizontally(direction) : v.canScrollVertically(direction);
        }

        private void setTranslation(View v, float value) {
            v.animate().cancel();
            if (horizontal) {
                v.setTranslationX(value);
            } else {
                v.setTranslationY(value);
            }
        }
    }

    private OverScrollDecoratorHelper() {
    }
}
