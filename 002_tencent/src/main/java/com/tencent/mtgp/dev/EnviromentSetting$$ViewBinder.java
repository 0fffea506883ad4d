/*
 * Binds the three environment radio buttons of the environment panel to its fields, checking that
 * each view found is a RadioButton, and clears them on unbind. A missing id or a wrong view type
 * makes binding fail, with the quoted field name in the error.
 */
package com.tencent.mtgp.dev;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.gift.R;

public class EnviromentSetting$$ViewBinder<T extends EnviromentSetting> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EnviromentSetting> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mEnviromentTest = finder.findRequiredViewAsType(source, R.id.enviroment_test, "field 'mEnviromentTest'", RadioButton.class);
      target.mEnviromentPre = finder.findRequiredViewAsType(source, R.id.enviroment_pre, "field 'mEnviromentPre'", RadioButton.class);
      target.mEnviromentWork = finder.findRequiredViewAsType(source, R.id.enviroment_work, "field 'mEnviromentWork'", RadioButton.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEnviromentTest = null;
      target.mEnviromentPre = null;
      target.mEnviromentWork = null;

      this.target = null;
    }
  }
}
