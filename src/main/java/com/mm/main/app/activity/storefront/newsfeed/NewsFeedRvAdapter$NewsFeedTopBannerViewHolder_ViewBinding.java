/*
 * Gives the top-banner holder its banner pager, page indicator and close icon by looking each up
 * by id in the row view. The lookup fails when an id is absent or the view has another type.
 * unbind nulls the stored holder before clearing the three fields, so the binding is single-use
 * and a second call throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class NewsFeedRvAdapter$NewsFeedTopBannerViewHolder_ViewBinding implements Unbinder {
  private NewsFeedRvAdapter.NewsFeedTopBannerViewHolder target;

  @UiThread
  public NewsFeedRvAdapter$NewsFeedTopBannerViewHolder_ViewBinding(
      NewsFeedRvAdapter.NewsFeedTopBannerViewHolder target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    // The indicator is stored separately from the pager; the holder later hands both to
    // setAdapterAndIndicator together.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedRvAdapter.NewsFeedTopBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.indicator = null;
    target.imgClose = null;
  }
}
