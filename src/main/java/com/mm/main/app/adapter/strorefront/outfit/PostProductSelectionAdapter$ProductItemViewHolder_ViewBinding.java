/*
 * Binding that ButterKnife.bind creates for PostProductSelectionAdapter's ProductItemViewHolder.
 * The constructor finds the product's text, image and selection views in the item layout and
 * stores each in the matching holder field. findRequiredViewAsType throws with the quoted field
 * name when a view is missing or has another type. unbind clears every field it set, so the holder
 * stops referring to the views.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostProductSelectionAdapter$ProductItemViewHolder_ViewBinding implements Unbinder {
  private PostProductSelectionAdapter.ProductItemViewHolder target;

  @UiThread
  public PostProductSelectionAdapter$ProductItemViewHolder_ViewBinding(
      PostProductSelectionAdapter.ProductItemViewHolder target, View source) {
    this.target = target;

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
    PostProductSelectionAdapter.ProductItemViewHolder target = this.target;
    // target is copied to a local and nulled first, so any later unbind call throws instead of
    // clearing the fields twice.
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
