/*
 * Multi-mark async image view that applies the shared MTGP image defaults from every constructor,
 * right after the superclass has finished building the view.
 */
package com.tencent.mtgp.app.base.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.image.AsyncMultiMarkImageView;

/**
 * Multi cornel mark view
 */
public class MTGPAsyncMultiMarkImageView extends AsyncMultiMarkImageView {
    public MTGPAsyncMultiMarkImageView(Context context) {
        super(context);
        setupImageView(context);
    }

    public MTGPAsyncMultiMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupImageView(context);
    }

    public MTGPAsyncMultiMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupImageView(context);
    }

    private void setupImageView(Context context) {
        // Unlike MTGPAsyncImageView, this runs with no edit-mode check, so layout previews also
        // load the default drawables.
        MTGPImageViewLogic.applyImageDefaults(context, this);
    }

}
