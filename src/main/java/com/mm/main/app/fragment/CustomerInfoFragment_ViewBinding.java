/*
 * Connects CustomerInfoFragment's bound fields to views of its inflated layout, then clears them.
 * The constructor resolves seven ids under source, each with a cast, and throws on a missing or
 * mismatched view. unbind nulls those fields, and a second call throws.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerInfoFragment_ViewBinding implements Unbinder {
  private CustomerInfoFragment target;

  @UiThread
  public CustomerInfoFragment_ViewBinding(CustomerInfoFragment target, View source) {
    this.target = target;

    // profilePic must be a CircleImageView with id user_photo; txtUsername is txt_username.
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'profilePic'", CircleImageView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.tvChatSessionTime = Utils.findRequiredViewAsType(source, R.id.tvChatSessionTime, "field 'tvChatSessionTime'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tvRegisterTime, "field 'tvRegisterTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above rather than running
    // twice.
    this.target = null;

    target.profilePic = null;
    target.txtUsername = null;
    target.tvGender = null;
    target.tvAge = null;
    target.tvAccount = null;
    target.tvChatSessionTime = null;
    target.tvRegisterTime = null;
  }
}
