/*
 * Connects an OrderListFragment's list and empty-state views to the views with matching ids under
 * a layout root, and sends debounced back-to-profile clicks to backToProfileClick(). unbind()
 * clears those fields and the button listener. It may run only once: a second call throws
 * IllegalStateException.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  private View backToProfileView;

  @UiThread
  public OrderListFragment_ViewBinding(final OrderListFragment target, View source) {
    this.target = target;

    View view;
    target.rvAllOrders = Utils.findRequiredViewAsType(source, R.id.rvAllOrders, "field 'rvAllOrders'", RecyclerView.class);
    target.llNoRecord = Utils.findRequiredViewAsType(source, R.id.llNoRecord, "field 'llNoRecord'", LinearLayout.class);
    // The button is looked up only to attach the click handler; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.btnBackToProfile, "method 'backToProfileClick'");
    backToProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToProfileClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail fast.
    this.target = null;

    target.rvAllOrders = null;
    target.llNoRecord = null;

    backToProfileView.setOnClickListener(null);
    backToProfileView = null;
  }
}
