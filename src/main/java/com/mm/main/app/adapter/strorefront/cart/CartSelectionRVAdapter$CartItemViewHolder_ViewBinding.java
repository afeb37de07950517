/*
 * Attaches the six views of a CartSelectionRVAdapter item holder (name, product image, brand
 * image, selection checkbox, price and original price) to the item view by id, and nulls them all
 * again in unbind.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CartSelectionRVAdapter$CartItemViewHolder_ViewBinding implements Unbinder {
  private CartSelectionRVAdapter.CartItemViewHolder target;

  @UiThread
  public CartSelectionRVAdapter$CartItemViewHolder_ViewBinding(CartSelectionRVAdapter.CartItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the item view or the view found has a different
    // type, so the row layout must contain all six views with matching types.
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.brandImage = Utils.findRequiredViewAsType(source, R.id.product_brand_image, "field 'brandImage'", ImageView.class);
    target.ivWishListSelection = Utils.findRequiredViewAsType(source, R.id.ivWishListSelection, "field 'ivWishListSelection'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartSelectionRVAdapter.CartItemViewHolder target = this.target;
    // The stored target is cleared before its fields, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.productImage = null;
    target.brandImage = null;
    target.ivWishListSelection = null;
    target.productPrice = null;
    target.originalPrice = null;
  }
}
