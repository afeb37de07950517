/*
 * Connects a WishListItemViewHolder to the views of one inflated row: the constructor looks up six
 * views by id and stores them in the holder's fields, and unbind clears them again.
 * ButterKnife.bind in the holder's constructor creates this object, and the holder keeps it as its
 * Unbinder.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class WishListSelectionRVAdapter$WishListItemViewHolder_ViewBinding implements Unbinder {
  private WishListSelectionRVAdapter.WishListItemViewHolder target;

  @UiThread
  public WishListSelectionRVAdapter$WishListItemViewHolder_ViewBinding(WishListSelectionRVAdapter.WishListItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout lacking one of these ids breaks holder creation.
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
    WishListSelectionRVAdapter.WishListItemViewHolder target = this.target;
    // A second unbind is rejected rather than silently ignored.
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
