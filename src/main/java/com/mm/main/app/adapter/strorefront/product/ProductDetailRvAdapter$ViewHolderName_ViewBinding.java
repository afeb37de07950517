package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.CountDownTextView;
import com.mm.storefront.app.R;

/**
 * Connects the name row's views to the holder: SKU name, sale and retail price, remaining time,
 * store name, and the share and price containers. None of them gets a click listener, so unbind() only
 * has to null these seven fields.
 */
public class ProductDetailRvAdapter$ViewHolderName_ViewBinding implements Unbinder {
  private ProductDetailRvAdapter.ViewHolderName target;

  @UiThread
  public ProductDetailRvAdapter$ViewHolderName_ViewBinding(ProductDetailRvAdapter.ViewHolderName target, View source) {
    this.target = target;

    target.textViewSkuName = Utils.findRequiredViewAsType(source, R.id.textViewSkuName, "field 'textViewSkuName'", TextView.class);
    target.tvPriceSale = Utils.findRequiredViewAsType(source, R.id.tvPriceSale, "field 'tvPriceSale'", TextView.class);
    target.tvPriceRetail = Utils.findRequiredViewAsType(source, R.id.tvPriceRetail, "field 'tvPriceRetail'", TextView.class);
    target.remainingTimeTv = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'remainingTimeTv'", CountDownTextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.lnPrice = Utils.findRequiredViewAsType(source, R.id.lnPrice, "field 'lnPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailRvAdapter.ViewHolderName target = this.target;
    // Calling unbind() twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSkuName = null;
    target.tvPriceSale = null;
    target.tvPriceRetail = null;
    target.remainingTimeTv = null;
    target.tvStoreName = null;
    target.llShare = null;
    target.lnPrice = null;
  }
}
