/*
 * Manages only refreshable controllers, forwarding each one to an adapter-view proxy that places
 * its content in the view. refreshAll and loadMoreIfNeeded walk a copy of the registered
 * controllers, so attaching controllers during these calls does not disturb the loop. The host's
 * refresh index decides whether load-more reaches every controller or only the last one.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class BaseRefreshableUIControllerManager<AdapterView, AD> extends UIControllerManager<UIController> {
    private IRefreshableViewControllerHost refreshableHost;
    protected IAdapterViewProxy<AdapterView, AD> adapterViewProxy;
    private RefreshableList refreshableList;

    public BaseRefreshableUIControllerManager(IAdapterViewProxy adapterViewProxy, IRefreshableViewControllerHost host, Activity activity) {
        super(host, activity);
        this.refreshableHost = host;
        this.adapterViewProxy = adapterViewProxy;
    }

    public BaseRefreshableUIControllerManager(IAdapterViewProxy adapterViewProxy, IRefreshableViewControllerHost host, Fragment fragment) {
        super(host, fragment);
        this.refreshableHost = host;
        this.adapterViewProxy = adapterViewProxy;
    }

    public void setView(AdapterView adapterView) {
        this.adapterViewProxy.setView(adapterView);
    }

    public void refreshAll() {
        // Records the refreshable controllers, other than GhostController, that are present at
        // refresh time.
        this.refreshableList = new RefreshableList(this.controllers);
        for (UIController controller : new ArrayList<>(this.controllers)) {
            if (controller instanceof IRefreshableUIController) {
                ((IRefreshableUIController) controller).refresh();
            }
        }
    }

    public void loadMoreIfNeeded() {
        int refreshIndex = this.refreshableHost.getRefreshIndex();
        ArrayList arrayList = new ArrayList<>(this.controllers);
        int size = arrayList.size();
        // Index 0 starts at the last controller, so only it loads more; any other index starts at
        // 0, so all do. With 3 controllers, index 0 reaches controller 2 only, and index 5 reaches
        // 0, 1 and 2. An empty list gives start 0, and the loop does not run.
        if (refreshIndex == 0) {
            refreshIndex = Math.max(size - 1, 0);
        } else {
            refreshIndex = 0;
        }
        while (refreshIndex < size) {
            UIController controller = (UIController) arrayList.get(refreshIndex);
            if (controller instanceof IRefreshableUIController) {
                ((IRefreshableUIController) controller).loadMore();
            }
            refreshIndex++;
        }
    }

    @Override
    public void attachController(UIController controller) {
        // The controller is registered first; a non-null controller that is not refreshable then
        // causes an exception, and null is handed only to the base class.
        super.attachController(controller);
        if (controller != null) {
            if (controller instanceof IRefreshableUIController) {
                this.adapterViewProxy.attachController(controller);
                return;
            }
            throw new UnsupportedOperationException("Not support controller :" + controller.getClass().getName() + ".Please use IRefreshableUIController instead.");
        }
    }

    private static class RefreshableList {
        private boolean active = true;
        private ArrayList<IRefreshableUIController> items = new ArrayList<>();

        public RefreshableList(ArrayList<UIController> controllers) {
            for (UIController controller : controllers) {
                if (controller != null && (controller instanceof IRefreshableUIController) && !(controller instanceof GhostController)) {
                    this.items.add((IRefreshableUIController) controller);
                }
            }
        }
    }
}
