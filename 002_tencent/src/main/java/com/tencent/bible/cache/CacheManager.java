package com.tencent.bible.cache;

import android.content.Context;
import android.os.Environment;

import com.tencent.bible.cache.file.FileCacheService;

/**
 * Entry to the app's caches.
 */
public class CacheManager {

    private static FileCacheService fileCacheService;

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The general file cache ("file"): 500 files on external storage, 100 inside. */
    public static synchronized FileCacheService getFileCacheService(Context context) {
        if (fileCacheService == null) {
            fileCacheService = new FileCacheService(context, "file", 500, 100);
        }
        return fileCacheService;
    }

    public static FileCacheService getFileCache(Context context) {
        return getFileCacheService(context);
    }
}
