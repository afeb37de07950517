/*
 * Binds the two views of the red zone top banner holder from its inflated layout, and clears them
 * again. The constructor looks up the banner view and the page indicator by id, and fails if
 * either is missing or has the wrong type. unbind nulls both fields and may run only once.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class RedZoneRvAdapter$RedZoneTopBannerViewHolder_ViewBinding implements Unbinder {
  private RedZoneRvAdapter.RedZoneTopBannerViewHolder target;

  @UiThread
  public RedZoneRvAdapter$RedZoneTopBannerViewHolder_ViewBinding(
      RedZoneRvAdapter.RedZoneTopBannerViewHolder target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedZoneRvAdapter.RedZoneTopBannerViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.indicator = null;
  }
}
