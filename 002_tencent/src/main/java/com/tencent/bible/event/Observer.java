package com.tencent.bible.event;

/**
 * Receives the events it was added for with EventCenter.addObserver, on the main thread.
 */
public interface Observer extends Subscriber<Event> {
    @Override
    void onNotify(Event event);
}
