// Stand-in for the host game's app-state dispatcher: tells listeners when the game goes to the background or comes back.
package com.tencent.aurora.app;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateDispatcher {
    public interface AppStateChangeListener {
        void onEnterBackground();

        void onEnterForeground();
    }

    private static final CopyOnWriteArrayList<AppStateChangeListener> listeners = new CopyOnWriteArrayList<AppStateChangeListener>();

    public static void registeAppStateChangeListener(AppStateChangeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /** Called by the host when its task moves to the back (false) or to the front (true). */
    public static void dispatch(boolean foreground) {
        for (AppStateChangeListener l : listeners) {
            if (foreground) {
                l.onEnterForeground();
            } else {
                l.onEnterBackground();
            }
        }
    }
}
