package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.mm.main.app.view.CountDownTextView;
import com.mm.storefront.app.R;

/**
 * Connects the name row's views to the holder: SKU name, sale and retail price, remaining time,
 * store name, and the share and price containers. None of them gets a click listener, so a() only
 * has to null these seven fields.
 */
public class ProductDetailRvAdapter$ViewHolderName_ViewBinding implements Unbinder {
  private ProductDetailRvAdapter.ViewHolderName target;

  @UiThread
  public ProductDetailRvAdapter$ViewHolderName_ViewBinding(ProductDetailRvAdapter.ViewHolderName target, View source) {
    this.target = target;

    target.textViewSkuName = b.b(source, R.id.textViewSkuName, "field 'textViewSkuName'", TextView.class);
    target.tvPriceSale = b.b(source, R.id.tvPriceSale, "field 'tvPriceSale'", TextView.class);
    target.tvPriceRetail = b.b(source, R.id.tvPriceRetail, "field 'tvPriceRetail'", TextView.class);
    target.remainingTimeTv = b.b(source, R.id.remaining_time, "field 'remainingTimeTv'", CountDownTextView.class);
    target.tvStoreName = b.b(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.llShare = b.b(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.lnPrice = b.b(source, R.id.lnPrice, "field 'lnPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void a() {
    ProductDetailRvAdapter.ViewHolderName target = this.target;
    // Calling a() twice throws, because target is already null after the first call.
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
