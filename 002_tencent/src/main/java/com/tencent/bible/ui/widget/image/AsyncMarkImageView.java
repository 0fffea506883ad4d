package com.tencent.bible.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of MTGPMarkImageView. Callers set no mark, so it adds nothing to AsyncImageView.
 */
public class AsyncMarkImageView extends AsyncImageView {

    public AsyncMarkImageView(Context context) {
        super(context);
    }

    public AsyncMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
