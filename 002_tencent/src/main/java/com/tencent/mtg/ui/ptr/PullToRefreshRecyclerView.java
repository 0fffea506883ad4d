/*
 * A pull-to-refresh widget backed by a BibleLoadMoreRecyclerView instead of a list. It sets the
 * same 400 value and default empty layout as the list widgets. Unlike them, it leaves footer
 * handling to its superclass.
 */
package com.tencent.mtg.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.PullToRefreshBaseRecyclerView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreRecyclerView;
import com.tencent.mtg.ui.ptr.loadmore.BibleLoadMoreRecyclerView;
import com.tencent.pullrefresh.R;

public class PullToRefreshRecyclerView extends PullToRefreshBaseRecyclerView {

  public PullToRefreshRecyclerView(Context context) {
    this(context, null);
  }

  public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors end here, so the 400 setting is applied however the widget is
   * created.
   */
  public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setDurtionToRefreshPostion(400);
  }

  // The load-more part is the recycler view itself.
  @Override
  protected BaseLoadMore createLoadMore(Context context, AttributeSet attrs) {
    return createLoadMoreRecyclerView(context, attrs);
  }

  /**
   * Style 0 is passed explicitly because BibleLoadMoreRecyclerView offers only a three-argument
   * constructor.
   */
  @Override
  protected LoadMoreRecyclerView createLoadMoreRecyclerView(Context context, AttributeSet attrs) {
    return new BibleLoadMoreRecyclerView(context, attrs, 0);
  }

  @Override
  protected int getDefEmptyViewResId() {
    return R.layout.mtgp_def_empty_view;
  }
}
