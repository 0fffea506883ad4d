/*
 * Butter Knife binder for GiftCardView.ViewHolder: bind creates an InnerUnbinder whose constructor
 * finds the gift image, gift layout, receive button, receive time and title by id and stores them
 * in the holder, and unbind nulls all five. The lookups are required, so a layout without any of
 * these ids fails at bind time.
 */
package com.tencent.mtgp.gift;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;

public class GiftCardView$ViewHolder$$ViewBinder<T extends GiftCardView.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** Simple convenience class that does the two-step binding operation. */
  protected static class InnerUnbinder<T extends GiftCardView.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.giftImg = finder.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", MTGPAsyncImageView.class);
      target.giftCardLayout = finder.findRequiredViewAsType(source, R.id.week_gift_layout, "field 'giftCardLayout'", GiftLayout.class);
      target.receiveBtn = finder.findRequiredViewAsType(source, R.id.receive_btn, "field 'receiveBtn'", TextView.class);
      target.receiveTime = finder.findRequiredViewAsType(source, R.id.giftRecTime, "field 'receiveTime'", TextView.class);
      target.cardTitle = finder.findRequiredViewAsType(source, R.id.card_title, "field 'cardTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      final T target = this.target;
      // A second unbind throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.giftImg = null;
      target.giftCardLayout = null;
      target.receiveBtn = null;
      target.receiveTime = null;
      target.cardTitle = null;

      this.target = null;
    }
  }
}
