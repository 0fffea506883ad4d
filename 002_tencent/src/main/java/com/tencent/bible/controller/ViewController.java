/*
 * A controller whose content is a View and which owns a ViewControllerManager. Every lifecycle
 * callback it receives goes to that manager, so controllers attached to it follow its own
 * lifecycle. attach must run before setContent or any callback, because attach creates the
 * manager.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class ViewController extends UIController<View> {
    ViewControllerManager viewManager;
    private volatile boolean attached;

    public void attach(IViewControllerHost host, Activity activity) {
        attached = true;
        // Each attach makes a fresh manager, so controllers added to an earlier manager stop
        // receiving callbacks.
        viewManager = new ViewControllerManager(host, activity);
    }

    public void attach(IViewControllerHost host, Fragment fragment) {
        attached = true;
        viewManager = new ViewControllerManager(host, fragment);
    }

    @Override
    protected void setContent(View content) {
        super.setContent(content);
        // Keeps the manager's view in step with the content.
        viewManager.setView(content);
    }

    /////////////////// override UIController /////////////////
    @Override
    protected void onStart() {
        viewManager.start();
    }

    @Override
    protected void onResume() {
        viewManager.resume();
    }

    @Override
    protected void onPause() {
        viewManager.pause();
    }

    @Override
    protected void onStop() {
        viewManager.stop();
    }

    @Override
    protected void onDestroy() {
        viewManager.destroy();
    }

    @Override
    protected void onRelease() {
        viewManager.release();
    }

}
