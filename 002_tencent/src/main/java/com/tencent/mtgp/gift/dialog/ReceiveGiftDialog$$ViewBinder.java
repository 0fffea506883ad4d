/*
 * Binds the dialog's eleven view fields to views found by resource id and clears them again on
 * unbind. bind hands everything to a new InnerUnbinder, whose constructor does each lookup through
 * the Finder as a required view of a given type. unbind nulls the same eleven fields and then
 * drops its target, so the two steps must stay paired field for field.
 */
package com.tencent.mtgp.gift.dialog;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.gift.R;

public class ReceiveGiftDialog$$ViewBinder<T extends ReceiveGiftDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound dialog only until unbind, which is how a second unbind is detected.
   */
  protected static class InnerUnbinder<T extends ReceiveGiftDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each line stores the view found for one id into the matching dialog field; the description
      // string names that field in any lookup failure.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
      target.btnPositive = finder.findRequiredViewAsType(source, R.id.positive, "field 'btnPositive'", TextView.class);
      target.btnNagative = finder.findRequiredViewAsType(source, R.id.nagative, "field 'btnNagative'", TextView.class);
      target.mZoneContainer = finder.findRequiredViewAsType(source, R.id.server_container, "field 'mZoneContainer'", ViewGroup.class);
      target.mRoleContainer = finder.findRequiredViewAsType(source, R.id.character_container, "field 'mRoleContainer'", ViewGroup.class);
      target.mZoneName = finder.findRequiredViewAsType(source, R.id.server_name, "field 'mZoneName'", TextView.class);
      target.mRoleName = finder.findRequiredViewAsType(source, R.id.character__name, "field 'mRoleName'", TextView.class);
      target.mShowRoleName = finder.findRequiredViewAsType(source, R.id.show_role_name, "field 'mShowRoleName'", TextView.class);
      target.mZoneSelectBtn = finder.findRequiredViewAsType(source, R.id.server_select_btn, "field 'mZoneSelectBtn'", ImageView.class);
      target.mRoleSelectHint = finder.findRequiredViewAsType(source, R.id.role_select_hint, "field 'mRoleSelectHint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails here instead of touching
      // a released dialog.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvMessage = null;
      target.btnPositive = null;
      target.btnNagative = null;
      target.mZoneContainer = null;
      target.mRoleContainer = null;
      target.mZoneName = null;
      target.mRoleName = null;
      target.mShowRoleName = null;
      target.mZoneSelectBtn = null;
      target.mRoleSelectHint = null;

      // Dropping the reference makes any later unbind on this object throw.
      this.target = null;
    }
  }
}
