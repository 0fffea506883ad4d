package com.tencent.bible.utils.clock;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Clock ticking on one shared background thread.
 */
public class SimpleClock extends Clock implements Runnable {

    private static Handler handler;

    private SimpleClock(long interval, OnClockListener listener) {
        super(interval, listener);
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("bible-clock");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** First tick after delay ms, then every interval ms while the listener returns true. */
    public static SimpleClock schedule(long delay, long interval, OnClockListener listener) {
        SimpleClock clock = new SimpleClock(interval, listener);
        handler().postDelayed(clock, delay);
        return clock;
    }

    public static SimpleClock set(long delay, long interval, OnClockListener listener) {
        return schedule(delay, interval, listener);
    }

    public static SimpleClock start(long delay, long interval, OnClockListener listener) {
        return schedule(delay, interval, listener);
    }

    public static void cancel(SimpleClock clock) {
        if (clock != null) {
            clock.stop();
            handler().removeCallbacks(clock);
        }
    }

    @Override
    public void run() {
        if (isStopped()) {
            return;
        }
        if (listener != null && listener.onClockArrived(this) && !isStopped()) {
            handler().postDelayed(this, interval);
        } else {
            stop();
        }
    }
}
