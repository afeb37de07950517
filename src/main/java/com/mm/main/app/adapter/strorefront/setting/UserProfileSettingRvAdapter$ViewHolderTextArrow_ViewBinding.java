/*
 * Fills the setting row holder's title, content, arrow and QR code fields with the views found by
 * those ids, and clears them again on unbind. The constructor fails if any of the four ids is
 * missing from the row. Unbind may run only once, because it nulls the target and throws when the
 * target is already null.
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

public class UserProfileSettingRvAdapter$ViewHolderTextArrow_ViewBinding implements Unbinder {
  private UserProfileSettingRvAdapter.ViewHolderTextArrow target;

  @UiThread
  public UserProfileSettingRvAdapter$ViewHolderTextArrow_ViewBinding(
      UserProfileSettingRvAdapter.ViewHolderTextArrow target, View source) {
    this.target = target;

    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingContent = Utils.findRequiredViewAsType(source, R.id.setting_content, "field 'tvSettingContent'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileSettingRvAdapter.ViewHolderTextArrow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases all four view references held by the holder.
    target.tvSettingTitle = null;
    target.tvSettingContent = null;
    target.arrow = null;
    target.qrCode = null;
  }
}
