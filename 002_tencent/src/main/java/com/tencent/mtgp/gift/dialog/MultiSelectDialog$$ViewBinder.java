/*
 * Butter Knife binder for MultiSelectDialog. It assigns the cancel button, title text, confirm
 * button and LoopView from the source by id, and fails if any required view is missing or of the
 * wrong type. The returned Unbinder nulls all four fields and its target, so a second unbind
 * throws IllegalStateException.
 */
package com.tencent.mtgp.gift.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.gift.R;
import com.weigan.loopview.LoopView;

public class MultiSelectDialog$$ViewBinder<T extends MultiSelectDialog> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MultiSelectDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The cancel field comes from timepick_button_cancel and the confirm field from
      // timepick_button_go, so layout ids and field names do not match one to one.
      target.mCanceBtn = finder.findRequiredViewAsType(source, R.id.timepick_button_cancel, "field 'mCanceBtn'", TextView.class);
      target.mTitleTxt = finder.findRequiredViewAsType(source, R.id.time_hint_txt, "field 'mTitleTxt'", TextView.class);
      target.mConfirmBtn = finder.findRequiredViewAsType(source, R.id.timepick_button_go, "field 'mConfirmBtn'", TextView.class);
      target.mLoopView = finder.findRequiredViewAsType(source, R.id.loopview, "field 'mLoopView'", LoopView.class);
    }

    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCanceBtn = null;
      target.mTitleTxt = null;
      target.mConfirmBtn = null;
      target.mLoopView = null;

      this.target = null;
    }
  }
}
