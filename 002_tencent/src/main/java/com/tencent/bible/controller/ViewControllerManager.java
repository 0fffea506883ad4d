/*
 * A UIControllerManager for ViewControllers that also remembers the root View set through setView
 * and keeps a sparse array of view controllers.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;

public class ViewControllerManager extends UIControllerManager<ViewController> {
    private View view;
    private SparseArray<ViewController> viewControllers = new SparseArray<ViewController>();
    private IViewControllerHost viewHost;

    public ViewControllerManager(IViewControllerHost host, Activity activity) {
        super(host, activity);
        // This plain field keeps the host reachable for as long as the manager is, while the base
        // class holds the host only weakly.
        this.viewHost = host;
    }

    public ViewControllerManager(IViewControllerHost host, Fragment fragment) {
        super(host, fragment);
        this.viewHost = host;
    }

    public void setView(View view) {
        this.view = view;
    }
}
