/*
 * Butter Knife binder for ConfirmDialog. It fills tvTitle, tvMessage and btnPositive from the
 * title, message and positive views of the source, and fails if any of them is missing or not a
 * TextView. The returned Unbinder nulls those three fields and its own target, so a second unbind
 * throws IllegalStateException.
 */
package com.tencent.mtgp.gift.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.gift.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ConfirmDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
      target.btnPositive = finder.findRequiredViewAsType(source, R.id.positive, "field 'btnPositive'", TextView.class);
    }

    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvMessage = null;
      target.btnPositive = null;

      this.target = null;
    }
  }
}
