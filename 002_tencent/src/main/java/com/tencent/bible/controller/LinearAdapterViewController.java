/*
 * Acts as one controller whose content is a merge adapter that a child
 * AdapterViewControllerManager fills with the content of nested controllers. Lifecycle calls,
 * refresh and loadMore are all forwarded to that child manager. Children see hostWrapper as their
 * host, which supplies either a fixed index or the bound host's index. The needed order is
 * bindActivity or bindFragment, then attachListView, then the lifecycle calls.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.tencent.bible.ui.widget.adapter.MergeAdapter;

/**
 * Its content is a MergeAdapter filled by a child manager of its own. bindActivity or bindFragment
 * must be called before any lifecycle or refresh call, because childManager is used without a check.
 */
public class LinearAdapterViewController extends AdapterViewController {
    private MergeAdapter mergeAdapter;
    private IRefreshableViewControllerHost host;
    private AdapterViewControllerManager childManager;
    /**
     * Set together with fixedIndex; -1 means no fixed index.
     */
    private int viewType = -1;
    /**
     * -1 makes getHostIndex defer to the bound host's refresh index.
     */
    private int fixedIndex = -1;
    /**
     * Children see this wrapper as their host. Their refresh index comes from getHostIndex, and
     * the finished state comes from the bound host.
     */
    private IRefreshableViewControllerHost hostWrapper = new IRefreshableViewControllerHost() {
        @Override
        public int getRefreshIndex() {
            return LinearAdapterViewController.this.getHostIndex();
        }

        @Override
        public boolean isHostFinished() {
            return LinearAdapterViewController.this.host.isHostFinished();
        }
    };

    protected MergeAdapter createAdapter() {
        return new MergeAdapter();
    }

    /**
     * Created once and then reused, so the child manager and the content set in onStart use the
     * same adapter whichever is asked for first.
     */
    protected MergeAdapter getAdapter() {
        if (this.mergeAdapter == null) {
            this.mergeAdapter = createAdapter();
        }
        return this.mergeAdapter;
    }

    @Override
    protected void onStart() {
        // The content is set before the children start, and AdapterViewController wraps it in a
        // VisibilityAdapter.
        setContent(getAdapter());
        this.childManager.start();
    }

    @Override
    protected void onResume() {
        this.childManager.resume();
    }

    @Override
    protected void onPause() {
        this.childManager.pause();
    }

    @Override
    protected void onStop() {
        this.childManager.stop();
    }

    @Override
    protected void onDestroy() {
        this.childManager.destroy();
    }

    @Override
    protected void onRelease() {
        this.childManager.release();
    }

    @Override
    public void refresh() {
        this.childManager.refreshAll();
    }

    @Override
    public void loadMore() {
        this.childManager.loadMoreIfNeeded();
    }

    public void attachListView(ListView listView) {
        this.childManager.setView(listView);
    }

    public final void bindActivity(boolean useMergeAdapter, IRefreshableViewControllerHost host, Activity activity) {
        if (host == null) {
            throw new IllegalArgumentException("host cannot be null");
        }
        this.host = host;
        // The children get hostWrapper, not host. A second bind call replaces the child manager,
        // and children registered with the old one are not carried over.
        this.childManager = new AdapterViewControllerManager(getAdapter(), useMergeAdapter, this.hostWrapper, activity);
    }

    public final void bindFragment(boolean useMergeAdapter, IRefreshableViewControllerHost host, Fragment fragment) {
        if (host == null) {
            throw new IllegalArgumentException("host cannot be null");
        }
        this.host = host;
        this.childManager = new AdapterViewControllerManager(getAdapter(), useMergeAdapter, this.hostWrapper, fragment);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        this.fixedIndex = viewType;
    }

    public int getHostIndex() {
        // With fixedIndex 1 this always returns 1, so every child loads more; with -1 it returns
        // whatever the bound host reports.
        return this.fixedIndex == -1 ? this.host.getRefreshIndex() : this.fixedIndex;
    }
}
