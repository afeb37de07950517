/*
 * Finds the linear container that bindTransactionRecords fills with one inflated row per order
 * transaction and stores it in TransactionRecordHolder; unbind nulls it.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$TransactionRecordHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.TransactionRecordHolder target;

  @UiThread
  public OMSDetailsRvAdapter$TransactionRecordHolder_ViewBinding(
      OMSDetailsRvAdapter.TransactionRecordHolder target, View source) {
    this.target = target;

    // The container is looked up once per holder, and its children then persist across binds;
    // bindTransactionRecords returns early when any are already present.
    target.llTransactionRecord = Utils.findRequiredViewAsType(source, R.id.llTransactionRecord, "field 'llTransactionRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.TransactionRecordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTransactionRecord = null;
  }
}
