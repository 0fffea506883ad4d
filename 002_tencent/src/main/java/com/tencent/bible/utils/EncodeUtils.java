/*
 * Holder class that cannot be instantiated: its private constructor always throws
 * UnsupportedOperationException.
 */
package com.tencent.bible.utils;

public class EncodeUtils {
    private EncodeUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

}
