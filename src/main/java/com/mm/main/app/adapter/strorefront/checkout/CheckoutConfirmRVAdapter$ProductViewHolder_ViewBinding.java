/*
 * Binds the ten views of a product row in the checkout list to a ProductViewHolder and releases
 * them on unbind. These are the name, color, size, image, both prices, quantity, the color and
 * size wrappers and the brand name. Each lookup checks the view's class, so a layout whose id
 * points at another widget type fails here rather than later. The adapter hides or shows the two
 * LinearLayout wrappers on every bind, so both must exist in the layout.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter.ProductViewHolder;
import com.mm.storefront.app.R;

public class CheckoutConfirmRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  @UiThread
  public CheckoutConfirmRVAdapter$ProductViewHolder_ViewBinding(ProductViewHolder target,
      View source) {
    this.target = target;

    // Most ids here carry a shopping_cart prefix while the fields do not; the description string
    // names the field for error messages.
    target.productName = Utils.findRequiredViewAsType(source, R.id.shopping_cart_product_name, "field 'productName'", TextView.class);
    target.productColor = Utils.findRequiredViewAsType(source, R.id.shopping_cart_color, "field 'productColor'", TextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.shopping_cart_size, "field 'productSize'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.shopping_cart_price, "field 'productPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.linearLayoutSize = Utils.findRequiredViewAsType(source, R.id.shopping_cart_size_ll, "field 'linearLayoutSize'", LinearLayout.class);
    target.linearLayoutColor = Utils.findRequiredViewAsType(source, R.id.shopping_cart_color_ll, "field 'linearLayoutColor'", LinearLayout.class);
    target.productBrandName = Utils.findRequiredViewAsType(source, R.id.product_brand_name, "field 'productBrandName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a later unbind throw instead of clearing fields of a holder that
    // was already released.
    this.target = null;

    target.productName = null;
    target.productColor = null;
    target.productSize = null;
    target.productImage = null;
    target.productPrice = null;
    target.originalPrice = null;
    target.quantity = null;
    target.linearLayoutSize = null;
    target.linearLayoutColor = null;
    target.productBrandName = null;
  }
}
