package com.tencent.bible.falcon.util;

/**
 * Loads the falcon native library for the JNI connection (ConnectionImpl). The caller handles the
 * UnsatisfiedLinkError thrown when the library is not in the APK.
 */
public final class Native {

    private Native() {
    }

    public static boolean loadLibrary(String name) {
        System.loadLibrary(name);
        return true;
    }
}
