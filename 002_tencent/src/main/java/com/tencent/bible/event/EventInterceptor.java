package com.tencent.bible.event;

/**
 * Sees every event on the posting thread before it is delivered.
 */
public interface EventInterceptor {
    /** @return true to stop the event: no observer or subscriber gets it. */
    boolean intercept(Event event);
}
