package com.tencent.bible.event;

/**
 * One posted event: the source it comes from, its number within that source, and its params.
 */
public class Event {

    public final EventSource source;
    public final int what;
    public final Object[] params;

    public Event(EventSource source, int what, Object[] params) {
        this.source = source;
        this.what = what;
        this.params = params;
    }

    /** A named sender of events, e.g. "login_manager". */
    public static class EventSource {
        public final String name;

        public EventSource(String name) {
            this.name = name;
        }
    }

    @Override
    public String toString() {
        return "Event[" + source.name + ":" + what + "]";
    }
}
