/*
 * Binds the activity's list view and label strings. The listView RecyclerView goes to
 * recyclerView, and each string resource goes to its matching label field. unbind clears only
 * recyclerView, so the label strings stay set.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UserProfileSettingActivity_ViewBinding implements Unbinder {
  private UserProfileSettingActivity target;

  @UiThread
  public UserProfileSettingActivity_ViewBinding(UserProfileSettingActivity target, View source) {
    this.target = target;

    // Throws if the inflated layout has no listView of this type, so setContentView must run
    // before binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.setting_item_name = res.getString(R.string.LB_CA_NAME);
    target.setting_item_nickname = res.getString(R.string.LB_CA_NICKNAME);
    target.setting_item_gender = res.getString(R.string.LB_CA_GENDER);
    target.setting_item_my_qr_code = res.getString(R.string.LB_CA_MY_QRCODE);
    target.setting_item_my_acct_location = res.getString(R.string.LB_CA_MY_ACCT_LOCATION);
    target.setting_item_dob = res.getString(R.string.LB_CA_DOB);
    target.setting_item_id_card_ver = res.getString(R.string.LB_CA_ID_CARD_VER);
    target.setting_item_divider = res.getString(R.string.setting_item_divider);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileSettingActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;


  }
}
