/*
 * A pull-to-refresh list widget whose load-more part is a plain BibleLoadMoreListView.
 * createLoadMore delegates to createLoadMoreListView, so subclasses can replace only the list. It
 * uses the shared default empty layout and drops any footer view handed to it.
 */
package com.tencent.mtg.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.PullToRefreshBaseListView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreListView;
import com.tencent.mtg.ui.ptr.loadmore.BibleLoadMoreListView;
import com.tencent.pullrefresh.R;

public class PullToRefreshListView extends PullToRefreshBaseListView {

  public PullToRefreshListView(Context context) {
    this(context, null);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Reached from both shorter constructors with null attributes or style 0, so the 400 setting
   * always follows the superclass setup.
   */
  public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setDurtionToRefreshPostion(400);
  }

  // The load-more part is the list itself.
  @Override
  protected BaseLoadMore createLoadMore(Context context, AttributeSet attrs) {
    return createLoadMoreListView(context, attrs);
  }

  /**
   * Built with the two-argument constructor, which supplies style 0 itself.
   */
  protected LoadMoreListView createLoadMoreListView(Context context, AttributeSet attrs) {
    return new BibleLoadMoreListView(context, attrs);
  }

  @Override
  protected int getDefEmptyViewResId() {
    return R.layout.mtgp_def_empty_view;
  }

  /**
   * The given footer is discarded, so no footer view is attached through this call.
   */
  @Override
  protected void setLoadMoreView(BaseLoadMoreFooterView v) {
    //nothing
  }
}
