/*
 * Keeps one manager per name in a static map. Each manager owns a FloatViewStack and forwards
 * every panel show, hide and result report to it. attachActivity supplies the WindowManager that
 * window-mode panels are added to, and also picks the activity whose lifecycle the manager
 * follows. When that activity stops, all panels are hidden; when it starts again, they are shown
 * after 500 ms; when it is destroyed, they are finished. The static bringAllToFront and
 * moveAllToBackground apply the same moves to every registered manager.
 */
package com.tencent.bible.fp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FloatPanelManager {
    /**
     * Each name maps to exactly one manager. New entries are created under the class lock in
     * getManager, and the bulk operations iterate under that same lock.
     */
    private static HashMap<String, FloatPanelManager> managers = new HashMap();
    private AtomicInteger idCounter;
    private Context context;
    private FloatViewStack panelStack;
    private ActivityLifecycleWatcher lifecycleWatcher;
    private WindowManager windowManager;
    private String name;
    private WeakReference<Activity> activityRef;
    private FloatPanelManager() {
        // Starts at 1, so the first addAndGet in the other constructor gives the stack id 2.
        this.idCounter = new AtomicInteger(1);
    }

    private FloatPanelManager(Context context, String name) {
        this.idCounter = new AtomicInteger(1);
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null.");
        } else {
            // An Activity is swapped for its application context, so the manager kept in the
            // static map does not hold on to the activity.
            if (context instanceof Activity) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }

            this.name = name;
            this.panelStack = new FloatViewStack(this.idCounter.addAndGet(1), name, this);
            this.lifecycleWatcher = new ActivityLifecycleWatcher(this);
            // The application context must be an Application, otherwise this cast throws
            // ClassCastException. The watcher then receives callbacks for every activity of the
            // app.
            Application app = (Application)context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this.lifecycleWatcher);
        }
    }

    public static void bringAllToFront() {
        synchronized(FloatPanelManager.class) {
            for (Map.Entry<String, FloatPanelManager> entry : managers.entrySet()) {
                entry.getValue().bringToFront();
            }

        }
    }

    public static void moveAllToBackground() {
        synchronized(FloatPanelManager.class) {
            for (Map.Entry<String, FloatPanelManager> entry : managers.entrySet()) {
                entry.getValue().moveToBackground();
            }

        }
    }

    private void bringToFront() {
        // The 500 ms delay is scheduled through ThreadPool. After it, every panel on the stack is
        // shown and the foreground hook runs.
        ThreadPool.postDelayed(new Runnable() {
            public void run() {
                FloatPanelManager.this.panelStack.showAll();
                FloatPanelManager.this.onForegrounded();
                LogUtil.warn("FloatViewManager", "brought plugin[" + FloatPanelManager.this.name + "] to front");
            }
        }, 500L);
    }

    public void moveToBackground() {
        // Runs synchronously, unlike bringToFront.
        this.panelStack.hideAll();
        this.onBackgrounded();
        LogUtil.warn("FloatViewManager", "move plugin[" + this.name + "] to background");
    }

    public void addPanel(FloatPanel panel, FloatPanelIntent intent) {
        this.panelStack.start(this.context, panel, intent);
    }

    /**
     * The request code is passed to the stack along with the panel so the stack can associate a
     * result with it.
     */
    public void addPanelForResult(FloatPanel panel, FloatPanelIntent intent, int requestCode) {
        this.panelStack.startWithMode(this.context, panel, intent, requestCode);
    }

    public void finishAllPanels() {
        this.panelStack.clear();
        LogUtil.warn("FloatViewManager", "finish plugin[" + this.name + "]'s all float panels");
    }

    public FloatPanel getTopPanel() {
        return this.panelStack.getTopPanel();
    }

    /**
     * The notify hooks and the foreground/background hooks below have empty bodies. The stack
     * update is the only effect.
     */
    void onPanelShowing(FloatPanel panel) {
        this.panelStack.push(panel);
        this.notifyShowing(panel);
    }

    void onPanelShown(FloatPanel panel) {
        this.panelStack.showPanel(panel);
        this.notifyShown(panel);
    }

    void onPanelResult(FloatPanel panel, int resultCode, Intent intent) {
        this.panelStack.finish(panel, resultCode, intent);
        this.notifyResult(panel);
    }

    void onPanelHiding(FloatPanel panel, boolean manual) {
        this.panelStack.hidePanel(panel, manual);
        this.notifyHiding(panel);
    }

    private void notifyShowing(FloatPanel panel) {
    }

    private void notifyShown(FloatPanel panel) {
    }

    private void notifyHiding(FloatPanel panel) {
    }

    private void notifyResult(FloatPanel panel) {
    }

    private void onBackgrounded() {
    }

    private void onForegrounded() {
    }

    /**
     * null until attachActivity is called, and set back to null when the watched activity is
     * destroyed.
     */
    public WindowManager getWindowManager() {
        return this.windowManager;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * A null activity is ignored. Otherwise the window manager, the weak activity reference and
     * the watcher are all switched to the new activity, and the watcher's hidden flag is reset.
     */
    public void attachActivity(Activity activity) {
        if (activity != null) {
            this.setWindowManager(activity.getWindowManager());
            this.activityRef = new WeakReference(activity);
            this.lifecycleWatcher.setActivity(activity);
        }

    }

    /**
     * Returns null for a null context or an empty name. Example: getManager(ctx, "") returns null,
     * while getManager(ctx) uses the name "default". The first lookup is outside the lock, and the
     * second lookup inside it prevents two threads from creating the same name.
     */
    public static FloatPanelManager getManager(Context context, String name) {
        FloatPanelManager mgr = null;
        if (context != null && !TextUtils.isEmpty(name)) {
            mgr = managers.get(name);
            if (mgr == null) {
                synchronized(FloatPanelManager.class) {
                    mgr = managers.get(name);
                    if (mgr == null) {
                        mgr = new FloatPanelManager(context, name);
                        managers.put(name, mgr);
                    }
                }
            }
        }

        return mgr;
    }

    public static FloatPanelManager getManager(Context context) {
        return getManager(context, "default");
    }

    public int getPanelCount() {
        return this.panelStack.countVisible();
    }

    /**
     * Follows the activity the manager's panels float over (held weakly): its panels go to the
     * background when it stops, come back when it starts again, and are finished when it is
     * destroyed. Other activities are ignored.
     */
    static class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        private final FloatPanelManager manager;
        private WeakReference<Activity> activityRef;
        /**
         * Pairs stop with start: moveToBackground runs only while the panels are not hidden, and
         * bringToFront runs only after such a hide.
         */
        private boolean hidden;

        ActivityLifecycleWatcher(FloatPanelManager manager) {
            this.manager = manager;
        }

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.hidden = false;
        }

        /**
         * Compares by identity. It returns false once the activity has been collected or released
         * after being destroyed.
         */
        private boolean isWatched(Activity activity) {
            return activityRef != null && activity != null && activityRef.get() == activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: stop sets hidden and hides the panels. The next start of the same activity
            // clears hidden and schedules bringToFront, while a start with no prior stop does
            // nothing.
            if (isWatched(activity) && hidden) {
                hidden = false;
                manager.bringToFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (isWatched(activity) && !hidden) {
                hidden = true;
                manager.moveToBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isWatched(activity)) {
                // The panels' windows belong to this activity: remove them while its
                // WindowManager is still known, then forget both.
                manager.finishAllPanels();
                manager.setWindowManager(null);
                // With the reference cleared, later callbacks are ignored until attachActivity
                // sets an activity again.
                activityRef = null;
            }
        }
    }
}
