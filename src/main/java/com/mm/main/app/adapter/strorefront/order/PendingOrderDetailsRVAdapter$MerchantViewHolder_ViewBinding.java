/*
 * Binds the brand logo, merchant name text and two buttons of a merchant header row into a
 * MerchantViewHolder, and unbind releases them. A missing id or a view of the wrong class fails at
 * construction with the field named in the message; calling unbind twice throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.MerchantViewHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$MerchantViewHolder_ViewBinding(
      PendingOrderDetailsRVAdapter.MerchantViewHolder target, View source) {
    this.target = target;

    // Ids and field names differ here: imageView reads shopping_cart_image_brand and
    // btnContactMerchant reads button_contact_merchant.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image_brand, "field 'imageView'", ImageView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
    target.btnContactMerchant = Utils.findRequiredViewAsType(source, R.id.button_contact_merchant, "field 'btnContactMerchant'", Button.class);
    target.crossBorderBtn = Utils.findRequiredViewAsType(source, R.id.crossBorderBtn, "field 'crossBorderBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.MerchantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewDesc = null;
    target.btnContactMerchant = null;
    target.crossBorderBtn = null;
  }
}
