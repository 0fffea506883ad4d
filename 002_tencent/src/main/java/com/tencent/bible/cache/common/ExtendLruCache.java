package com.tencent.bible.cache.common;

/**
 * LruCache whose entries callers can pick out with a Matcher.
 */
public class ExtendLruCache<K, V> extends LruCache<K, V> {

    public ExtendLruCache(int maxSize) {
        super(maxSize);
    }

    public interface Matcher<V> {
        boolean match(V value);
    }
}
