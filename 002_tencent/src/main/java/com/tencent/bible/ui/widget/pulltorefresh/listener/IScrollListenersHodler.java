/*
 * Lets a list expose the scroll listeners it has collected and set one listener directly on its
 * base class.
 */
package com.tencent.bible.ui.widget.pulltorefresh.listener;

import android.widget.AbsListView;

import java.util.ArrayList;

public interface IScrollListenersHodler {
    ArrayList<AbsListView.OnScrollListener> getScrollListeners();

    void setOnScrollListenerSuper(AbsListView.OnScrollListener listener);
}
