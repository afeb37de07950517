/*
 * Finds the nested RecyclerView that lists transaction rows, stores it in a
 * TransactionDetailsHolder and clears it on unbind. The holder adds a divider decoration to this
 * view right after binding, so the lookup must succeed first; a second unbind throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$TransactionDetailsHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.TransactionDetailsHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$TransactionDetailsHolder_ViewBinding(
      PendingOrderDetailsRVAdapter.TransactionDetailsHolder target, View source) {
    this.target = target;

    target.rvTransactionDetails = Utils.findRequiredViewAsType(source, R.id.rvTransactionDetails, "field 'rvTransactionDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.TransactionDetailsHolder target = this.target;
    // A null target marks an unbind that already finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTransactionDetails = null;
  }
}
