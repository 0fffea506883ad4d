package com.tencent.bible.image.dependence;

import android.graphics.drawable.Drawable;

/**
 * A view that shows an image loaded from a URL, with a placeholder while it loads and a failure
 * image when it can't be had.
 */
public interface AsyncImageable {

    void setAsyncImageUrl(String url);

    String getAsyncImageUrl();

    void setAsyncDefaultImage(Drawable drawable);

    void setAsyncDefaultImage(int resId);

    void setAsyncFailImage(Drawable drawable);

    void setPressedStateOverlay(Drawable drawable);

    /**
     * Extra values handed to the download report, e.g. "__rpt_params_page_id__".
     */
    void setReportParam(String key, Object value);

    void setAsyncImageListener(AsyncImageListener listener);

    interface AsyncImageListener {
        void onImageStarted(AsyncImageable imageable);

        void onImageLoaded(AsyncImageable imageable);

        void onImageFailed(AsyncImageable imageable);
    }
}
