/*
 * A LoadMoreRecyclerView with only the three-argument constructor, so callers pass the style
 * themselves, as PullToRefreshRecyclerView passes 0.
 */
package com.tencent.mtg.ui.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreRecyclerView;

public class BibleLoadMoreRecyclerView extends LoadMoreRecyclerView {

  public BibleLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
