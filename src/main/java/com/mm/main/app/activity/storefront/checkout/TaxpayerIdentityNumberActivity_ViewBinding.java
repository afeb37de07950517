/*
 * Attaches rvTax to the RecyclerView found in source, and wires the confirm button to
 * btnConfirmClick through a debouncing listener, so a double tap confirms once. The button itself
 * is not a field of the activity and is kept here only for unbind. unbind works once, clears the
 * field and removes the listener.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class TaxpayerIdentityNumberActivity_ViewBinding implements Unbinder {
  private TaxpayerIdentityNumberActivity target;

  private View btnConfirmView;

  @UiThread
  public TaxpayerIdentityNumberActivity_ViewBinding(final TaxpayerIdentityNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvTax = Utils.findRequiredViewAsType(source, R.id.rvTax, "field 'rvTax'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'btnConfirmClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxpayerIdentityNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTax = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
