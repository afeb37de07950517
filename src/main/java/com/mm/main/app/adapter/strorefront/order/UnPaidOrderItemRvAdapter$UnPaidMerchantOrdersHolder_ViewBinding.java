/*
 * Finds the eight views of an unpaid merchant-orders row and stores them in
 * UnPaidMerchantOrdersHolder, then nulls the same eight fields on unbind. No listeners are
 * attached here; the adapter sets the click handlers when it binds data. A second unbind throws,
 * because the first call clears target.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UnPaidOrderItemRvAdapter$UnPaidMerchantOrdersHolder_ViewBinding implements Unbinder {
  private UnPaidOrderItemRvAdapter.UnPaidMerchantOrdersHolder target;

  @UiThread
  public UnPaidOrderItemRvAdapter$UnPaidMerchantOrdersHolder_ViewBinding(
      UnPaidOrderItemRvAdapter.UnPaidMerchantOrdersHolder target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup throw while the holder is
    // being constructed.
    target.rlHeaderBrand = Utils.findRequiredViewAsType(source, R.id.rlHeaderBrand, "field 'rlHeaderBrand'", RelativeLayout.class);
    target.ivBrandImageView = Utils.findRequiredViewAsType(source, R.id.ivBrandImageView, "field 'ivBrandImageView'", ImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tvBrandName, "field 'tvBrandName'", TextView.class);
    target.crossBorderBtn = Utils.findRequiredViewAsType(source, R.id.crossBorderBtn, "field 'crossBorderBtn'", AppCompatButton.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    // divider1 is kept as a plain View, so the lookup checks only that it is present, not its
    // type.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnPaidOrderItemRvAdapter.UnPaidMerchantOrdersHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHeaderBrand = null;
    target.ivBrandImageView = null;
    target.tvBrandName = null;
    target.crossBorderBtn = null;
    target.rvItem = null;
    target.divider1 = null;
    target.llRootView = null;
    target.llMainContainer = null;
  }
}
