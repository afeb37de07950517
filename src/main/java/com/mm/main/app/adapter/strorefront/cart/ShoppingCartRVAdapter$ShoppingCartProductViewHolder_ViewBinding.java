/*
 * Fills the cart product holder with its twenty-two views. They are the selection checkbox, the
 * swipe container, texts for name, color, size, quantity, brand, prices and sold-out state, the
 * product image, the delete, edit, wishlist and invalid-delete menu areas, the edit button, the
 * main row layout and the size and color rows. The constructor performs every lookup at once
 * against the inflated row, and unbind reverses them field by field. The adapter's binding code,
 * swipe setup and click listeners all read these fields and need them to be non-null while the row
 * is in use.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

/**
 * The holder stays referenced here until unbind runs; after that this binding is spent and cannot
 * be reused.
 */
public class ShoppingCartRVAdapter$ShoppingCartProductViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartRVAdapter.ShoppingCartProductViewHolder target;

  /**
   * Lookups run against source, the inflated row view. An id removed from the layout, or one whose
   * view changes class, fails here at construction rather than later when the adapter first
   * touches the field.
   */
  @UiThread
  public ShoppingCartRVAdapter$ShoppingCartProductViewHolder_ViewBinding(
      ShoppingCartRVAdapter.ShoppingCartProductViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.shopping_cart_checkbox, "field 'checkBox'", CheckBox.class);
    // The swipe container's id is the same one the adapter's getSwipeLayoutResourceId returns for
    // every position, so both must keep using R.id.swipeLayout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.shopping_cart_product_name, "field 'productName'", TextView.class);
    target.titleColor = Utils.findRequiredViewAsType(source, R.id.textview_color, "field 'titleColor'", TextView.class);
    target.productColor = Utils.findRequiredViewAsType(source, R.id.shopping_cart_color, "field 'productColor'", TextView.class);
    target.txtTitleSize = Utils.findRequiredViewAsType(source, R.id.txtTitleSize, "field 'txtTitleSize'", TextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.shopping_cart_size, "field 'productSize'", TextView.class);
    target.txtTitleQuantity = Utils.findRequiredViewAsType(source, R.id.txtTitleQuantity, "field 'txtTitleQuantity'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.shopping_cart_number, "field 'productQuantity'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image, "field 'productImage'", ImageView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.shopping_cart_product_brand_name, "field 'brandName'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.shopping_cart_price, "field 'productPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.soldOut = Utils.findRequiredViewAsType(source, R.id.sold_out_text, "field 'soldOut'", TextView.class);
    // These three menu areas are bound here unconditionally, but the adapter gives them click
    // listeners only while the row is attached to the window.
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linearDelete, "field 'linearDelete'", LinearLayout.class);
    target.linearEdit = Utils.findRequiredViewAsType(source, R.id.linearEdit, "field 'linearEdit'", LinearLayout.class);
    target.linearWishlist = Utils.findRequiredViewAsType(source, R.id.linearWishlist, "field 'linearWishlist'", LinearLayout.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.shopping_cart_button_edit, "field 'editButton'", Button.class);
    target.shoppingCartMainView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_main_item, "field 'shoppingCartMainView'", RelativeLayout.class);
    target.linearLayoutSize = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'linearLayoutSize'", LinearLayout.class);
    target.linearLayoutColor = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'linearLayoutColor'", LinearLayout.class);
    // This delete area belongs to the menu used for inactive items; the adapter wires its click
    // listener only for those rows.
    target.linearDeleteInvalid = Utils.findRequiredViewAsType(source, R.id.linearDeleteInvalid, "field 'linearDeleteInvalid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target and nulling it up front turns a second unbind into an IllegalStateException.
    ShoppingCartRVAdapter.ShoppingCartProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields are exactly the set the constructor filled, so a field added to the
    // constructor needs a matching line here, or the holder keeps that view after unbinding.
    target.checkBox = null;
    target.swipeLayout = null;
    target.productName = null;
    target.titleColor = null;
    target.productColor = null;
    target.txtTitleSize = null;
    target.productSize = null;
    target.txtTitleQuantity = null;
    target.productQuantity = null;
    target.productImage = null;
    target.brandName = null;
    target.productPrice = null;
    target.originalPrice = null;
    target.soldOut = null;
    target.linearDelete = null;
    target.linearEdit = null;
    target.linearWishlist = null;
    target.editButton = null;
    target.shoppingCartMainView = null;
    target.linearLayoutSize = null;
    target.linearLayoutColor = null;
    target.linearDeleteInvalid = null;
  }
}
