/*
 * Binds the merchant row holder to its layout. The constructor finds the merchant checkbox, logo,
 * name text, header layout, coupon button and gray overlay by id and writes them into the holder.
 * unbind puts all six fields back to null. The holder obtains this object from ButterKnife.bind in
 * its own constructor and stores it in its unbinder field.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShoppingCartRVAdapter$ShoppingCartMerchantViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder target;

  /**
   * Each view is required: a missing id or a view of the wrong class aborts construction with an
   * exception that names the field. gray_effect is fetched without a type check, so any kind of
   * view can carry that id.
   */
  @UiThread
  public ShoppingCartRVAdapter$ShoppingCartMerchantViewHolder_ViewBinding(
      ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder target, View source) {
    this.target = target;

    target.merChantCheckBox = Utils.findRequiredViewAsType(source, R.id.shopping_cart_checkbox_brand, "field 'merChantCheckBox'", CheckBox.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image_brand, "field 'imageView'", ImageView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.merchant_header_layout, "field 'topLayout'", RelativeLayout.class);
    target.btnCoupon = Utils.findRequiredViewAsType(source, R.id.btnCollectCoupon, "field 'btnCoupon'", TextView.class);
    target.gray_effect = Utils.findRequiredView(source, R.id.gray_effect, "field 'gray_effect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first is what makes a repeated unbind fail with the "already cleared" error
    // rather than silently nulling fields twice.
    ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merChantCheckBox = null;
    target.imageView = null;
    target.textViewDesc = null;
    target.topLayout = null;
    target.btnCoupon = null;
    target.gray_effect = null;
  }
}
