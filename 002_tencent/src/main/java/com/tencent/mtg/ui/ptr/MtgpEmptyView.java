/*
 * An EmptyView that shows the no-data tips drawable as its icon.
 */
package com.tencent.mtg.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.pulltorefresh.EmptyView;
import com.tencent.pullrefresh.R;

public class MtgpEmptyView extends EmptyView{

  public MtgpEmptyView(Context context) {
    this(context, null);
  }

  public MtgpEmptyView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors chain here with null attributes or style 0, so every way of building
   * the view sets the icon.
   */
  public MtgpEmptyView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setIcon(R.drawable.tips_img_noimgdate);
  }

}
