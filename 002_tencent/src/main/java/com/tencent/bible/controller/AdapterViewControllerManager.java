/*
 * Attaches controllers to a ListView by placing each controller's content into one shared
 * MergeAdapter through the nested ListViewProxy. attachController first binds the controller to
 * the host, using the activity if it is still held, else the fragment, else a null activity. It
 * then passes the controller to the base class, which registers it and forwards it to the proxy.
 * The proxy adds a ListAdapter directly, wraps a View in a SingleViewAdapter, and reserves a
 * placeholder slot for null content that later content replaces. After each change the list's
 * adapter is set again.
 */
package com.tencent.bible.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.bible.ui.widget.adapter.AdapterUtils;
import com.tencent.bible.ui.widget.adapter.MergeAdapter;
import com.tencent.bible.ui.widget.adapter.SingleViewAdapter;

import java.util.HashMap;

public class AdapterViewControllerManager extends BaseRefreshableUIControllerManager<ListView, Adapter> {
    /**
     * Kept here as well because the base class keeps its own copy private.
     */
    private IRefreshableViewControllerHost refreshableHost;

    public AdapterViewControllerManager(MergeAdapter mergeAdapter, boolean useMergeAdapter, IRefreshableViewControllerHost host, Activity activity) {
        // The list view is not known yet; it reaches the proxy later through setView.
        super(new ListViewProxy(mergeAdapter, useMergeAdapter), host, activity);
        this.refreshableHost = host;
    }

    public AdapterViewControllerManager(MergeAdapter mergeAdapter, boolean useMergeAdapter, IRefreshableViewControllerHost host, Fragment fragment) {
        super(new ListViewProxy(mergeAdapter, useMergeAdapter), host, fragment);
        this.refreshableHost = host;
    }

    @Override
    public void attachController(UIController controller) {
        if (controller instanceof LinearAdapterViewController) {
            // A nested linear controller gets the same ListView as this manager, so its children
            // show up in the one list.
            ListView listView = ((ListViewProxy) this.adapterViewProxy).listView;
            Activity activity = this.activity != null ? this.activity.get() : null;
            LinearAdapterViewController linearAdapterViewController = (LinearAdapterViewController) controller;
            if (activity != null) {
                // Passing false keeps the child manager from replacing this list's adapter with
                // the child's own merge adapter; it only sets the current adapter again. Binding
                // must come before attachListView, which uses the child manager that the bind call
                // creates.
                linearAdapterViewController.bindActivity(false, this.refreshableHost, activity);
                linearAdapterViewController.attachListView(listView);
            } else {
                Fragment fragment = this.fragment != null ? this.fragment.get() : null;
                if (fragment != null) {
                    linearAdapterViewController.bindFragment(false, this.refreshableHost, fragment);
                    linearAdapterViewController.attachListView(listView);
                } else {
                    linearAdapterViewController.bindActivity(false, this.refreshableHost, null);
                    linearAdapterViewController.attachListView(listView);
                }
            }
        } else if (controller instanceof ViewController) {
            Activity hostActivity = this.activity != null ? this.activity.get() : null;
            if (hostActivity != null) {
                ((ViewController) controller).attach(this.refreshableHost, hostActivity);
            } else {
                Fragment hostFragment = this.fragment != null ? this.fragment.get() : null;
                if (hostFragment != null) {
                    ((ViewController) controller).attach(this.refreshableHost, hostFragment);
                } else {
                    ((ViewController) controller).attach(this.refreshableHost, (Activity) null);
                }
            }
        }
        // The base class then forwards the controller to the proxy, so binding is already done
        // when the proxy reads the controller's content.
        super.attachController(controller);
    }

    /**
     * Keeps each controller's content in one slot of the merge adapter, in attach order, and
     * reacts to content changes.
     */
    static class ListViewProxy implements IAdapterViewProxy<ListView, Adapter> {
        private ListView listView;
        /**
         * Maps a controller to the SingleViewAdapter that holds its view or its placeholder;
         * entries are only ever added here.
         */
        private HashMap<UIController, SingleViewAdapter> viewAdapters = new HashMap<>();
        private MergeAdapter mergeAdapter;
        private boolean useMergeAdapter;

        public ListViewProxy(MergeAdapter mergeAdapter, boolean useMergeAdapter) {
            this.mergeAdapter = mergeAdapter;
            this.useMergeAdapter = useMergeAdapter;
        }

        @Override
        public void setView(ListView listView) {
            this.listView = listView;
        }

        @Override
        public void attachController(final UIController controller) {
            if (controller != null) {
                if (!(controller instanceof IRefreshableUIController)) {
                    throw new UnsupportedOperationException("Not support controller :" + controller.getClass().getName()
                            + ".Please use IRefreshableUIController instead.");
                }
                Object content = controller.getContent();
                if (content != null) {
                    // An index of -1 appends the content at the end.
                    addContent(content, controller, -1);
                } else {
                    // Reserve a slot until the controller provides its content
                    final SingleViewAdapter placeholder = new SingleViewAdapter(null);
                    this.mergeAdapter.addAdapter(placeholder);
                    viewAdapters.put(controller, placeholder);
                    // If the first non-null content is a View, addContent installs its own
                    // listener for the controller.
                    controller.setOnContentChangeListener(new UIController.OnContentChangeListener() {
                        // The entry currently holding the controller's slot
                        private ListAdapter current = placeholder;

                        @Override
                        public void onContentChanged(Object oldContent, Object newContent) {
                            // Null content leaves the current entry in place. The index is read
                            // before removal, so the new content takes the same slot. A negative
                            // index appends at the end.
                            if (newContent != null) {
                                int index = AdapterUtils.indexOf(ListViewProxy.this.mergeAdapter, current);
                                ListViewProxy.this.mergeAdapter.removeAdapter(current);
                                ListViewProxy.this.addContent(newContent, controller, index);
                                if (newContent instanceof ListAdapter) {
                                    current = (ListAdapter) newContent;
                                }
                            }
                        }
                    });
                    // Sets the adapter again so the list picks up the placeholder slot.
                    refreshAdapter();
                }
            }
        }

        /**
         * A non-negative index inserts at that slot and anything else appends. Content that is
         * neither a ListAdapter nor a View adds nothing, but the adapter is still set again.
         */
        private void addContent(Object content, UIController controller, int index) {
            if (content instanceof ListAdapter) {
                if (index >= 0) {
                    mergeAdapter.addAdapter((ListAdapter) content, index);
                } else {
                    mergeAdapter.addAdapter((ListAdapter) content);
                }
            } else if (content instanceof View) {
                final SingleViewAdapter viewAdapter = new SingleViewAdapter((View) content);
                // Overwrites any placeholder entry stored earlier for the controller.
                viewAdapters.put(controller, viewAdapter);
                if (index >= 0) {
                    mergeAdapter.addAdapter(viewAdapter, index);
                } else {
                    mergeAdapter.addAdapter(viewAdapter);
                }
                // Later view changes swap the view inside the same SingleViewAdapter, so the slot
                // stays where it is without touching the merge adapter.
                controller.setOnContentChangeListener(new UIController.OnContentChangeListener<View>() {
                    @Override
                    public void onContentChanged(View oldView, View newView) {
                        viewAdapter.setView(newView);
                    }
                });
            }
            refreshAdapter();
        }

        // Re-sets the list's adapter so the list picks up the changed content
        private void refreshAdapter() {
            // setView must have been called before any content arrives, because listView is used
            // here without a check.
            if (useMergeAdapter) {
                listView.setAdapter(mergeAdapter);
            } else {
                ListAdapter adapter = listView.getAdapter();
                if (adapter != null) {
                    // When the list has header or footer views, getAdapter returns the
                    // HeaderViewListAdapter wrapper. Passing the inner adapter lets the list build
                    // the wrapper again instead of wrapping the wrapper.
                    if (adapter instanceof HeaderViewListAdapter) {
                        ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                        if (wrappedAdapter != null) {
                            listView.setAdapter(wrappedAdapter);
                        }
                    } else {
                        listView.setAdapter(adapter);
                    }
                }
            }
        }
    }
}
