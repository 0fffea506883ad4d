/*
 * Fills its bounds with a color and then draws an optional inner drawable at its intrinsic size,
 * placed inside those bounds by a gravity code. Each draw recomputes the placement offsets from
 * the current bounds and sets the inner drawable's bounds at the origin. It then translates the
 * canvas by the offsets, so the inner drawable's position comes only from that translation.
 */
package com.tencent.bible.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class BackgroundDrawable extends ColorDrawable {

    private int offsetX;
    private int offsetY;

    private Drawable drawable;

    // Position code of the drawable inside the bounds; 1 means centered
    private int gravity = 1;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (drawable != null) {
            // Recomputing here means a resize is picked up without a separate bounds callback.
            updateBounds();

            final int dx = getOffsetX();
            final int dy = getOffsetY();

            // Save and restore keep the translation from affecting anything drawn after this
            // drawable.
            canvas.save();
            if (dx != 0 || dy != 0) {
                canvas.translate(dx, dy);
            }
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void updateBounds() {
        if (drawable != null) {
            final Rect bounds = getBounds();

            final int parentWidth = bounds.width();
            final int parentHeight = bounds.height();

            final int drawableWidth = getDrawableWidth();
            final int drawableHeight = getDrawableHeight();

            offsetX = computeHorizontalOffset(parentWidth, drawableWidth, gravity);
            offsetY = computeVerticalOffset(parentHeight, drawableHeight, gravity);

            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    private int getDrawableWidth() {
        return drawable.getIntrinsicWidth();
    }

    private int getDrawableHeight() {
        return drawable.getIntrinsicHeight();
    }

    // Codes 2, 5 and 6 align left; 3, 4 and 7 align right; others center
    private static int computeHorizontalOffset(int parentWidth, int drawableWidth, int gravity) {
        switch (gravity) {
            case 2:
            case 5:
            case 6:
                return 0;

            case 3:
            case 4:
            case 7:
                // Right alignment: a width of 100 with a drawable of 40 gives an offset of 60.
                return parentWidth - drawableWidth;
        }

        // Centering truncates toward zero: a width of 101 with a drawable of 40 gives 61 / 2 = 30.
        // A drawable wider than the parent gives a negative offset, so a width of 20 and a
        // drawable of 40 give -10.
        return (parentWidth - drawableWidth) / 2;
    }

    // Codes 2, 3 and 8 align top; 4, 5 and 9 align bottom; others center
    private static int computeVerticalOffset(int parentHeight, int drawableHeight, int gravity) {
        switch (gravity) {
            case 2:
            case 3:
            case 8:
                return 0;

            case 4:
            case 5:
            case 9:
                return parentHeight - drawableHeight;
        }

        return (parentHeight - drawableHeight) / 2;
    }

    private int getOffsetX() {
        return offsetX;
    }

    private int getOffsetY() {
        return offsetY;
    }

}
