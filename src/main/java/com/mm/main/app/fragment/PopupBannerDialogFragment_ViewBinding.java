/*
 * Connects a PopupBannerDialogFragment to the views in its inflated layout, and disconnects it
 * later. The constructor looks up the banner image, the exit area and the close image by id, then
 * stores them on the target's fields. unbind clears those fields and forgets the target, so it
 * works only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PopupBannerDialogFragment_ViewBinding implements Unbinder {
  private PopupBannerDialogFragment target;

  @UiThread
  public PopupBannerDialogFragment_ViewBinding(PopupBannerDialogFragment target, View source) {
    this.target = target;

    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    target.exitSpace = Utils.findRequiredView(source, R.id.exitSpace, "field 'exitSpace'");
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupBannerDialogFragment target = this.target;
    // A second unbind call fails here, because the first call already set the stored target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBanner = null;
    target.exitSpace = null;
    target.imgClose = null;
  }
}
