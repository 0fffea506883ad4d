/*
 * Binds the three clickable rows of the developer list panel to its fields, and clears them again
 * on unbind. Binding fails if any of the three ids is missing from the source view, and the quoted
 * field name goes into that error.
 */
package com.tencent.mtgp.dev;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.gift.R;

public class DevListFloatPanel$$ViewBinder<T extends DevListFloatPanel> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DevListFloatPanel> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mChangeEnviromentView = finder.findRequiredView(source, R.id.setting_change_enviroment,"field 'mChangeEnviromentView'");
      target.mOpenDebugInfo = finder.findRequiredView(source, R.id.setting_open_debug_info, "field 'mOpenDebugInfo'");
      target.mPullLogView = finder.findRequiredView(source, R.id.setting_pull_log, "field 'mPullLogView'");
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the target reference is dropped after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mChangeEnviromentView = null;
      target.mOpenDebugInfo = null;
      target.mPullLogView = null;

      this.target = null;
    }
  }
}
