/*
 * Sets the tile banner holder's imgBanner field to the required ImageView with id imgBanner found
 * under source, and unbind later nulls both that field and this binding's own target.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class BlackZoneRvAdapter$TileBannerViewHolder_ViewBinding implements Unbinder {
  private BlackZoneRvAdapter.TileBannerViewHolder target;

  @UiThread
  public BlackZoneRvAdapter$TileBannerViewHolder_ViewBinding(
      BlackZoneRvAdapter.TileBannerViewHolder target, View source) {
    this.target = target;

    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackZoneRvAdapter.TileBannerViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBanner = null;
  }
}
