/*
 * Wires a CheckoutFragment to the views of its inflated layout and later detaches them. The
 * constructor looks up each view by resource id below the given root and stores it in the matching
 * fragment field. unbind clears those fields again, and it may run only once per binding.
 * Construction must happen on the UI thread, after the layout exists and before the fragment reads
 * any of these fields.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MMPriceView;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment until unbind runs; unbind uses a null here to detect a second call.
 */
public class CheckoutFragment_ViewBinding implements Unbinder {
  private CheckoutFragment target;

  @UiThread
  public CheckoutFragment_ViewBinding(CheckoutFragment target, View source) {
    // Kept so that unbind can later reach the same fragment whose fields it filled.
    this.target = target;

    // Each lookup searches below source by id and casts the result to the given class. A missing
    // id, or a view of another class, throws with the quoted field text in the message. Any layout
    // change must therefore keep these ids and view classes.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    // The field name differs from the id: frameLayout is the view whose id is exitSpace.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.exitSpace, "field 'frameLayout'", FrameLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.checkoutPopup = Utils.findRequiredViewAsType(source, R.id.checkoutPopup, "field 'checkoutPopup'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view class in the layout fits here.
    target.summaryView = Utils.findRequiredView(source, R.id.summaryView, "field 'summaryView'");
    target.txvStyleStatus = Utils.findRequiredViewAsType(source, R.id.txvStyleStatus, "field 'txvStyleStatus'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
    target.textViewBrandName = Utils.findRequiredViewAsType(source, R.id.textViewBrandName, "field 'textViewBrandName'", TextView.class);
    target.btnCollectCoupon = Utils.findRequiredViewAsType(source, R.id.btnCollectCoupon, "field 'btnCollectCoupon'", TextView.class);
    target.textViewSkuName = Utils.findRequiredViewAsType(source, R.id.textViewSkuName, "field 'textViewSkuName'", TextView.class);
    target.viewPrices = Utils.findRequiredViewAsType(source, R.id.viewPrices, "field 'viewPrices'", MMPriceView.class);
    target.rvCheckout = Utils.findRequiredViewAsType(source, R.id.rvCheckout, "field 'rvCheckout'", RecyclerView.class);
    target.textViewAmountLabel = Utils.findRequiredViewAsType(source, R.id.textViewAmountLabel, "field 'textViewAmountLabel'", TextView.class);
    target.textViewSummaryPrice = Utils.findRequiredViewAsType(source, R.id.textViewSummaryPrice, "field 'textViewSummaryPrice'", TextView.class);
    target.textViewNumberLabel = Utils.findRequiredViewAsType(source, R.id.textViewNumberLabel, "field 'textViewNumberLabel'", TextView.class);
    // These three buttons come from the snake-case ids btn_purchase, btn_confirm and
    // btn_add_to_cart.
    target.btnPurchase = Utils.findRequiredViewAsType(source, R.id.btn_purchase, "field 'btnPurchase'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnAddCart = Utils.findRequiredViewAsType(source, R.id.btn_add_to_cart, "field 'btnAddCart'", Button.class);
    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.imgAnimation, "field 'imgAnimation'", CircleImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutFlashSaleTag = Utils.findRequiredView(source, R.id.layout_flash_sale_tag, "field 'layoutFlashSaleTag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so a repeated call hits the check above and throws
    // instead of clearing twice.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view tree; reading any of
    // them after this returns null.
    target.rootView = null;
    target.frameLayout = null;
    target.tvError = null;
    target.checkoutPopup = null;
    target.summaryView = null;
    target.txvStyleStatus = null;
    target.productImageView = null;
    target.textViewBrandName = null;
    target.btnCollectCoupon = null;
    target.textViewSkuName = null;
    target.viewPrices = null;
    target.rvCheckout = null;
    target.textViewAmountLabel = null;
    target.textViewSummaryPrice = null;
    target.textViewNumberLabel = null;
    target.btnPurchase = null;
    target.btnConfirm = null;
    target.btnAddCart = null;
    target.imgAnimation = null;
    target.toolbar = null;
    target.layoutFlashSaleTag = null;
  }
}
