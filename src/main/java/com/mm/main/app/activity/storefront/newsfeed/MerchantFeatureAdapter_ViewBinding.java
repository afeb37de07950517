/*
 * Binds the adapter's own ivBrand field to the ivBrand view of a freshly inflated tile and clears
 * it on unbind. A second unbind throws because the target is already null.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantFeatureAdapter_ViewBinding implements Unbinder {
  private MerchantFeatureAdapter target;

  @UiThread
  public MerchantFeatureAdapter_ViewBinding(MerchantFeatureAdapter target, View source) {
    this.target = target;

    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'ivBrand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantFeatureAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrand = null;
  }
}
