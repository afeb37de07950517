/*
 * Finds the nested RecyclerView of the transaction details section and stores it in
 * TransactionDetailsHolder, whose constructor adds a divider decoration right after this lookup.
 * bindTransactionDetails then fills it with four label-value rows, and unbind nulls the field.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$TransactionDetailsHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.TransactionDetailsHolder target;

  @UiThread
  public OMSDetailsRvAdapter$TransactionDetailsHolder_ViewBinding(
      OMSDetailsRvAdapter.TransactionDetailsHolder target, View source) {
    this.target = target;

    // The view must be a RecyclerView; a missing or mistyped view throws IllegalStateException
    // before the decoration is added.
    target.rvTransactionDetails = Utils.findRequiredViewAsType(source, R.id.rvTransactionDetails, "field 'rvTransactionDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.TransactionDetailsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTransactionDetails = null;
  }
}
