package com.tencent.bible.utils.clock;

public interface OnClockListener {
    /**
     * Called at each tick; a listener overrides this or {@link #onClock}.
     *
     * @return true to keep the clock ticking, false to stop it.
     */
    default boolean onClockArrived(Clock clock) {
        return onClock(clock);
    }

    /** The tick under its other name; a listener overriding neither stops the clock. */
    default boolean onClock(Clock clock) {
        return false;
    }
}
