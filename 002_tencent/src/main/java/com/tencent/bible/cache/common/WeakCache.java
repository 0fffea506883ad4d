/*
 * Declares a hash map of entries and a reference queue for values.
 */
package com.tencent.bible.cache.common;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class WeakCache<K, V> {
    private final HashMap<K, Object> entries = new HashMap<>();
    private ReferenceQueue<V> referenceQueue = new ReferenceQueue<>();
}
