package com.tencent.bible.cache.file;

import android.content.Context;

import com.tencent.bible.cache.CacheManager;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A directory of cached files, on external storage when it is there and in the app's cache dir
 * otherwise, each side holding up to its capacity of files.
 */
public class FileCacheService {

    private final Context context;
    private final String name;
    private final int externalCapacity;
    private final int internalCapacity;

    public FileCacheService(Context context, String name, int externalCapacity, int internalCapacity) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.externalCapacity = externalCapacity;
        this.internalCapacity = internalCapacity;
    }

    private File getDir(boolean external) {
        File root = external ? context.getExternalCacheDir() : context.getCacheDir();
        return root == null ? null : new File(root, name);
    }

    private boolean useExternal() {
        return CacheManager.isExternalStorageAvailable() && getDir(true) != null;
    }

    /** The full path a file of this name takes in the cache (its directory is made). */
    public String getPath(String fileName) {
        File dir = getDir(useExternal());
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    public boolean delete(String fileName) {
        String path = getPath(fileName);
        return path != null && new File(path).delete();
    }

    public int getCapacity(boolean external) {
        return external ? externalCapacity : internalCapacity;
    }

    /** The number of files cached on that side. */
    public int getSize(boolean external) {
        File[] files = listFiles(external);
        return files == null ? 0 : files.length;
    }

    /** Deletes the oldest files of that side until at most remain are left. */
    public void clear(boolean external, int remain) {
        File[] files = listFiles(external);
        if (files == null || files.length <= remain) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - Math.max(0, remain); i++) {
            files[i].delete();
        }
    }

    private File[] listFiles(boolean external) {
        File dir = getDir(external);
        return dir == null ? null : dir.listFiles();
    }

    @Override
    public String toString() {
        return "FileCacheService[" + name + "]";
    }
}
