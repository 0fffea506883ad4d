/*
 * Butter Knife binder for CardLoadingDialog. bind finds the loading icon and the success container
 * in the given source and assigns them to the dialog's fields; findRequiredViewAsType fails if
 * either view is missing or of another type. The returned Unbinder nulls those fields and its own
 * target, so a second unbind throws IllegalStateException.
 */
package com.tencent.mtgp.gift.dialog;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.gift.R;

public class CardLoadingDialog$$ViewBinder<T extends CardLoadingDialog> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CardLoadingDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mLoadImg = finder.findRequiredViewAsType(source, R.id.loading_icon, "field 'mLoadImg'", ImageView.class);
      target.mLoadSuccussContainer = finder.findRequiredViewAsType(source, R.id.load_succuss_container, "field 'mLoadSuccussContainer'", ViewGroup.class);
    }

    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLoadImg = null;
      target.mLoadSuccussContainer = null;

      this.target = null;
    }
  }
}
