/*
 * Finds the four amount texts and the four optional rows of an order cost section and stores them
 * in CostHolder, where bindCost writes the amounts and shows or hides each row; unbind clears the
 * same ten fields. The constructor runs once per holder, through ButterKnife.bind in the holder's
 * constructor, so every lookup happens on the view inflated from the cost layout.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$CostHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.CostHolder target;

  @UiThread
  public OMSDetailsRvAdapter$CostHolder_ViewBinding(OMSDetailsRvAdapter.CostHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name in its message, if the
    // id is absent from source or the view is not of the requested type, so the layout must keep
    // all ten ids.
    target.txvShipmentCost = Utils.findRequiredViewAsType(source, R.id.txvShipmentCost, "field 'txvShipmentCost'", TextView.class);
    target.txvMerchantDiscount = Utils.findRequiredViewAsType(source, R.id.txvMerchantDiscount, "field 'txvMerchantDiscount'", TextView.class);
    target.txvMyMMDiscount = Utils.findRequiredViewAsType(source, R.id.txvMyMMDiscount, "field 'txvMyMMDiscount'", TextView.class);
    target.txvTotalCost = Utils.findRequiredViewAsType(source, R.id.txvTotalCost, "field 'txvTotalCost'", TextView.class);
    target.txvAdditionalCharge = Utils.findRequiredViewAsType(source, R.id.txvAdditionalCharge, "field 'txvAdditionalCharge'", TextView.class);
    target.txvDiscount = Utils.findRequiredViewAsType(source, R.id.txvDiscount, "field 'txvDiscount'", TextView.class);
    target.rlOrderDiscount = Utils.findRequiredViewAsType(source, R.id.rlOrderDiscount, "field 'rlOrderDiscount'", RelativeLayout.class);
    target.rlMyMMDiscount = Utils.findRequiredViewAsType(source, R.id.rlMyMMDiscount, "field 'rlMyMMDiscount'", RelativeLayout.class);
    target.rlAdditionalCharge = Utils.findRequiredViewAsType(source, R.id.rlAdditionalCharge, "field 'rlAdditionalCharge'", RelativeLayout.class);
    target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.rlDiscount, "field 'rlDiscount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.CostHolder target = this.target;
    // target is read and cleared before any field is touched, so a second unbind fails here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvShipmentCost = null;
    target.txvMerchantDiscount = null;
    target.txvMyMMDiscount = null;
    target.txvTotalCost = null;
    target.txvAdditionalCharge = null;
    target.txvDiscount = null;
    target.rlOrderDiscount = null;
    target.rlMyMMDiscount = null;
    target.rlAdditionalCharge = null;
    target.rlDiscount = null;
  }
}
