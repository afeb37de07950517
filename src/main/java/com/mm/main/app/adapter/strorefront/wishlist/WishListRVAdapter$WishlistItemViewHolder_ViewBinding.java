/*
 * Connects a wish-list product row holder to its views: the constructor finds each one by ID in
 * the row view, checks its type and assigns it to the matching holder field, and unbind nulls
 * every one of those fields plus the stored target. Binding must happen before the holder's fields
 * are read, and unbind can run only once.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

public class WishListRVAdapter$WishlistItemViewHolder_ViewBinding implements Unbinder {
  private WishListRVAdapter.WishlistItemViewHolder target;

  @UiThread
  public WishListRVAdapter$WishlistItemViewHolder_ViewBinding(
      WishListRVAdapter.WishlistItemViewHolder target, View source) {
    this.target = target;

    // Any missing ID or wrong view type throws here, so the row layout must supply all of these
    // views, including the custom SwipeLayout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linearDelete, "field 'linearDelete'", LinearLayout.class);
    target.linearAddToCart = Utils.findRequiredViewAsType(source, R.id.linearAddToCart, "field 'linearAddToCart'", LinearLayout.class);
    target.addToCartBtn = Utils.findRequiredViewAsType(source, R.id.add_to_cart_button, "field 'addToCartBtn'", TextView.class);
    // The row's main tappable area is looked up by its shopping-cart item ID and held as a
    // RelativeLayout.
    target.shoppingCartMainView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_main_item, "field 'shoppingCartMainView'", RelativeLayout.class);
    target.soldOut = Utils.findRequiredViewAsType(source, R.id.sold_out_text, "field 'soldOut'", TextView.class);
    target.productBrandName = Utils.findRequiredViewAsType(source, R.id.product_brand_name, "field 'productBrandName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so its fields can still be cleared after the stored reference is
    // dropped.
    WishListRVAdapter.WishlistItemViewHolder target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.productName = null;
    target.productImage = null;
    target.productPrice = null;
    target.originalPrice = null;
    target.linearDelete = null;
    target.linearAddToCart = null;
    target.addToCartBtn = null;
    target.shoppingCartMainView = null;
    target.soldOut = null;
    target.productBrandName = null;
  }
}
