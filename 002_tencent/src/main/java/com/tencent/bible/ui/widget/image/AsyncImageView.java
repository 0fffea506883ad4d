package com.tencent.bible.ui.widget.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.bible.image.dependence.AsyncImageable;
import com.tencent.bible.image.dependence.loader.ImageLoader;
import com.tencent.bible.image.dependence.loader.cache.ImageCacheService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Image view that shows the picture at a URL: the default image while it loads, the failure image
 * when it can't be had. A new URL drops the answer for the old one.
 */
public class AsyncImageView extends ExtendImageView implements AsyncImageable {
    private String url;
    private Drawable defaultImage;
    private Drawable failImage;
    private AsyncImageListener asyncImageListener;
    private final HashMap<String, Object> reportParams = new HashMap<String, Object>();
    private final ImageLoader.ImageLoadListener loadListener = new ImageLoader.ImageLoadListener() {
        @Override
        public void onImageLoaded(String loadedUrl, Drawable drawable) {
            if (TextUtils.equals(loadedUrl, url)) {
                setImageDrawable(drawable);
                if (asyncImageListener != null) {
                    asyncImageListener.onImageLoaded(AsyncImageView.this);
                }
            }
        }

        @Override
        public void onImageFailed(String failedUrl, Throwable error) {
            if (TextUtils.equals(failedUrl, url)) {
                setImageDrawable(failImage != null ? failImage : defaultImage);
                if (asyncImageListener != null) {
                    asyncImageListener.onImageFailed(AsyncImageView.this);
                }
            }
        }
    };

    public AsyncImageView(Context context) {
        super(context);
        init();
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        reportParams.put("__rpt_params_imageview__", new WeakReference<ExtendImageView>(this));
    }

    @Override
    public void setAsyncImageUrl(String url) {
        if (this.url != null) {
            ImageLoader.getInstance(getContext()).cancel(this.url, loadListener);
        }
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(defaultImage);
            return;
        }
        if (asyncImageListener != null) {
            asyncImageListener.onImageStarted(this);
        }
        ImageCacheService.Options opts = new ImageCacheService.Options();
        opts.width = getWidth() > 0 ? getWidth() : -1;
        opts.height = getHeight() > 0 ? getHeight() : -1;
        Drawable hit = ImageLoader.getInstance(getContext()).loadImage(url, loadListener, opts);
        if (hit != null) {
            setImageDrawable(hit);
            if (asyncImageListener != null) {
                asyncImageListener.onImageLoaded(this);
            }
        } else {
            setImageDrawable(defaultImage);
        }
    }

    public void setImageUrl(String url) {
        setAsyncImageUrl(url);
    }

    public void loadImage(String url) {
        setAsyncImageUrl(url);
    }

    /** The card panel sets its user's avatar under this name. */
    public void setAvatarUrl(String url) {
        setAsyncImageUrl(url);
    }

    @Override
    public String getAsyncImageUrl() {
        return url;
    }

    @Override
    public void setAsyncDefaultImage(Drawable drawable) {
        this.defaultImage = drawable;
        if (url == null || getDrawable() == null) {
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setAsyncDefaultImage(int resId) {
        setAsyncDefaultImage(resId != 0 ? getResources().getDrawable(resId) : null);
    }

    @Override
    public void setAsyncFailImage(Drawable drawable) {
        this.failImage = drawable;
    }

    /**
     * Drawn over the picture while the view is pressed.
     */
    @Override
    public void setPressedStateOverlay(Drawable drawable) {
        if (drawable == null || drawable.isStateful()) {
            setForeground(drawable);
            return;
        }
        StateListDrawable overlay = new StateListDrawable();
        overlay.addState(new int[]{android.R.attr.state_pressed}, drawable);
        overlay.addState(new int[0], new ColorDrawable(0));
        setForeground(overlay);
    }

    @Override
    public void setReportParam(String key, Object value) {
        reportParams.put(key, value);
    }

    @Override
    public void setAsyncImageListener(AsyncImageListener listener) {
        this.asyncImageListener = listener;
    }
}
