/*
 * Static logging shortcuts that forward each message to LogUtil under the given tag. The three
 * IfDebug methods check DebugUtil.isDebuggable against Global.getContext() on every call and drop
 * the message when that check fails. Every other method forwards unconditionally, including the
 * debug and verbose levels. The private constructor keeps the class from being instantiated.
 */
package com.tencent.bible.falcon.util.log;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.LogUtil;

/**
 * 日志封装
 */
public final class FLog {

    /**
     * 方法描述：封装一下，非debug下不输出debug和info
     *
     * @param tag   日志对应的tag
     * @param log   日志内容
     */
    public static void logInfoIfDebug(String tag, String log) {
        // The check runs on each call rather than once, so it follows whatever context Global
        // holds at call time.
        if (DebugUtil.isDebuggable(Global.getContext())) {
            LogUtil.info(tag, log);
        }
    }

    public static void logDebugIfDebug(String tag, String log) {
        if (DebugUtil.isDebuggable(Global.getContext())) {
            LogUtil.debug(tag, log);
        }
    }

    public static void logInfoIfDebugWithError(String tag, String log, Throwable throwable) {
        if (DebugUtil.isDebuggable(Global.getContext())) {
            LogUtil.info(tag, log, throwable);
        }
    }

    public static void logWarn(String tag, String log) {
        LogUtil.warn(tag, log);
    }

    /**
     * Unlike the IfDebug variants, this debug-level call is forwarded even when the app is not
     * debuggable.
     */
    public static void logDebugWithError(String tag, String log, Throwable throwable) {
        LogUtil.debug(tag, log, throwable);
    }

    public static void logVerbose(String tag, String log) {
        LogUtil.verbose(tag, log);
    }

    public static void logError(String tag, String log) {
        LogUtil.error(tag, log);
    }

    public static void logVerboseWithError(String tag, String log, Throwable throwable) {
        LogUtil.verbose(tag, log, throwable);
    }

    public static void logWarn(String tag, String log, Throwable throwable) {
        LogUtil.warn(tag, log, throwable);
    }

    public static void info(String tag, String log) {
        LogUtil.info(tag, log);
    }

    public static void info(String tag, String log, Throwable throwable) {
        LogUtil.info(tag, log, throwable);
    }

    public static void debug(String tag, String log) {
        LogUtil.debug(tag, log);
    }

    public static void warn(String tag, String log) {
        LogUtil.warn(tag, log);
    }

    public static void error(String tag, String log) {
        LogUtil.error(tag, log);
    }

    public static void flushLogs() {
        LogUtil.flush();
    }

    private FLog() {
    }
}
