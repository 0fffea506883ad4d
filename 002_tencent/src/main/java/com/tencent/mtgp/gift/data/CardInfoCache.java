/*
 * Keeps each card's read flag, keyed by card id, in two places: a database table behind
 * ProtocolCacheManager and a static SparseArray that BaseCard reads. getCache loads the row, or
 * makes an unread entry, and puts it in memory. update writes to both stores on a pool thread.
 * getMemoryCache reads memory only, so it returns null for an id until one of the other two has
 * run for it.
 */
package com.tencent.mtgp.gift.data;

import android.util.SparseArray;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.cache.db.ProtocolCacheManager;

@Table(version = 1)
public class CardInfoCache {
    @Id(strategy = Id.ASSIGN)
    public int id;

    @Column
    public boolean hasRead;

    private static ProtocolCacheManager<CardInfoCache> cacheManager = new ProtocolCacheManager<>
            (TransformContext.getContext(), CardInfoCache.class);

    private static SparseArray<CardInfoCache> _cache = new SparseArray<>();

    public CardInfoCache setId(int id) {
        this.id = id;
        return this;
    }

    public CardInfoCache setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
        return this;
    }

    public static CardInfoCache getCache(int id) {
        CardInfoCache c = cacheManager.findById(id);
        if (null == c) {
            // A missing row gives an unread entry that is held in memory but not saved until
            // update is called on it.
            c = new CardInfoCache().setId(id).setHasRead(false);
        }
        synchronized (_cache) {
            _cache.put(id, c);
        }
        return c;
    }

    public static CardInfoCache getMemoryCache(int id) {
        CardInfoCache cache = null;
        try {
            cache = _cache.get(id);
        } catch (Exception ignore) {
        }
        return cache;
    }

    /**
     * Returns before anything is written; the memory entry and the database row change later on a
     * ThreadPool thread.
     */
    public void update() {
        final CardInfoCache cache = this;
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (_cache) {
                    _cache.put(cache.id, cache);
                }
                cacheManager.save(cache);
            }
        });
    }
}
