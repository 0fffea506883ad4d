package com.tencent.bible.utils.log;

import android.util.Log;

import java.io.File;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Static log front: every call takes (tag, msg, args...). The message is formatted with the args
 * only when args are given; a trailing Throwable arg is the line's throwable, not a format arg.
 * Lines go to the proxy set by {@link #setLogProxy} (logcat plus log files), or to logcat alone.
 */
public class LogUtil {

    private static volatile LogProxy logProxy;

    public static void setLogProxy(LogProxy proxy) {
        logProxy = proxy;
    }

    public static void println(int priority, String tag, String msg, Object... args) {
        Throwable tr = null;
        int argCount = args == null ? 0 : args.length;
        if (argCount > 0 && args[argCount - 1] instanceof Throwable) {
            tr = (Throwable) args[argCount - 1];
            argCount--;
        }
        String text = msg == null ? "" : msg;
        if (argCount > 0) {
            Object[] formatArgs = new Object[argCount];
            System.arraycopy(args, 0, formatArgs, 0, argCount);
            try {
                text = String.format(Locale.US, text, formatArgs);
            } catch (IllegalFormatException e) {
                // a message that is no valid format is logged as it is
            }
        }
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.println(priority, tag, text, tr);
        } else {
            Log.println(priority, tag, tr == null ? text : text + '\n' + Log.getStackTraceString(tr));
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        verbose(tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    /** Debug line; the name callers use for plain messages. */
    public static void log(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void logMessage(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    /** Debug line from a format. */
    public static void logFormat(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void logFormatted(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    public static void logf(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void info(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        error(tag, msg, args);
    }

    public static void logError(String tag, String msg, Object... args) {
        error(tag, msg, args);
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void flush() {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.flush();
        }
    }

    /** The log file of the day of the given time, or null while no proxy keeps files. */
    public static File getLogFile(long timeMillis) {
        LogProxy proxy = logProxy;
        return proxy == null ? null : proxy.getLogFile(timeMillis);
    }

    public static File getCurrentLogFile() {
        return getLogFile(System.currentTimeMillis());
    }
}
