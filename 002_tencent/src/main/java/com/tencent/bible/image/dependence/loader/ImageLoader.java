package com.tencent.bible.image.dependence.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.bible.image.dependence.loader.cache.ImageCacheService;
import com.tencent.bible.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by URL on background threads and answers on the main thread. A memory hit is
 * returned at once; one fetch serves every listener waiting for the same URL.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static volatile ImageLoader instance;

    private final Context context;
    private final ImageCacheService cacheService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, List<ImageLoadListener>> pending = new HashMap<String, List<ImageLoadListener>>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageLoader");
            t.setDaemon(true);
            return t;
        }
    });

    public interface ImageLoadListener {
        void onImageLoaded(String url, Drawable drawable);

        void onImageFailed(String url, Throwable error);
    }

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cacheService = ImageCacheService.getInstance(this.context);
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public Drawable loadImage(String url, ImageLoadListener listener) {
        return loadImage(url, listener, null);
    }

    /**
     * Returns the drawable when it is in memory (the listener is then not called); otherwise
     * returns null and calls the listener, which may be null, on the main thread.
     */
    public Drawable loadImage(final String url, ImageLoadListener listener, final ImageCacheService.Options opts) {
        if (TextUtils.isEmpty(url)) {
            deliver(listener, url, null, new IllegalArgumentException("empty url"));
            return null;
        }
        Drawable hit = cacheService.getDrawableFromMemory(url, opts);
        if (hit != null) {
            return hit;
        }
        synchronized (pending) {
            List<ImageLoadListener> waiting = pending.get(url);
            if (waiting != null) {
                waiting.add(listener);
                return null;
            }
            waiting = new ArrayList<ImageLoadListener>();
            waiting.add(listener);
            pending.put(url, waiting);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                Throwable error = null;
                try {
                    drawable = cacheService.loadDrawable(url, opts);
                } catch (Throwable e) {
                    error = e;
                    LogUtil.w(TAG, "load failed: " + url, e);
                }
                List<ImageLoadListener> waiting;
                synchronized (pending) {
                    waiting = pending.remove(url);
                }
                if (waiting != null) {
                    for (ImageLoadListener l : waiting) {
                        deliver(l, url, drawable, error);
                    }
                }
            }
        });
        return null;
    }

    /**
     * The listener is no longer told about this URL.
     */
    public void cancel(String url, ImageLoadListener listener) {
        synchronized (pending) {
            List<ImageLoadListener> waiting = pending.get(url);
            if (waiting != null) {
                waiting.remove(listener);
            }
        }
    }

    public void releaseMemory() {
        cacheService.clearMemory();
    }

    private void deliver(final ImageLoadListener listener, final String url, final Drawable drawable, final Throwable error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (drawable != null) {
                    listener.onImageLoaded(url, drawable);
                } else {
                    listener.onImageFailed(url, error);
                }
            }
        });
    }
}
