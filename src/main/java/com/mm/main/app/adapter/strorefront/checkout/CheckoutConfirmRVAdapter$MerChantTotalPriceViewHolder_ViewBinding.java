/*
 * Binds the views of a merchant total row to the matching fields of a
 * MerChantTotalPriceViewHolder, and clears them again in unbind. These are the price, comment box,
 * coupon, shipping and tax receipt parts. Each view is looked up under source by resource id, and
 * findRequiredView fails when the id is absent. findRequiredViewAsType also checks the view's
 * class, so a layout that changes a widget's type fails here at bind time rather than later when
 * the adapter uses the field.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter.MerChantTotalPriceViewHolder;
import com.mm.storefront.app.R;

public class CheckoutConfirmRVAdapter$MerChantTotalPriceViewHolder_ViewBinding implements Unbinder  {
  private MerChantTotalPriceViewHolder target;

  @UiThread
  public CheckoutConfirmRVAdapter$MerChantTotalPriceViewHolder_ViewBinding(
      MerChantTotalPriceViewHolder target, View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // The edtComment field is filled from the comment_box id, so the field name and the layout id
    // differ; the quoted description names the field in error messages.
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.comment_box, "field 'edtComment'", EditText.class);
    target.fapiaoTitle = Utils.findRequiredViewAsType(source, R.id.fapiaoTitle, "field 'fapiaoTitle'", TextView.class);
    // viewCoupon is taken as a plain View with no class check, and the adapter uses it only as a
    // click target.
    target.viewCoupon = Utils.findRequiredView(source, R.id.viewCoupon, "field 'viewCoupon'");
    target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tvCouponTitle, "field 'tvCouponTitle'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", TextView.class);
    target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tvShipping, "field 'tvShipping'", TextView.class);
    target.tvShippingPrice = Utils.findRequiredViewAsType(source, R.id.tvShippingPrice, "field 'tvShippingPrice'",
        TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.rlTaxReceipt = Utils.findRequiredViewAsType(source, R.id.rlTaxReceipt, "field 'rlTaxReceipt'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MerChantTotalPriceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the null check above and
    // throws instead of running twice.
    this.target = null;

    target.price = null;
    target.edtComment = null;
    target.fapiaoTitle = null;
    target.viewCoupon = null;
    target.tvCouponTitle = null;
    target.tvCouponPrice = null;
    target.tvShipping = null;
    target.tvShippingPrice = null;
    target.tvTax = null;
    target.rlTaxReceipt = null;
  }
}
