/*
 * Attaches the banner row holder to its layout through ButterKnife. The constructor finds the
 * BannerView pager and the CirclePageIndicator by id in the item view, and unbind clears both
 * fields so the holder stops referencing those views.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class SelfProfileRvAdapterVerbose$ViewHolderBanner_ViewBinding implements Unbinder {
  private SelfProfileRvAdapterVerbose.ViewHolderBanner target;

  @UiThread
  public SelfProfileRvAdapterVerbose$ViewHolderBanner_ViewBinding(
      SelfProfileRvAdapterVerbose.ViewHolderBanner target, View source) {
    this.target = target;

    // Both lookups must succeed; a missing id or a view of another class makes the lookup fail
    // while the holder is being built.
    target.bannerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.indicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProfileRvAdapterVerbose.ViewHolderBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.indicator = null;
  }
}
