/*
 * ButterKnife binding that fills the holder's imgBanner from the row view, throwing if that id is
 * missing, and clears it on unbind.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class TitleBannerViewHolder_ViewBinding implements Unbinder {
  private TitleBannerViewHolder target;

  @UiThread
  public TitleBannerViewHolder_ViewBinding(TitleBannerViewHolder target, View source) {
    this.target = target;

    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBannerViewHolder target = this.target;
    // The target is nulled before the field is cleared, so a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBanner = null;
  }
}
