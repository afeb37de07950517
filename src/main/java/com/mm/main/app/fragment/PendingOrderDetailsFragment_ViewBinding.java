/*
 * Puts the views of a pending-order details layout into the fields of a
 * PendingOrderDetailsFragment and sends submit-button clicks to its btnSubmitClick method. The
 * constructor looks up each view by id in source. If a view is missing or has the wrong type, the
 * lookup fails with the quoted field description. unbind clears the fields and the listener again,
 * and it may run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsFragment_ViewBinding implements Unbinder {
  private PendingOrderDetailsFragment target;

  /**
   * Holds the submit button apart from target's field, because unbind sets target to null before
   * it removes the click listener.
   */
  private View viewSubmitOrder;

  @UiThread
  public PendingOrderDetailsFragment_ViewBinding(final PendingOrderDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.omsRecyclerView = Utils.findRequiredViewAsType(source, R.id.omsRecyclerView, "field 'omsRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.textViewTotalAmount, "field 'textViewTotalAmount'", TextView.class);
    target.textViewSalePrice = Utils.findRequiredViewAsType(source, R.id.textViewSalePrice, "field 'textViewSalePrice'", TextView.class);
    target.textViewCouponValue = Utils.findRequiredViewAsType(source, R.id.textViewCouponValue, "field 'textViewCouponValue'", TextView.class);
    // The view is fetched untyped once so that the same reference can be cast into the field and
    // can also receive the listener. The description names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "field 'btnSubmitOrder' and method 'btnSubmitClick'");
    target.btnSubmitOrder = Utils.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'", Button.class);
    viewSubmitOrder = view;
    // The debouncing listener drops a tap that comes right after another one, so a quick double
    // tap does not run btnSubmitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsFragment target = this.target;
    // A null target means unbind has already run, so a second call fails at once and does not
    // touch cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.omsRecyclerView = null;
    target.toolbar = null;
    target.textViewTotalAmount = null;
    target.textViewSalePrice = null;
    target.textViewCouponValue = null;
    target.btnSubmitOrder = null;

    viewSubmitOrder.setOnClickListener(null);
    viewSubmitOrder = null;
  }
}
