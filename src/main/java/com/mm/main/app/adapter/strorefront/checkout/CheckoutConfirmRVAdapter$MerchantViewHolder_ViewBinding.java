/*
 * Binds the brand image and name text of a merchant header row to a MerchantViewHolder and
 * releases them on unbind. The constructor runs on the UI thread with the row's inflated root, and
 * unbind throws if it is called a second time.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter.MerchantViewHolder;
import com.mm.storefront.app.R;

public class CheckoutConfirmRVAdapter$MerchantViewHolder_ViewBinding implements Unbinder  {
  private MerchantViewHolder target;

  @UiThread
  public CheckoutConfirmRVAdapter$MerchantViewHolder_ViewBinding(MerchantViewHolder target,
      View source) {
    this.target = target;

    // The image comes from the shopping_cart_image_brand id, not from an id named after the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image_brand, "field 'imageView'", ImageView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MerchantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewDesc = null;
  }
}
