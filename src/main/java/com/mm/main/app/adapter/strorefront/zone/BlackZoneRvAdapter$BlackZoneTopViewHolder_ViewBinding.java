/*
 * Connects the top banner holder's bannerView and indicator fields to the views with those ids
 * inside the row, checking each view's type, and unbind drops them again. The constructor does all
 * the lookups at once. Unbind may run only once per binding.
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

public class BlackZoneRvAdapter$BlackZoneTopViewHolder_ViewBinding implements Unbinder {
  private BlackZoneRvAdapter.BlackZoneTopViewHolder target;

  @UiThread
  public BlackZoneRvAdapter$BlackZoneTopViewHolder_ViewBinding(
      BlackZoneRvAdapter.BlackZoneTopViewHolder target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackZoneRvAdapter.BlackZoneTopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind find null and throw, so the fields are never
    // cleared twice.
    this.target = null;

    target.bannerView = null;
    target.indicator = null;
  }
}
