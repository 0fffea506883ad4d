/*
 * A pull-to-refresh list widget whose load-more part is a BiblePinnedHeaderLoadMoreListView.
 * createLoadMore hands off to createLoadMoreListView, so a subclass can swap the list type alone.
 * It also supplies the default empty layout shared with the other pull-to-refresh widgets, and it
 * keeps no footer view.
 */
package com.tencent.mtg.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.PullToRefreshBaseListView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreBaseListView;
import com.tencent.mtg.ui.ptr.loadmore.BiblePinnedHeaderLoadMoreListView;
import com.tencent.pullrefresh.R;

public class PinnedHeaderPullToRefreshListView extends PullToRefreshBaseListView {

  public PinnedHeaderPullToRefreshListView(Context context) {
    this(context, null);
  }

  public PinnedHeaderPullToRefreshListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The shorter constructors chain here, so the 400 setting is applied on every path; the other
   * two pull-to-refresh widgets use the same value.
   */
  public PinnedHeaderPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setDurtionToRefreshPostion(400);
  }

  // The load-more part is the pinned-header list itself.
  @Override
  protected BaseLoadMore createLoadMore(Context context, AttributeSet attrs) {
    return createLoadMoreListView(context, attrs);
  }

  /**
   * Override point for the list type; whatever it returns is also what createLoadMore returns as
   * the BaseLoadMore.
   */
  protected LoadMoreBaseListView createLoadMoreListView(Context context, AttributeSet attrs) {
    return new BiblePinnedHeaderLoadMoreListView(context, attrs);
  }

  @Override
  protected int getDefEmptyViewResId() {
    return R.layout.mtgp_def_empty_view;
  }

  @Override
  protected void setLoadMoreView(BaseLoadMoreFooterView v) {
    //nothing
  }

}
