/*
 * Connects a PaymentSelectionViewHolder to its row: the container, checkbox, name text and payment
 * icon are looked up by id and stored, and unbind clears them. The holder hides the checkbox right
 * after this binding, so these fields must be filled before its constructor uses them.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$PaymentSelectionViewHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.PaymentSelectionViewHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$PaymentSelectionViewHolder_ViewBinding(
      PendingOrderDetailsRVAdapter.PaymentSelectionViewHolder target, View source) {
    this.target = target;

    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgPayment = Utils.findRequiredViewAsType(source, R.id.imgPayment, "field 'imgPayment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.PaymentSelectionViewHolder target = this.target;
    // A null target means unbind already ran; the exception stops the fields from being cleared a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.checkbox = null;
    target.txtName = null;
    target.imgPayment = null;
  }
}
