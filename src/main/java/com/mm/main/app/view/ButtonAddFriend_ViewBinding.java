/*
 * ButterKnife binding for ButtonAddFriend: the constructor finds each required child by id in the
 * source view and stores it in the target's field, and unbind clears those fields.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ButtonAddFriend_ViewBinding implements Unbinder {
  private ButtonAddFriend target;

  @UiThread
  public ButtonAddFriend_ViewBinding(ButtonAddFriend target, View source) {
    this.target = target;

    // Looks up the id inside source and casts to the given type; the quoted field name appears in
    // the error thrown when the view is absent.
    target.imgPlus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgPlus, "field 'imgPlus'", ImageView.class);
    target.tvAddFriend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAddFriend, "field 'tvAddFriend'", TextView.class);
    target.lnBtnAdd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lnBtnAdd, "field 'lnBtnAdd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonAddFriend target = this.target;
    // A second unbind throws, since the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlus = null;
    target.tvAddFriend = null;
    target.lnBtnAdd = null;
  }
}
