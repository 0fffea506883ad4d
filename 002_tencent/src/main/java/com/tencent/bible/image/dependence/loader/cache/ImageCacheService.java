package com.tencent.bible.image.dependence.loader.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.tencent.bible.image.dependence.loader.image.BitmapImage;
import com.tencent.bible.image.dependence.loader.image.GifStreamImage;
import com.tencent.bible.image.dependence.loader.image.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images by URL through two caches: decoded images in memory (ImageCache) and downloaded files on
 * disk, named by the digest of the entry's cache key. file:// URLs and plain paths are read in
 * place.
 */
public class ImageCacheService {
    private static volatile ImageCacheService instance;

    private final Context context;
    private final ImageCache<ImageEntry> memoryCache;
    private final File diskDir;

    /**
     * Requested display size in pixels; -1 when unknown. Decoding samples down to about this size.
     */
    public static class Options {
        public int width = -1;
        public int height = -1;
    }

    private ImageCacheService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        int mb = am != null ? am.getMemoryClass() : 16;
        int strong = Math.min(mb * 1024 * 1024 / 8, 16 * 1024 * 1024);
        memoryCache = new ImageCache<ImageEntry>(strong, strong * 2);
        diskDir = new File(this.context.getCacheDir(), "image");
    }

    public static ImageCacheService getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageCacheService.class) {
                if (instance == null) {
                    instance = new ImageCacheService(context);
                }
            }
        }
        return instance;
    }

    private static ImageEntry entryOf(String url, Options opts) {
        ImageEntry entry = new ImageEntry(url, 1, false, 0, null, Bitmap.Config.ARGB_8888, null);
        entry.applyOptions(opts);
        return entry;
    }

    /**
     * The drawable from memory, or null on a miss.
     */
    public Drawable getDrawableFromMemory(String url, Options opts) {
        ImageEntry entry = entryOf(url, opts);
        Image image = memoryCache.get(entry);
        return image != null && !image.isRecycled() ? image.getDrawable(context, entry) : null;
    }

    /**
     * Blocking: memory, then the disk file, then the network. Throws when the file can't be had
     * or isn't an image.
     */
    public Drawable loadDrawable(String url, Options opts) throws IOException {
        ImageEntry entry = entryOf(url, opts);
        Image image = memoryCache.get(entry);
        if (image == null || image.isRecycled()) {
            File file = localFile(url);
            boolean cached = file == null;
            if (cached) {
                file = getCacheFile(entry);
                if (!file.exists()) {
                    download(url, file);
                }
            }
            try {
                image = decode(file, opts);
            } catch (ImageDecodeException e) {
                // A downloaded file that isn't an image is dropped, so a later load fetches again.
                if (cached) {
                    file.delete();
                }
                throw e;
            }
            ImageTracker.getInstance(context).track(image);
            memoryCache.put(entry, image);
        }
        Drawable drawable = image.getDrawable(context, entry);
        if (drawable == null) {
            throw new ImageDecodeException("no drawable for " + url);
        }
        return drawable;
    }

    public void clearMemory() {
        memoryCache.clear();
    }

    File getCacheFile(ImageEntry entry) {
        byte[] digest = entry.getKeyBytes();
        StringBuilder name = new StringBuilder();
        for (byte b : digest) {
            name.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return new File(diskDir, name.toString());
    }

    private static File localFile(String url) {
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }

    private void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (!diskDir.exists() && !diskDir.mkdirs() && !diskDir.exists()) {
                throw new IOException("no cache dir " + diskDir);
            }
            File tmp = new File(target.getPath() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("can't store " + target);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isGif(File file) throws IOException {
        byte[] head = new byte[4];
        InputStream in = new FileInputStream(file);
        try {
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } finally {
            in.close();
        }
    }

    private static int sampleSize(int w, int h, Options opts) {
        int sample = 1;
        if (opts != null && opts.width > 0 && opts.height > 0) {
            while (w / (sample * 2) >= opts.width && h / (sample * 2) >= opts.height) {
                sample *= 2;
            }
        }
        return sample;
    }

    private static Bitmap decodeStream(File file, BitmapFactory.Options opts) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static Image decode(File file, Options opts) throws IOException {
        if (!file.isFile()) {
            throw new IOException("no file " + file);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeStream(file, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ImageDecodeException("not an image: " + file);
        }
        int sample = sampleSize(bounds.outWidth, bounds.outHeight, opts);
        if (isGif(file)) {
            return new GifStreamImage(file.getPath(), sample);
        }
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inSampleSize = sample;
        Bitmap bitmap = decodeStream(file, decodeOpts);
        if (bitmap == null) {
            throw new ImageDecodeException("can't decode " + file);
        }
        return new BitmapImage(bitmap);
    }
}
