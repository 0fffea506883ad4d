package com.tencent.bible.event;

/**
 * Receives the events it was registered for: with EventCenter.register or subscribe in onEvent,
 * with EventCenter.addObserver in onNotify; on the main thread.
 */
public interface Subscriber<T> {
    default void onEvent(T event) {
    }

    default void onNotify(T event) {
    }
}
