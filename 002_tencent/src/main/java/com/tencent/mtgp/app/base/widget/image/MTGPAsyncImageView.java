/*
 * Async image view that applies the shared MTGP image defaults after each constructor. Every
 * instance therefore starts with the same placeholder, failure image, pressed overlay and report
 * parameter.
 */
package com.tencent.mtgp.app.base.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.image.AsyncImageView;

/**
 * 集成背景色和点击效果的AsyncImageView
 */
public class MTGPAsyncImageView extends AsyncImageView {

    public MTGPAsyncImageView(Context context) {
        super(context);
        setupImageView(context);
    }

    public MTGPAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupImageView(context);
    }

    public MTGPAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupImageView(context);
    }

    private void setupImageView(Context context) {
        // Skipped in the layout editor, so previews keep the plain superclass appearance.
        if (isInEditMode())
            return;

        MTGPImageViewLogic.applyImageDefaults(context, this);
    }
}
