package com.tencent.bible.fp;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.bible.utils.log.LogUtil;

/**
 * MovableFloatPanel is a floating panel that can be moved with finger
 */
public class MovableFloatPanel extends NotFullScreenFloatPanel {
    /**
     * Raw touch position at ACTION_DOWN. Each move is an offset from this point, not from the
     * previous move.
     */
    private float downRawX;
    private float downRawY;

    /**
     * Window position at ACTION_DOWN, used as the base for every move in the gesture.
     */
    private float startParamX;
    private float startParamY;
    private boolean clickable;

    public MovableFloatPanel(Context context) {
        super(context);
        clickable = true;
        WindowManager.LayoutParams lp = getLayoutParams();
        // Added on top of the FLAG_NOT_TOUCH_MODAL set by the parent constructor.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.i("MovableFloatPanel", "ACTION_DOWN=====");
                WindowManager.LayoutParams lp = getLayoutParams();

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startParamX = lp.x;
                startParamY = lp.y;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                Log.i("MovableFloatPanel", "ACTION_MOVE=====");
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;

                // Movement under 8 px on both axes still counts as a tap. Once either axis reaches
                // 8, the gesture is a drag until it ends.
                if (Math.abs(dx) >= 8 || Math.abs(dy) >= 8) {
                    clickable = false;
                    moveTo(startParamX + dx, startParamY + dy);
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                Log.i("MovableFloatPanel", "ACTION_UP=====");
                // UP and CANCEL are handled alike: a gesture that never dragged triggers
                // onPanelClick, and a drag only resets the flag for the next gesture.
                if (clickable) {
                    onPanelClick();
                } else {
                    clickable = true;
                }
            }
            break;
            default:
                break;

        }
        // Every event is consumed, whatever its action.
        return true;
    }

    protected void onPanelClick() {

    }

    private void moveTo(float x, float y) {
        WindowManager.LayoutParams lp = getLayoutParams();
        int oldX = lp.x;
        int oldY = lp.y;
        int width = lp.width;
        int height = lp.height;

        // Clamps the position to [0, primarySize - width]. For example, with primarySize 1080,
        // width 200 and x 1000, lp.x becomes 880. y is clamped the same way against secondarySize.
        if (x < 0) {
            lp.x = 0;
        } else if (x > primarySize - width) {
            lp.x = primarySize - width;
        } else {
            lp.x = (int) x;
        }

        if (y < 0) {
            lp.y = 0;
        } else if (y > secondarySize - height) {
            lp.y = secondarySize - height;
        } else {
            lp.y = (int) y;
        }
        // The window layout is updated only when the clamped position actually changed; failures
        // are logged and the new lp values are kept.
        if (lp.x != oldX || lp.y != oldY) {
            try {
                windowManager.updateViewLayout(container, lp);
            } catch (Exception e) {
                LogUtil.d("MovableBase", e.getMessage(), e);
            }
        }
    }
}
