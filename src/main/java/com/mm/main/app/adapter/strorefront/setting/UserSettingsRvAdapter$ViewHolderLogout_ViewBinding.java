/*
 * Links the logout row's button to ViewHolderLogout.btnLogout and clears it on unbind. The layout
 * id is btnLogoutProfile while the field is btnLogout, so the two names differ.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UserSettingsRvAdapter$ViewHolderLogout_ViewBinding implements Unbinder {
  private UserSettingsRvAdapter.ViewHolderLogout target;

  @UiThread
  public UserSettingsRvAdapter$ViewHolderLogout_ViewBinding(UserSettingsRvAdapter.ViewHolderLogout target,
      View source) {
    this.target = target;

    target.btnLogout = Utils.findRequiredView(source, R.id.btnLogoutProfile, "field 'btnLogout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingsRvAdapter.ViewHolderLogout target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogout = null;
  }
}
