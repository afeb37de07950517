/*
 * Connects the cart header holder to its inflated layout. The constructor looks up the voucher
 * field, coupon label, banner, placeholder image, page indicator and top view by id and stores
 * each one in the holder's fields. unbind later sets those fields back to null. The holder creates
 * this object through ButterKnife.bind and keeps it as its Unbinder, so construction comes first
 * and unbind at most once after it.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class ShoppingCartRVAdapter$ShoppingCartHeaderViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartRVAdapter.ShoppingCartHeaderViewHolder target;

  /**
   * Every lookup is required. If an id is absent from source, or the view found is not of the
   * named class, the call throws with the quoted field name in its message, so the layout and the
   * holder's fields must stay in step.
   */
  @UiThread
  public ShoppingCartRVAdapter$ShoppingCartHeaderViewHolder_ViewBinding(
      ShoppingCartRVAdapter.ShoppingCartHeaderViewHolder target, View source) {
    this.target = target;

    target.edVoucherCode = Utils.findRequiredViewAsType(source, R.id.voucher_code, "field 'edVoucherCode'", EditText.class);
    target.txtCoupon = Utils.findRequiredViewAsType(source, R.id.txtCoupon, "field 'txtCoupon'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.ivDummy = Utils.findRequiredViewAsType(source, R.id.ivDummy, "field 'ivDummy'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and then nulled before the fields are cleared. A second unbind therefore
    // throws "Bindings already cleared." instead of running again, and the holder keeps no
    // references to the views.
    ShoppingCartRVAdapter.ShoppingCartHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edVoucherCode = null;
    target.txtCoupon = null;
    target.bannerView = null;
    target.ivDummy = null;
    target.indicator = null;
    target.topView = null;
  }
}
