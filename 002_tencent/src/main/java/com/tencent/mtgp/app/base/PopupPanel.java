/*
 * Shows content as a popup sized to itself and placed at a point, flipping it left or up when it
 * would cross the panel's edge. setContentView records the content view and forces wrap-content
 * size. showAt then places it, waiting for the first layout pass if the view has no width yet. A
 * click on the root view or a touch on the container both call postFinish.
 */
package com.tencent.mtgp.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弹出式浮层
 */
public class PopupPanel extends BaseFloatPanel {

    /**
     * Set by setContentView and read by showAt and placeAt, so showAt needs a non-null content
     * view set first.
     */
    private View popupView;

    public PopupPanel(Context context) {
        super(context);
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        getView2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupPanel.this.postFinish();
            }
        });
    }

    @Override
    public void onContainerTouched() {
        super.onContainerTouched();
        postFinish();
    }

    @Override
    public void setContentLayout(int layoutId) {
        setContentView(View.inflate(getContext2(), layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        popupView = view;
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Puts the top-left corner at (x, y) unless the view would overflow. For example, with
     * getPrimarySize 1080, width 300 and x 900, 900 + 300 is more than 1080, so the right edge
     * goes at x and X becomes 600. The height is checked against getSecondarySize in the same way.
     */
    private void placeAt(float x, float y) {
        if (popupView.getWidth() + x > getPrimarySize()) {
            popupView.setX(x - popupView.getWidth());
        } else {
            popupView.setX(x);
        }

        if (popupView.getHeight() + y > getSecondarySize()) {
            popupView.setY(y - popupView.getHeight());
        } else {
            popupView.setY(y);
        }
    }

    /**
     * 弹出在某个坐标位置
     * 将会以传入的坐标为左上角坐标，如果遇到边界则反向展示
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    public void showAt(final float x, final float y) {
        if (popupView.getWidth() != 0) {
            placeAt(x, y);
        } else {
            popupView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself on its first callback, so only the first layout
                    // places the popup and later layout changes leave it where it is.
                    popupView.removeOnLayoutChangeListener(this);
                    placeAt(x, y);
                }
            });
        }
    }

}
