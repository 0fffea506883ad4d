package com.tencent.bible.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus. Listeners are kept per (source name, what); post runs the interceptors on
 * the posting thread, then delivers to the listeners on the main thread (at once when posted from
 * it).
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();
    private final List<EventInterceptor> interceptors = new CopyOnWriteArrayList<EventInterceptor>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void addObserver(Subscriber<Event> observer, String sourceName, int... whats) {
        add(observer, true, sourceName, whats);
    }

    /** Stops every delivery to the observer. */
    public void removeObserver(Subscriber<Event> observer) {
        remove(observer);
    }

    public void register(Subscriber<Event> subscriber, String sourceName, int... whats) {
        add(subscriber, false, sourceName, whats);
    }

    public void subscribe(Subscriber<Event> subscriber, String sourceName, int... whats) {
        register(subscriber, sourceName, whats);
    }

    public void addInterceptor(EventInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void post(String sourceName, int what, Object... params) {
        final Event event = new Event(new Event.EventSource(sourceName), what, params);
        for (EventInterceptor interceptor : interceptors) {
            if (interceptor.intercept(event)) {
                return;
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Event event) {
        for (Registration r : registrations) {
            if (r.matches(event)) {
                if (r.notify) {
                    r.listener.onNotify(event);
                } else {
                    r.listener.onEvent(event);
                }
            }
        }
    }

    private void add(Subscriber<Event> listener, boolean notify, String sourceName, int[] whats) {
        if (listener == null || sourceName == null || whats == null) {
            return;
        }
        for (int what : whats) {
            Registration r = new Registration(listener, notify, sourceName, what);
            if (!registrations.contains(r)) {
                registrations.add(r);
            }
        }
    }

    private void remove(Subscriber<Event> listener) {
        List<Registration> gone = new ArrayList<Registration>();
        for (Registration r : registrations) {
            if (r.listener == listener) {
                gone.add(r);
            }
        }
        registrations.removeAll(gone);
    }

    private static class Registration {
        final Subscriber<Event> listener;
        final boolean notify;
        final String sourceName;
        final int what;

        Registration(Subscriber<Event> listener, boolean notify, String sourceName, int what) {
            this.listener = listener;
            this.notify = notify;
            this.sourceName = sourceName;
            this.what = what;
        }

        boolean matches(Event event) {
            return what == event.what && sourceName.equals(event.source.name);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Registration)) {
                return false;
            }
            Registration r = (Registration) o;
            return listener == r.listener && what == r.what && sourceName.equals(r.sourceName);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + sourceName.hashCode() * 17 + what;
        }
    }
}
