package com.tencent.bible.log;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.tencent.bible.utils.log.LogProxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log proxy: each line goes to logcat and is appended to one file per day,
 * files/logs/yyyy-MM-dd.log, which the dev screen zips for export.
 */
public class AppTraceLogProxy implements LogProxy {

    private final File logDir;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    private File currentFile;
    private Writer writer;

    public AppTraceLogProxy(Context context) {
        logDir = new File(context.getFilesDir(), "logs");
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(priority, tag, text);
        long now = System.currentTimeMillis();
        synchronized (this) {
            try {
                Writer out = writerFor(now);
                out.write(timeFormat.format(new Date(now)) + ' ' + Process.myPid() + '/' + Process.myTid() + ' '
                        + "VVDIWEA".charAt(Math.max(0, Math.min(priority, 7) - 1)) + '/' + tag + ": " + text + '\n');
                out.flush();
            } catch (IOException e) {
                Log.w("AppTraceLogProxy", "fail to write log file", e);
            }
        }
    }

    private Writer writerFor(long now) throws IOException {
        File file = getLogFile(now);
        if (writer == null || !file.equals(currentFile) || !file.exists()) {
            if (writer != null) {
                writer.close();
            }
            logDir.mkdirs();
            writer = new FileWriter(file, true);
            currentFile = file;
        }
        return writer;
    }

    @Override
    public synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                Log.w("AppTraceLogProxy", "fail to flush log file", e);
            }
        }
    }

    @Override
    public synchronized File getLogFile(long timeMillis) {
        return new File(logDir, dayFormat.format(new Date(timeMillis)) + ".log");
    }
}
