/*
 * Stores the fragment's RecyclerView, found by id in the inflated layout, in rvMerchant and clears
 * it on unbind; a second unbind throws because target is already null.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantZoneFragment_ViewBinding implements Unbinder {
  private MerchantZoneFragment target;

  @UiThread
  public MerchantZoneFragment_ViewBinding(MerchantZoneFragment target, View source) {
    this.target = target;

    target.rvMerchant = Utils.findRequiredViewAsType(source, R.id.rvMerchant, "field 'rvMerchant'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMerchant = null;
  }
}
