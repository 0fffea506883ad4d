/*
 * Sits at the top of a ViewController tree. It attaches to a host and takes its content view from
 * the activity, the fragment or an explicit View. Its public lifecycle methods run the protected
 * callbacks, which ViewController forwards to its manager.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class RootViewController extends ViewController {
    public void attachToView(IViewControllerHost host, View view) {
        super.attach(host, (Activity) null);
        // super.attach must come first, because ViewController.setContent passes the view to the
        // manager that attach creates.
        setContent(view);
    }

    @Override
    public void attach(IViewControllerHost host, Activity activity) {
        super.attach(host, activity);
        // Uses the activity's content frame, android.R.id.content, as the root view.
        setContent(activity.findViewById(android.R.id.content));
    }

    @Override
    public void attach(IViewControllerHost host, Fragment fragment) {
        super.attach(host, fragment);
        // Fragment.getView returns null before the fragment has created its view, so this attach
        // must come after that point.
        setContent(fragment.getView());
    }

    /**
     * The panel's first lifecycle step, after attach: the controllers start from no state, and
     * start() follows.
     */
    public void create() {
    }

    public void start() {
        onStart();
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void stop() {
        onStop();
    }

    public void destroy() {
        onDestroy();
    }

    public void release() {
        onRelease();
    }
}
