/*
 * Dialog that slides panelView vertically. show first shows the window and then animates the
 * view's y to 0. cancel animates y to dismissY and schedules dismiss through
 * ThreadPool.postDelayed after the same duration, so the window closes once the slide ends. Both
 * slides use the expo ease-out curve.
 */
package com.tencent.mtgp.app.base.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tencent.bible.utils.thread.ThreadPool;

public class OperateDialog extends Dialog {
    static final String OPERATE_DIALOG_TAG = OperateDialog.class.getSimpleName();

    private LinearLayout panelView;
    private long duration;
    private float dismissY;

    @Override
    public void show() {
        super.show();
        createSlideAnimator(0).start();
    }

    @Override
    public void cancel() {
        createSlideAnimator(dismissY).start();
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    /**
     * The "y" property animates the view's on-screen y from its current value to the target over
     * duration.
     */
    ObjectAnimator createSlideAnimator(float y) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, "y", y).setDuration(duration);
        animator.setInterpolator(AnimationUtils.EasingsConstants.EASE_OUT_EXPO);
        return animator;
    }

    protected OperateDialog(Context context) {
        super(context);
    }

    public static class AnimationUtils{
        public interface EasingsConstants{
            /**
             * PathInterpolatorCompat.create takes the two control points of a cubic Bezier easing
             * curve.
             */
            public static final Interpolator EASE_OUT_QUAD = PathInterpolatorCompat.create(0.25f, 0.46f, 0.45f, 0.94f);
            public static final Interpolator EASE_OUT_EXPO = PathInterpolatorCompat.create(0.19f, 1.0f, 0.22f, 1.0f);
        }
    }

    /**
     * Menu item data, with a null label and itemId 0 by default.
     */
    public static class Menu {
        public String label = null;
        public int itemId = 0;
    }

    public static class CustomMenu extends Menu {

    }
}
