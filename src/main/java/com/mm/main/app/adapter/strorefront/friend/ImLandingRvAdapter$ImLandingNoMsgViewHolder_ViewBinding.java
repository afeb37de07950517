/*
 * Connects the single find-user button of ImLandingRvAdapter.ImLandingNoMsgViewHolder to the
 * placeholder row, and clears it again on unbind.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFindUser;
import com.mm.storefront.app.R;

public class ImLandingRvAdapter$ImLandingNoMsgViewHolder_ViewBinding implements Unbinder {
  private ImLandingRvAdapter.ImLandingNoMsgViewHolder target;

  @UiThread
  public ImLandingRvAdapter$ImLandingNoMsgViewHolder_ViewBinding(
      ImLandingRvAdapter.ImLandingNoMsgViewHolder target, View source) {
    this.target = target;

    // The field is buttonFindUser but the id is btnFindUser; the layout must hold that id as a
    // ButtonFindUser, or creation throws.
    target.buttonFindUser = Utils.findRequiredViewAsType(source, R.id.btnFindUser, "field 'buttonFindUser'", ButtonFindUser.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImLandingRvAdapter.ImLandingNoMsgViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonFindUser = null;
  }
}
