package com.tencent.bible.utils.clock;

public interface OnClockListener {
    /** @return true to keep the clock ticking, false to stop it. */
    boolean onClockArrived(Clock clock);
}
