/*
 * Attaches the image view of a CartItemImageRVAdapter item holder to the item view by id, and
 * releases it again: the constructor stores the holder and fills ivWishListItem, and unbind nulls
 * that field.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CartItemImageRVAdapter$CartImageItemViewHolder_ViewBinding implements Unbinder {
  private CartItemImageRVAdapter.CartImageItemViewHolder target;

  @UiThread
  public CartItemImageRVAdapter$CartImageItemViewHolder_ViewBinding(CartItemImageRVAdapter.CartImageItemViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the item view has no view with this id or the view is not an ImageView.
    target.ivWishListItem = Utils.findRequiredViewAsType(source, R.id.ivWishListItem, "field 'ivWishListItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartItemImageRVAdapter.CartImageItemViewHolder target = this.target;
    // The target is cleared before the field, so a second unbind call fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWishListItem = null;
  }
}
