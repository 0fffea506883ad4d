package com.tencent.bible.utils.clock;

/**
 * A clock that calls its listener after a delay, then at each interval while the listener asks.
 */
public abstract class Clock {

    protected final long interval;
    protected final OnClockListener listener;
    private volatile boolean stopped;

    protected Clock(long interval, OnClockListener listener) {
        this.interval = interval;
        this.listener = listener;
    }

    public boolean isStopped() {
        return stopped;
    }

    protected void stop() {
        stopped = true;
    }
}
