/*
 * Runs a list section inside a RecyclerView. It owns a merge adapter and publishes it as its
 * content on start. Every lifecycle, refresh and load-more call goes to a
 * RecyclerViewControllerManager built around that same adapter. attach must run before any
 * lifecycle call, attachView or refresh, because attach creates the manager they use. The manager
 * gets hostProxy instead of the host, so refresh indexing goes through getPosition while finish
 * checks still reach the real host.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.tencent.bible.ui.widget.recyclerView.RecyclerViewMergeAdapter;

public class LinearRecyclerViewController extends RecyclerViewController {
    private RecyclerViewControllerManager recyclerManager;
    private RecyclerViewMergeAdapter adapter;
    /**
     * -1 means unset, and getPosition then asks the host for its refresh index.
     */
    private int startPosition = -1;
    private int overridePosition = -1;
    private IRefreshableViewControllerHost host;
    /**
     * Passed to the manager in place of the host, so the refresh index comes from getPosition().
     * isHostFinished throws NullPointerException until attach has set host.
     */
    private IRefreshableViewControllerHost hostProxy = new IRefreshableViewControllerHost() {
        @Override
        public int getRefreshIndex() {
            return getPosition();
        }

        @Override
        public boolean isHostFinished() {
            return host.isHostFinished();
        }
    };

    protected RecyclerViewMergeAdapter createAdapter() {
        return new RecyclerViewMergeAdapter();
    }

    /**
     * The adapter is created once and reused, so the adapter shown on start is the one the manager
     * was built around, whichever call comes first.
     */
    protected RecyclerViewMergeAdapter getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    @Override
    protected void onStart() {
        // Publishing the adapter as content fires any content-change listener that was registered
        // while the content was still null.
        setContent(getAdapter());
        recyclerManager.start();
    }

    @Override
    protected void onResume() {
        recyclerManager.resume();
    }

    @Override
    protected void onPause() {
        recyclerManager.pause();
    }

    @Override
    protected void onStop() {
        recyclerManager.stop();
    }

    @Override
    protected void onDestroy() {
        recyclerManager.destroy();
    }

    @Override
    protected void onRelease() {
        recyclerManager.release();
    }

    @Override
    public void refresh() {
        recyclerManager.refreshAll();
    }

    @Override
    public void loadMore() {
        recyclerManager.loadMoreIfNeeded();
    }

    public final void attach(boolean group, IRefreshableViewControllerHost host) {
        // Delegates with no activity, so the manager is given a null activity.
        attach(group, host, (Activity) null);
    }

    public final void attach(boolean group, IRefreshableViewControllerHost host, Activity activity) {
        if (host == null) {
            throw new IllegalArgumentException("host cannot be null");
        }
        this.host = host;
        // Each call builds a fresh manager and drops the reference to any earlier one.
        recyclerManager = new RecyclerViewControllerManager(getAdapter(), group, hostProxy, activity);
    }

    public final void attach(boolean group, IRefreshableViewControllerHost host, Fragment fragment) {
        if (host == null) {
            throw new IllegalArgumentException("host cannot be null");
        }
        this.host = host;
        recyclerManager = new RecyclerViewControllerManager(getAdapter(), group, hostProxy, fragment);
    }

    public void attachView(RecyclerView view) {
        recyclerManager.setView(view);
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getPosition() {
        // For example, after setStartPosition(3) this returns 3 whatever the host says; left at -1
        // it returns host.getRefreshIndex().
        return (startPosition == -1) ? host.getRefreshIndex() : startPosition;
    }
}
