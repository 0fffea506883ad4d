/*
 * Butter Knife binder for EmptyCardView.ViewHolder: bind creates an InnerUnbinder whose
 * constructor finds the title and empty image by id and stores them in the holder, and unbind
 * nulls them again.
 */
package com.tencent.mtgp.gift;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EmptyCardView$ViewHolder$$ViewBinder<T extends EmptyCardView.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** Simple convenience class that does the two-step binding operation. */
  protected static class InnerUnbinder<T extends EmptyCardView.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups, so a layout lacking either id fails at bind time.
      target.title = finder.findRequiredViewAsType(source, R.id.card_title, "field 'title'", TextView.class);
      target.emptyImg = finder.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    }

    @Override
    public void unbind() {
      final T target = this.target;
      // A second unbind throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.emptyImg = null;

      this.target = null;
    }
  }
}
