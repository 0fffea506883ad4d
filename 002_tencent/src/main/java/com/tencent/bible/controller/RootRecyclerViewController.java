/*
 * Top-level driver for a RecyclerView screen. It owns the merge adapter set on the view, a group
 * manager over that adapter, and one LinearRecyclerViewController registered with the manager.
 * Calls go setHost, create, setRecyclerView, then the lifecycle methods, which only forward to the
 * manager. start and the other lifecycle methods need create first, because create builds the
 * manager.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tencent.bible.ui.widget.recyclerView.RecyclerViewMergeAdapter;

public class RootRecyclerViewController {
    private RecyclerViewMergeAdapter adapter = new RecyclerViewMergeAdapter();
    private RecyclerViewControllerManager manager;
    private LinearRecyclerViewController linearController = new LinearRecyclerViewController();
    /**
     * True once linearController has been registered with the current manager; create clears it.
     */
    private boolean attached;
    private IRefreshableViewControllerHost host;

    public void setHost(IRefreshableViewControllerHost host) {
        this.host = host;
    }

    /**
     * Attaches to the host given by setHost. The manager is new, so the next setRecyclerView
     * registers the list controller with it.
     */
    public void create() {
        attach(host);
        attached = false;
    }

    public void setRecyclerView(RecyclerView view) {
        attachView(view);
    }

    public void start() {
        manager.start();
    }

    public void resume() {
        manager.resume();
    }

    public void pause() {
        manager.pause();
    }

    public void stop() {
        manager.stop();
    }

    public void destroy() {
        manager.destroy();
    }

    public void release() {
        manager.release();
    }

    public void refresh() {
        manager.refreshAll();
    }

    public void loadMore() {
        manager.loadMoreIfNeeded();
    }

    public void attachView(RecyclerView view) {
        // The view shows this object's merge adapter, which is the one the manager was built
        // around.
        view.setAdapter(adapter);
        manager.setView(view);
        // linearController needs the manager that its attach creates, and create supplies that by
        // calling attach.
        linearController.attachView(view);
        if (!attached) {
            attached = true;
            // Registered once per manager, so repeated setRecyclerView calls only swap the view.
            manager.attachController(linearController);
        }
    }

    public final void attach(IRefreshableViewControllerHost host) {
        attach(host, (Activity) null);
    }

    public final void attach(IRefreshableViewControllerHost host, Activity activity) {
        if (host == null) {
            throw new IllegalArgumentException("host cannot be null");
        }
        manager = new RecyclerViewControllerManager(adapter, true, host, activity);
        // The nested controller attaches with group false, while the root manager uses true.
        linearController.attach(false, host, activity);
    }
}
