/*
 * Attaches the twelve views of a merchant subtotal row to a MerChantTotalPriceViewHolder: the
 * constructor resolves each one by id and checks it against the field's type, and unbind sets
 * every one back to null. The holder's own constructor hides buttons and attaches a text watcher
 * to the comment box right after this lookup, so the lookup must finish first. Unbind is
 * single-use; a second call throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$MerChantTotalPriceViewHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.MerChantTotalPriceViewHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$MerChantTotalPriceViewHolder_ViewBinding(
      PendingOrderDetailsRVAdapter.MerChantTotalPriceViewHolder target, View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // The field name and the id differ here: edtComment comes from R.id.comment_box, and the
    // quoted text names the field, so an error message mentions edtComment rather than the id.
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.comment_box, "field 'edtComment'", EditText.class);
    target.fapiaoTitle = Utils.findRequiredViewAsType(source, R.id.fapiaoTitle, "field 'fapiaoTitle'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.imgSelectTax = Utils.findRequiredViewAsType(source, R.id.imgSelectTax, "field 'imgSelectTax'", ImageButton.class);
    // viewCoupon is the only untyped lookup in this row; the adapter only sets a click listener on
    // it, which any View supports.
    target.viewCoupon = Utils.findRequiredView(source, R.id.viewCoupon, "field 'viewCoupon'");
    target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tvCouponTitle, "field 'tvCouponTitle'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", TextView.class);
    target.imgSelectCoupon = Utils.findRequiredViewAsType(source, R.id.imgSelectCoupon, "field 'imgSelectCoupon'", ImageButton.class);
    target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tvShipping, "field 'tvShipping'", TextView.class);
    target.tvShippingPrice = Utils.findRequiredViewAsType(source, R.id.tvShippingPrice, "field 'tvShippingPrice'", TextView.class);
    target.rlTaxReceipt = Utils.findRequiredViewAsType(source, R.id.rlTaxReceipt, "field 'rlTaxReceipt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.MerChantTotalPriceViewHolder target = this.target;
    // Reading and clearing target before touching the fields means a second unbind sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.edtComment = null;
    target.fapiaoTitle = null;
    target.tvTax = null;
    target.imgSelectTax = null;
    target.viewCoupon = null;
    target.tvCouponTitle = null;
    target.tvCouponPrice = null;
    target.imgSelectCoupon = null;
    target.tvShipping = null;
    target.tvShippingPrice = null;
    target.rlTaxReceipt = null;
  }
}
