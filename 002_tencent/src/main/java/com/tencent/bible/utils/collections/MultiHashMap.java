package com.tencent.bible.utils.collections;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A map from each key to a set of values.
 */
public class MultiHashMap<K, V> extends HashMap<K, HashSet<V>> {

    public void add(K key, V value) {
        HashSet<V> values = get(key);
        if (values == null) {
            values = new HashSet<V>();
            put(key, values);
        }
        values.add(value);
    }

    /** Removes one value; the key goes when its last value does. */
    public boolean removeValue(K key, V value) {
        HashSet<V> values = get(key);
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            remove(key);
        }
        return true;
    }

    public int countOf(K key) {
        HashSet<V> values = get(key);
        return values == null ? 0 : values.size();
    }
}
