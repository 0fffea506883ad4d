/*
 * Tracks a lifecycle state and passes each lifecycle step to its attached controllers. Each public
 * step records its code in state and calls the matching callback on every controller in list
 * order. A controller attached later is replayed through every step from start up to the current
 * state, so it ends in the same state as the others. The host, activity and fragment are held
 * weakly, and a host that has been collected reports as finished.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UIControllerManager<C extends UIController> {
    // 0 = none, 1 = start, 2 = resume, 3 = pause, 4 = stop, 5 = destroy, 6 = release
    protected int state = 0;
    protected ArrayList<UIController> controllers = new ArrayList<UIController>();
    protected WeakReference<IViewControllerHost> host;
    protected WeakReference<Activity> activity;
    /**
     * The activity constructor leaves this null, and the fragment constructor leaves activity
     * null.
     */
    protected WeakReference<Fragment> fragment;

    public UIControllerManager(IViewControllerHost host, Activity activity) {
        this.host = new WeakReference<IViewControllerHost>(host);
        this.activity = new WeakReference<Activity>(activity);
    }

    public UIControllerManager(IViewControllerHost host, Fragment fragment) {
        this.host = new WeakReference<IViewControllerHost>(host);
        this.fragment = new WeakReference<Fragment>(fragment);
    }

    public void start() {
        state = 1;
        dispatchState(1);
    }

    public void resume() {
        state = 2;
        dispatchState(2);
    }

    public void pause() {
        state = 3;
        dispatchState(3);
    }

    public void stop() {
        state = 4;
        dispatchState(4);
    }

    public void destroy() {
        state = 5;
        dispatchState(5);
    }

    public void release() {
        state = 6;
        dispatchState(6);
    }

    /////////////////////////// Controller Operations //////////////////////////////////

    protected void dispatchState(int state) {
        // Controllers are called in the order they were attached.
        for (UIController controller : controllers) {
            dispatchState(state, controller);
        }
    }

    protected static void dispatchState(int state, UIController controller) {
        // Null controllers are skipped.
        if (controller == null) return;
        switch (state) {
            case 1:
                controller.onStart();
                break;
            case 2:
                controller.onResume();
                break;
            case 3:
                controller.onPause();
                break;
            case 4:
                controller.onStop();
                break;
            case 5:
                controller.onDestroy();
                break;
            case 6:
                controller.onRelease();
                break;
            // Codes outside 1 to 6 dispatch nothing.
            default:
                break;
        }

    }

    // brings a newly attached controller up to the current state
    protected void replayState(UIController controller) {
        // Example: in state 3 a new controller gets onStart, onResume and onPause; in state 0 it
        // gets nothing.
        dispatchRange(controller, 1, state);
    }

    protected void dispatchRange(UIController controller, int start, int end) {
        for (int s = start; s <= end; s++) {
            dispatchState(s, controller);
        }
    }

    protected void attachController(C controller) {
        if (controller == null) return;
        // Set before the replay so that callbacks checking isHostFinished already have a manager.
        controller.setManager(this);
        // Duplicates are kept out of the list, but the replay below still runs for a controller
        // that was already attached.
        if (!controllers.contains(controller)) {
            controllers.add(controller);
        }
        replayState(controller);
    }

    public boolean isHostFinished() {
        IViewControllerHost currentHost = host.get();
        // A cleared host reference counts as finished.
        return (currentHost != null) ? currentHost.isHostFinished() : true;
    }
}
