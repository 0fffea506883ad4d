/*
 * Builds one RecyclerView list out of several controllers. A RecyclerViewAdapterProxy places each
 * attached controller's content into a shared RecyclerViewMergeAdapter, directly when the content
 * is an adapter, or wrapped in a SingleRecyclerViewAdapter when it is a View. Before the base
 * manager gets a controller, attachController attaches it to the same host, trying the activity
 * first, then the fragment, then neither. A controller whose content is not ready yet gets an
 * empty placeholder slot, which is swapped in place once content arrives, so list order follows
 * attach order.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.bible.ui.widget.adapter.AdapterUtils;
import com.tencent.bible.ui.widget.recyclerView.RecyclerViewMergeAdapter;
import com.tencent.bible.ui.widget.recyclerView.SingleRecyclerViewAdapter;

import java.util.HashMap;

public class RecyclerViewControllerManager extends BaseRefreshableUIControllerManager<RecyclerView, RecyclerView.Adapter> {
    /**
     * Kept with its refreshable type so nested controllers can be attached with it; the base class
     * also receives it.
     */
    private IRefreshableViewControllerHost refreshableHost;

    public RecyclerViewControllerManager(RecyclerViewMergeAdapter mergeAdapter, boolean group, IRefreshableViewControllerHost host, Activity activity) {
        // The proxy is created here and handed to the base class; attachController later casts
        // adapterViewProxy back to it.
        super(new RecyclerViewAdapterProxy(mergeAdapter, group), host, activity);
        this.refreshableHost = host;
    }

    public RecyclerViewControllerManager(RecyclerViewMergeAdapter mergeAdapter, boolean group, IRefreshableViewControllerHost host, Fragment fragment) {
        super(new RecyclerViewAdapterProxy(mergeAdapter, group), host, fragment);
        this.refreshableHost = host;
    }

    @Override
    public void attachController(UIController controller) {
        if (controller instanceof LinearRecyclerViewController) {
            // The cast relies on adapterViewProxy being the RecyclerViewAdapterProxy passed to
            // super in the constructor.
            final RecyclerViewAdapterProxy proxy = (RecyclerViewAdapterProxy) adapterViewProxy;
            final RecyclerView view = proxy.recyclerView;
            LinearRecyclerViewController recyclerController = (LinearRecyclerViewController) controller;

            // The constructor sets only one of the activity and fragment references, so each is
            // null-checked before get(). A referent that has been collected also falls through to
            // the next choice.
            final Activity hostActivity = (activity != null) ? activity.get() : null;
            if (hostActivity != null) {
                // Nested list controllers always attach with group false, whatever this manager
                // was built with.
                recyclerController.attach(false, refreshableHost, hostActivity);
                // The view may still be null if setView has not run yet.
                recyclerController.attachView(view);
            } else {
                final Fragment hostFragment = (fragment != null) ? fragment.get() : null;
                if (hostFragment != null) {
                    recyclerController.attach(false, refreshableHost, hostFragment);
                    recyclerController.attachView(view);
                } else {
                    recyclerController.attach(false, refreshableHost);
                    recyclerController.attachView(view);
                }
            }
        } else if (controller instanceof ViewController) {
            final Activity hostActivity = (activity != null) ? activity.get() : null;
            if (hostActivity != null) {
                ((ViewController) controller).attach(refreshableHost, hostActivity);
            } else {
                final Fragment hostFragment = (fragment != null) ? fragment.get() : null;
                if (hostFragment != null) {
                    ((ViewController) controller).attach(refreshableHost, hostFragment);
                } else {
                    ((ViewController) controller).attach(refreshableHost, (Activity) null);
                }
            }
        }
        // Runs after the host wiring above, so the base class receives a controller that is
        // already attached to the host.
        super.attachController(controller);
    }

    /**
     * Bridges the manager to a RecyclerView: it holds the view and the merge adapter, and maps
     * each controller to the SingleRecyclerViewAdapter that wraps its View content.
     */
    private static class RecyclerViewAdapterProxy implements IAdapterViewProxy<RecyclerView, RecyclerView.Adapter> {
        private RecyclerView recyclerView;
        /**
         * Only wrapper adapters are recorded here; a controller whose content is an adapter gets
         * no entry.
         */
        private HashMap<UIController, SingleRecyclerViewAdapter> controllerAdapters = new HashMap<UIController, SingleRecyclerViewAdapter>();
        private RecyclerViewMergeAdapter mergeAdapter;
        private boolean group;

        public RecyclerViewAdapterProxy(RecyclerViewMergeAdapter mergeAdapter, boolean group) {
            this.mergeAdapter = mergeAdapter;
            this.group = group;
        }

        @Override
        public void setView(RecyclerView view) {
            this.recyclerView = view;
        }

        @Override
        public void attachController(final UIController controller) {
            // A null controller is ignored, not rejected.
            if (controller == null) return;
            if (controller instanceof IRefreshableUIController) {
                final Object content = controller.getContent();
                if (content != null) {
                    attachContent(content, controller, -1);
                } else {
                    // empty placeholder until the controller provides its content
                    final SingleRecyclerViewAdapter placeholder = new SingleRecyclerViewAdapter(null);
                    // Appending now reserves the controller's position, so content that arrives
                    // later lands where the controller was attached.
                    mergeAdapter.addAdapter(placeholder);
                    controllerAdapters.put(controller, placeholder);

                    controller.setOnContentChangeListener(new UIController.OnContentChangeListener() {
                        // Tracks the adapter that currently fills this controller's slot, so the
                        // next change knows what to remove.
                        private RecyclerView.Adapter current = placeholder;

                        @Override
                        public void onContentChanged(Object old, Object now) {
                            // Null content leaves the current adapter and this listener in place.
                            if (now == null)
                                return;

                            // Example: with [A, placeholder, C] the index is 1, so the placeholder
                            // is removed and the new content is inserted at 1, giving [A, new, C].
                            // A negative index makes attachContent append instead.
                            int index = AdapterUtils.indexOfAdapter(mergeAdapter, current);
                            mergeAdapter.removeAdapter(current);
                            attachContent(now, controller, index);
                            // View content gets its own listener in attachContent, which replaces
                            // this one, so current only needs updating for adapters.
                            if (now instanceof RecyclerView.Adapter) {
                                current = (RecyclerView.Adapter) now;
                            }
                        }
                    });
                }
            } else {
                throw new UnsupportedOperationException("Not support controller :" + controller.getClass().getName() + ".Please use IRefreshableUIController instead.");
            }
        }

        /**
         * An index of -1 appends and any index of 0 or more inserts at that position. Content that
         * is neither an adapter nor a View adds nothing.
         */
        private void attachContent(final Object content, final UIController controller, final int index) {
            if (content instanceof RecyclerView.Adapter) {
                if (index >= 0) {
                    mergeAdapter.insertAdapter(index, (RecyclerView.Adapter) content);
                } else {
                    mergeAdapter.addAdapter((RecyclerView.Adapter) content);
                }
            } else if (content instanceof View) {
                final SingleRecyclerViewAdapter adapter = new SingleRecyclerViewAdapter((View) content);
                controllerAdapters.put(controller, adapter);
                if (index >= 0) {
                    mergeAdapter.insertAdapter(index, adapter);
                } else {
                    mergeAdapter.addAdapter(adapter);
                }
                controller.setOnContentChangeListener(new UIController.OnContentChangeListener<View>() {
                    @Override
                    public void onContentChanged(View oldView, View newView) {
                        // The wrapper keeps its slot and only its view changes, so the list
                        // position is kept.
                        adapter.setView(newView);
                    }
                });
            }
        }
    }
}
