/*
 * Sets the merchant holder's imgMerchant to the required ImageView with id imgMerchant found under
 * source. Unbind clears that field and its own target, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FeatureMerchantViewHolder_ViewBinding implements Unbinder {
  private FeatureMerchantViewHolder target;

  @UiThread
  public FeatureMerchantViewHolder_ViewBinding(FeatureMerchantViewHolder target, View source) {
    this.target = target;

    target.imgMerchant = Utils.findRequiredViewAsType(source, R.id.imgMerchant, "field 'imgMerchant'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureMerchantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMerchant = null;
  }
}
