/*
 * Holds the ButterKnife binding for ButtonStickyInviteRegister. The constructor finds the required
 * ImageView in the source view and assigns it to the target. unbind clears that field and releases
 * the target.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ButtonStickyInviteRegister_ViewBinding implements Unbinder {
  private ButtonStickyInviteRegister target;

  @UiThread
  public ButtonStickyInviteRegister_ViewBinding(ButtonStickyInviteRegister target, View source) {
    this.target = target;

    target.tvRegisterGuestMode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvRegisterGuestMode, "field 'tvRegisterGuestMode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonStickyInviteRegister target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegisterGuestMode = null;
  }
}
