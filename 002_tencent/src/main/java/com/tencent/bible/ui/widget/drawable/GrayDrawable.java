/*
 * Shows a wrapped drawable in grayscale when it is a BitmapDrawable, drawing its bitmap through a
 * zero-saturation paint. Any other drawable is drawn unchanged by the container. Copies made
 * through the constant state wrap a fresh inner drawable and look up its bitmap again.
 */
package com.tencent.bible.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class GrayDrawable extends DrawableContainer {

    /**
     * Each thread lazily builds its own gray paint on first get, so no Paint is shared between
     * threads.
     */
    private static final ThreadLocal<Paint> grayPaint = new ThreadLocal<Paint>() {
        @Override
        protected Paint initialValue() {
            return createGrayPaint();
        }

        protected Paint createGrayPaint() {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            paint.setAntiAlias(true);

            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every color to its gray value.
            matrix.setSaturation(0);

            paint.setColorFilter(new ColorMatrixColorFilter(matrix));

            return paint;
        }
    };

    private GrayContainerState state;
    private Bitmap bitmap;

    public GrayDrawable(Drawable drawable) {
        state = new GrayContainerState(drawable, this);

        if(drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }

        setContainerState(state);
    }

    @Override
    public void draw(Canvas canvas) {
        if(bitmap == null) {
            super.draw(canvas);
        } else {
            int rc = canvas.save();
            // The bitmap is drawn at its own pixel size from the canvas origin, so the bounds
            // given to this drawable do not scale or move it.
            canvas.drawBitmap(bitmap, 0, 0, grayPaint.get());
            canvas.restoreToCount(rc);
        }
    }

    static class GrayContainerState extends DrawableContainer.ContainerState {

        GrayContainerState(Drawable drawable, DrawableContainer callback) {
            super(drawable, callback);
        }

        GrayContainerState(DrawableContainer.ContainerState state, DrawableContainer callback, Resources res) {
            super(state, callback, res);
        }

        @Override
        public Drawable newDrawable() {
            // A null Resources sends the copy through newDrawable without resources.
            return new GrayDrawable(this, null);
        }
    }

    private GrayDrawable(GrayContainerState state, Resources res) {
        this.state = new GrayContainerState(state, this, res);
        if(this.state.drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)this.state.drawable).getBitmap();
        }
        setContainerState(this.state);
    }

}
