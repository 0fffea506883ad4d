/*
 * A PinnedHeaderLoadMoreListView adding only constructors. PinnedHeaderPullToRefreshListView uses
 * the two-argument one, which chains to the three-argument one with style 0.
 */
package com.tencent.mtg.ui.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.PinnedHeaderLoadMoreListView;

public class BiblePinnedHeaderLoadMoreListView extends PinnedHeaderLoadMoreListView {

  public BiblePinnedHeaderLoadMoreListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BiblePinnedHeaderLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
