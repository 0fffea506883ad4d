package com.tencent.bible.utils.log;

import java.io.File;

/**
 * Where LogUtil sends each line once it is formatted (see AppTraceLogProxy).
 */
public interface LogProxy {

    /**
     * @param priority an android.util.Log level (Log.VERBOSE .. Log.ERROR)
     * @param tr       may be null
     */
    void println(int priority, String tag, String msg, Throwable tr);

    /** Writes out any buffered lines. */
    void flush();

    /** The log file that holds the lines of the day of the given time (ms), or null. */
    File getLogFile(long timeMillis);
}
