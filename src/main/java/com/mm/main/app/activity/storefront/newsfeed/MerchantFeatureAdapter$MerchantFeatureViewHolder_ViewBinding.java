/*
 * Binds the brand image and profile container of a merchant tile holder to views in its item
 * layout. unbind nulls both fields again and throws if called a second time.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantFeatureAdapter$MerchantFeatureViewHolder_ViewBinding implements Unbinder {
  private MerchantFeatureAdapter.MerchantFeatureViewHolder target;

  @UiThread
  public MerchantFeatureAdapter$MerchantFeatureViewHolder_ViewBinding(
      MerchantFeatureAdapter.MerchantFeatureViewHolder target, View source) {
    this.target = target;

    // Both ids are required; a missing or wrongly typed view makes the constructor throw, so the
    // item layout must contain ivBrand and rlImageProfile.
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'ivBrand'", ImageView.class);
    target.rlImageProfile = Utils.findRequiredViewAsType(source, R.id.rlImageProfile, "field 'rlImageProfile'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantFeatureAdapter.MerchantFeatureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrand = null;
    target.rlImageProfile = null;

  }
}
