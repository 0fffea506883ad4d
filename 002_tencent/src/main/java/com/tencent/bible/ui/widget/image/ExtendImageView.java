package com.tencent.bible.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that clips what it draws to the shape of its RoundingConfig.
 */
public class ExtendImageView extends ImageView {
    private RoundingConfig roundingConfig;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public ExtendImageView(Context context) {
        super(context);
    }

    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundingConfig(RoundingConfig config) {
        this.roundingConfig = config;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundingConfig == null || !roundingConfig.isRounded() || getWidth() == 0 || getHeight() == 0) {
            super.draw(canvas);
            return;
        }
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (roundingConfig.isCircle()) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, roundingConfig.getPathRadii(), Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
