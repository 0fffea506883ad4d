package com.tencent.bible.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of MTGPAsyncMultiMarkImageView. Callers set no marks, so it adds nothing to AsyncImageView.
 */
public class AsyncMultiMarkImageView extends AsyncImageView {

    public AsyncMultiMarkImageView(Context context) {
        super(context);
    }

    public AsyncMultiMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncMultiMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
