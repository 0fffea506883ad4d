/*
 * Async image view with a corner mark that applies the shared MTGP image defaults in each
 * constructor. AvatarImageView builds on it and replaces the default image afterwards.
 */
package com.tencent.mtgp.app.base.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.image.AsyncMarkImageView;

/**
 * 带有角标的MTGPAsyncImageView
 */
public class MTGPMarkImageView extends AsyncMarkImageView {


    public MTGPMarkImageView(Context context) {
        super(context);
        setupImageView(context);
    }

    public MTGPMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupImageView(context);
    }

    public MTGPMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupImageView(context);
    }

    private void setupImageView(Context context) {
        // Runs with no edit-mode check, so the defaults also apply in layout previews.
        MTGPImageViewLogic.applyImageDefaults(context, this);
    }
}
