/*
 * A LoadMoreListView that adds nothing beyond constructors; the two-argument one chains to the
 * three-argument one with style 0.
 */
package com.tencent.mtg.ui.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.loadmoreview.LoadMoreListView;

public class BibleLoadMoreListView extends LoadMoreListView {

  public BibleLoadMoreListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BibleLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
