package com.tencent.bible.event;

/**
 * Receives the events it was registered for with EventCenter.register, on the main thread.
 */
public interface Subscriber<T> {
    void onEvent(T event);
}
