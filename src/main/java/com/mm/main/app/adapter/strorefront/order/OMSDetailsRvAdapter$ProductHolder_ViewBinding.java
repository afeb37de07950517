/*
 * Finds the nested RecyclerView of the product section and stores it in ProductHolder; bindProduct
 * gives it a fresh OrderShipmentRvAdapter each time the row binds, and unbind nulls the field.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$ProductHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.ProductHolder target;

  @UiThread
  public OMSDetailsRvAdapter$ProductHolder_ViewBinding(OMSDetailsRvAdapter.ProductHolder target,
      View source) {
    this.target = target;

    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rvProduct, "field 'rvProduct'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.ProductHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProduct = null;
  }
}
