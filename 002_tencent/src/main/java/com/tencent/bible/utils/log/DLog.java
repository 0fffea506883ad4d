package com.tencent.bible.utils.log;

import android.util.Log;

/**
 * Development log: debug-time traces, same line shape as LogUtil.
 */
public class DLog {

    public static void debug(String tag, String msg, Object... args) {
        LogUtil.println(Log.DEBUG, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void logMessage(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        LogUtil.println(Log.ERROR, tag, msg, args);
    }
}
