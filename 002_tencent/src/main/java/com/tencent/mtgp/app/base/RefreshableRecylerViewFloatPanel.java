/*
 * Float panel hosting a pull-to-refresh recycler view driven by a RootRecyclerViewController.
 * onCreate2 builds the controller, makes this panel its host and creates it. It then installs the
 * view from createRecyclerView unless one was already set. Panel start, stop and destroy map to
 * the controller's start and resume, pause and stop, and destroy and release. Pull gestures go
 * first to the controller's refresh or loadMore and then to the subclass hooks. On destroy,
 * requests registered under this panel are cancelled through BaseModuleManager.
 */
package com.tencent.mtgp.app.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.bible.controller.IRefreshableViewControllerHost;
import com.tencent.bible.controller.RootRecyclerViewController;
import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.UIRequester;

public class RefreshableRecylerViewFloatPanel extends BaseFloatPanel implements IRefreshableViewControllerHost, UIRequester {
    private RootRecyclerViewController controller;
    private PullToRefreshRecyclerView recyclerView;

    public RefreshableRecylerViewFloatPanel(Context context) {
        super(context);
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        // A controller that already exists is kept rather than replaced.
        if (controller == null) {
            controller = new RootRecyclerViewController();
        }
        controller.setHost(this);
        controller.create();
        // Create the default recycler view when none has been set yet
        if (recyclerView == null) {
            PullToRefreshRecyclerView recyclerView = createRecyclerView();
            // A subclass can return null from createRecyclerView to skip the default view and call
            // setRecyclerView itself later.
            if (recyclerView != null) {
                setRecyclerView(recyclerView);
            }
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        if (controller != null) {
            controller.start();
            controller.resume();
        }
    }

    @Override
    public void onStop2() {
        super.onStop2();
        if (controller != null) {
            controller.pause();
            controller.stop();
        }
    }

    protected PullToRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Overrides must give the inner RecyclerView a layout manager, because setRecyclerView throws
     * without one.
     */
    protected PullToRefreshRecyclerView createRecyclerView() {
        PullToRefreshRecyclerView ptrRecyclerView = new PullToRefreshRecyclerView(getContext2());
        ptrRecyclerView.setMode(3);
        ptrRecyclerView.getInnerRecyclerView().setLayoutManager(createLayoutManager());
        return ptrRecyclerView;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext2()) {

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        // This runs after the superclass teardown and before the controller is destroyed and
        // released.
        BaseModuleManager.cancelRequests(this);

        if (controller != null) {
            controller.destroy();
            controller.release();
        }
    }

    /**
     * Only valid once onCreate2 has built the controller and the inner RecyclerView has a layout
     * manager; otherwise it throws IllegalStateException. It attaches the refresh listener and
     * hands the inner RecyclerView to the controller.
     */
    protected void setRecyclerView(PullToRefreshRecyclerView recyclerView) {
        if (controller == null) {
            throw new IllegalStateException("you must invoke #super.onCreate first.");
        }
        if (recyclerView.getInnerRecyclerView().getLayoutManager() == null) {
            throw new IllegalStateException("you must set recyclerView layoutManager first.");
        }
        this.recyclerView = recyclerView;
        this.recyclerView.setOnRefreshListener(refreshListener);
        controller.setRecyclerView(recyclerView.getInnerRecyclerView());
    }

    protected void onPullDownRefresh(PullToRefreshRecyclerView recyclerView) {

    }

    protected void onPullUpRefresh(PullToRefreshRecyclerView recyclerView) {

    }

    /**
     * Each gesture reaches the controller first and then the overridable hook, which receives the
     * current recycler view.
     */
    private OnRefreshStub refreshListener = new OnRefreshStub() {
        @Override
        public void onRefresh(BasePullToRefresh refreshView) {
            if (controller != null) {
                controller.refresh();
            }
            onPullDownRefresh(getRecyclerView());
        }

        @Override
        public void onLoadMore(BasePullToRefresh refreshView) {
            if (controller != null) {
                controller.loadMore();
            }
            onPullUpRefresh(getRecyclerView());
        }
    };


    @Override
    public int getRefreshIndex() {
        return 0;
    }
}
