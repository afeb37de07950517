/*
 * Stores the holder's brand image view, found by id in the cell layout, and clears that field on
 * unbind; a second unbind throws an IllegalStateException.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantZoneAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
  private MerchantZoneAdapter.MerchantViewHolder target;

  @UiThread
  public MerchantZoneAdapter$MerchantViewHolder_ViewBinding(MerchantZoneAdapter.MerchantViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no view with that id or the view is not an ImageView.
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'ivBrand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantZoneAdapter.MerchantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrand = null;
  }
}
