package com.tencent.bible.fp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the activity the manager's panels float over (held weakly): its panels go to the
 * background when it stops, come back when it starts again, and are finished when it is
 * destroyed. Other activities are ignored.
 */
class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    private final FloatPanelManager manager;
    private WeakReference<Activity> activityRef;
    private boolean hidden;

    ActivityLifecycleWatcher(FloatPanelManager manager) {
        this.manager = manager;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.hidden = false;
    }

    private boolean isWatched(Activity activity) {
        return activityRef != null && activity != null && activityRef.get() == activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
            // The panels' windows belong to this activity: remove them while its WindowManager is
            // still known, then forget both.
            manager.finishAllPanels();
            manager.setWindowManager(null);
            activityRef = null;
        }
    }
}
