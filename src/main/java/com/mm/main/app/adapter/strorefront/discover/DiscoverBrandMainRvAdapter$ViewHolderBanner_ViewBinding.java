/*
 * Looks up the page indicator and banner view for a banner row holder in the given view and stores
 * them in the holder's fields, failing if either is absent or of the wrong type; unbind sets both
 * fields back to null.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class DiscoverBrandMainRvAdapter$ViewHolderBanner_ViewBinding implements Unbinder {
  private DiscoverBrandMainRvAdapter.ViewHolderBanner target;

  @UiThread
  public DiscoverBrandMainRvAdapter$ViewHolderBanner_ViewBinding(
      DiscoverBrandMainRvAdapter.ViewHolderBanner target, View source) {
    this.target = target;

    target.indicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.bannerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverBrandMainRvAdapter.ViewHolderBanner target = this.target;
    // Nulling target first means unbind works once per binding; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.bannerView = null;
  }
}
