/*
 * Wires a wish-list thumbnail holder to its image view: the constructor finds it by ID and assigns
 * it to the holder, and unbind nulls it and the stored target, so a second unbind throws.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class WishListImageRVAdapter$WishListImageViewHolder_ViewBinding implements Unbinder {
  private WishListImageRVAdapter.WishListImageViewHolder target;

  @UiThread
  public WishListImageRVAdapter$WishListImageViewHolder_ViewBinding(
      WishListImageRVAdapter.WishListImageViewHolder target, View source) {
    this.target = target;

    // Throws at once if the layout lacks this ID or the view is not an ImageView.
    target.ivWishListItem = Utils.findRequiredViewAsType(source, R.id.ivWishListItem, "field 'ivWishListItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishListImageRVAdapter.WishListImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWishListItem = null;
  }
}
