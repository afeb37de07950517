/*
 * Binds ShortCutBannerViewHolder's image view from its inflated layout by id, and fails if the
 * view is missing or isn't an ImageView. unbind nulls the field again.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShortCutBannerViewHolder_ViewBinding implements Unbinder {
  private ShortCutBannerViewHolder target;

  @UiThread
  public ShortCutBannerViewHolder_ViewBinding(ShortCutBannerViewHolder target, View source) {
    this.target = target;

    target.imgShortCut = Utils.findRequiredViewAsType(source, R.id.imgShortCut, "field 'imgShortCut'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortCutBannerViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgShortCut = null;
  }
}
