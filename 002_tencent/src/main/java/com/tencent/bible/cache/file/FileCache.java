/*
 * An LRU cache that maps keys to file path strings, where each non-empty path counts as size one,
 * so maxSize limits the number of stored paths. When entryRemoved reports an old value that
 * differs from the new one, the file at the old path is deleted.
 */
package com.tencent.bible.cache.file;

import com.tencent.bible.cache.common.LruCache;
import com.tencent.bible.utils.FileUtil;

import java.io.File;

public class FileCache<K> extends LruCache<K, String> {
    public FileCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K k, String str) {
        return hasContent(str);
    }

    @Override
    protected void entryRemoved(boolean evicted, K k, String oldValue, String newValue) {
        // Putting the same path again under a key leaves its file in place; only a different or
        // absent new value deletes the old file.
        if (oldValue != newValue && (oldValue == null || !oldValue.equals(newValue))) {
            synchronized (this) {
                deleteFile(oldValue);
            }
        }
    }

    public void deleteFile(String str) {
        if (str != null) {
            FileUtil.delete(new File(str));
        }
    }

    private static int hasContent(String str) {
        return (str == null || str.length() == 0) ? 0 : 1;
    }
}
