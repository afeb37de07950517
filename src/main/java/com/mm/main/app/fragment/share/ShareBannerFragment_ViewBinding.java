/*
 * Connects ShareBannerFragment to its layout: the constructor finds the view with id share_banner,
 * casts it to ImageView and stores it in bannerIv, and unbind clears that field and the stored
 * target.
 */
package com.mm.main.app.fragment.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShareBannerFragment_ViewBinding implements Unbinder {
  private ShareBannerFragment target;

  @UiThread
  public ShareBannerFragment_ViewBinding(ShareBannerFragment target, View source) {
    this.target = target;

    target.bannerIv = Utils.findRequiredViewAsType(source, R.id.share_banner, "field 'bannerIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBannerFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerIv = null;
  }
}
