/*
 * Connects the five view fields of GiftSetCardView.ViewHolder to views found by id in the given
 * source, and sets them back to null on unbind. bind returns an InnerUnbinder whose constructor
 * performs every lookup, so all fields are set once bind returns.
 */
package com.tencent.mtgp.gift;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;

public class GiftSetCardView$ViewHolder$$ViewBinder<T extends GiftSetCardView.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GiftSetCardView.ViewHolder> implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires a view with that id and type, and the quoted field name is used in
      // the Finder's error message.
      target.giftImg = finder.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", MTGPAsyncImageView.class);
      target.receiveBtn = finder.findRequiredViewAsType(source, R.id.receive_btn, "field 'receiveBtn'", TextView.class);
      target.receiveTime = finder.findRequiredViewAsType(source, R.id.giftRecTime, "field 'receiveTime'", TextView.class);
      target.giftSetTitle = finder.findRequiredViewAsType(source, R.id.gift_set_title, "field 'giftSetTitle'", TextView.class);
      target.giftsTxt = finder.findRequiredViewAsType(source, R.id.gifts_txt, "field 'giftsTxt'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.giftImg = null;
      target.receiveBtn = null;
      target.receiveTime = null;
      target.giftSetTitle = null;
      target.giftsTxt = null;

      this.target = null;
    }
  }
}
