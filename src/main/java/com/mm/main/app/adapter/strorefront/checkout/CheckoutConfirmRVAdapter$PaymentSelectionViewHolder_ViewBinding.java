/*
 * Binds the four views of a payment choice row to a PaymentSelectionViewHolder, checking each
 * view's class, and nulls them in unbind. The four views are the parent layout, the check box, the
 * name text and the icon. The holder's own constructor hides the check box right after
 * ButterKnife.bind runs, so this binding must set that field first.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter.PaymentSelectionViewHolder;
import com.mm.storefront.app.R;

public class CheckoutConfirmRVAdapter$PaymentSelectionViewHolder_ViewBinding implements Unbinder  {
  private PaymentSelectionViewHolder target;

  @UiThread
  public CheckoutConfirmRVAdapter$PaymentSelectionViewHolder_ViewBinding(
      PaymentSelectionViewHolder target, View source) {
    this.target = target;

    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgPayment = Utils.findRequiredViewAsType(source, R.id.imgPayment, "field 'imgPayment'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PaymentSelectionViewHolder target = this.target;
    // Throws once the binding has already been cleared, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.checkbox = null;
    target.txtName = null;
    target.imgPayment = null;
  }
}
