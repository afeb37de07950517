/*
 * ButterKnife binding for a title-banner row. The constructor finds the required banner image view
 * and assigns it to the holder; unbind clears that field and its own holder reference.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class TitleBannerRvAdapter$TitleBannerViewHolder_ViewBinding implements Unbinder {
  private TitleBannerRvAdapter.TitleBannerViewHolder holder;

  @UiThread
  public TitleBannerRvAdapter$TitleBannerViewHolder_ViewBinding(
      TitleBannerRvAdapter.TitleBannerViewHolder holder, View source) {
    this.holder = holder;

    holder.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBannerRvAdapter.TitleBannerViewHolder holder = this.holder;
    // The holder reference also marks whether the binding is live, so calling unbind twice throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imgBanner = null;
  }
}
