/*
 * Links a settings row's icon and title views to ViewHolderSettingsItem, throwing from
 * findRequiredViewAsType if either id is missing or has the wrong view type, and clears both
 * fields on unbind.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UserSettingsRvAdapter$ViewHolderSettingsItem_ViewBinding implements Unbinder {
  private UserSettingsRvAdapter.ViewHolderSettingsItem target;

  @UiThread
  public UserSettingsRvAdapter$ViewHolderSettingsItem_ViewBinding(UserSettingsRvAdapter.ViewHolderSettingsItem target,
      View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    // The title comes from id setting_title but is stored in the field settingTitle.
    target.settingTitle = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'settingTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind throw instead of running
    // twice.
    UserSettingsRvAdapter.ViewHolderSettingsItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.settingTitle = null;
  }
}
