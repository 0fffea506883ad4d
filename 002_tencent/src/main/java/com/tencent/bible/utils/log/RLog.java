package com.tencent.bible.utils.log;

import android.util.Log;

/**
 * Release log: lines that are kept in every build.
 */
public class RLog {

    public static void d(String tag, String msg, Object... args) {
        LogUtil.println(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        LogUtil.println(Log.INFO, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        LogUtil.println(Log.WARN, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        LogUtil.println(Log.ERROR, tag, msg, args);
    }

    public static void logError(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }
}
