/*
 * Binds the five views of a tagged-product row to the adapter's nested holder when the binding is
 * built, and nulls them in unbind. Every lookup is required, so a layout missing any of these IDs
 * fails at construction.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostProductRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private PostProductRVAdapter.ProductViewHolder target;

  @UiThread
  public PostProductRVAdapter$ProductViewHolder_ViewBinding(PostProductRVAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // The first two field names differ from their IDs: ImgProduct uses product_image and
    // tvProductName uses product_name.
    target.ImgProduct = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'ImgProduct'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'tvProductName'", TextView.class);
    target.retailPrice = Utils.findRequiredViewAsType(source, R.id.retailPrice, "field 'retailPrice'", TextView.class);
    target.salesPrice = Utils.findRequiredViewAsType(source, R.id.salesPrice, "field 'salesPrice'", TextView.class);
    target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tvInvalid, "field 'tvInvalid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostProductRVAdapter.ProductViewHolder target = this.target;
    // Throws on a second unbind because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImgProduct = null;
    target.tvProductName = null;
    target.retailPrice = null;
    target.salesPrice = null;
    target.tvInvalid = null;
  }
}
