/*
 * Connects a ProductDetailsPageFragment to the many views of its layout and wires one click
 * handler. The constructor looks up each view by id and stores it on the matching field of the
 * target. It also attaches a debounced listener that calls onClickImgCloseSuggestCoupon on taps of
 * imgCloseSuggestCoupon. unbind nulls every stored field, removes that single listener and can run
 * only once. Every lookup here is required, so a layout without one of these ids fails while
 * binding rather than leaving a field null.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductDetailsPageFragment_ViewBinding implements Unbinder {
  private ProductDetailsPageFragment target;

  /**
   * Holds the close button of the coupon suggestion, which has no field on the target. This
   * reference is the only way unbind can reach it again.
   */
  private View imgCloseSuggestCouponView;

  @UiThread
  public ProductDetailsPageFragment_ViewBinding(final ProductDetailsPageFragment target,
      View source) {
    this.target = target;

    View view;
    // The layout id listView is bound to a field named recyclerView and must be a RecyclerView;
    // the id and field names differ but the types must match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    // blurLayer and buyItemView are bound as plain View with no type check, so any view type under
    // those ids is accepted.
    target.blurLayer = Utils.findRequiredView(source, R.id.blurLayer, "field 'blurLayer'");
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.titleImage, "field 'titleImage'", ImageView.class);
    target.tvCS = Utils.findRequiredViewAsType(source, R.id.tvCS, "field 'tvCS'", TextView.class);
    target.tvCreatePost = Utils.findRequiredViewAsType(source, R.id.tvCreatePost, "field 'tvCreatePost'", TextView.class);
    target.tvWishList = Utils.findRequiredViewAsType(source, R.id.tvWishList, "field 'tvWishList'", TextView.class);
    target.imageViewWishList = Utils.findRequiredViewAsType(source, R.id.imageViewWishList, "field 'imageViewWishList'", ImageView.class);
    target.imageViewAddPost = Utils.findRequiredViewAsType(source, R.id.imageViewAddPost, "field 'imageViewAddPost'", ImageView.class);
    target.imageViewIm = Utils.findRequiredViewAsType(source, R.id.imageViewIm, "field 'imageViewIm'", ImageView.class);
    target.btnCheckout = Utils.findRequiredViewAsType(source, R.id.btnCheckout, "field 'btnCheckout'", Button.class);
    target.btnAddToCart = Utils.findRequiredViewAsType(source, R.id.btnAddToCart, "field 'btnAddToCart'", Button.class);
    target.buyItemView = Utils.findRequiredView(source, R.id.buy_item_view_included, "field 'buyItemView'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.imgCouponLabel = Utils.findRequiredViewAsType(source, R.id.imgCouponLabel, "field 'imgCouponLabel'", ImageView.class);
    target.tvCouponInfo = Utils.findRequiredViewAsType(source, R.id.tvCouponInfo, "field 'tvCouponInfo'", TextView.class);
    target.tvInactive = Utils.findRequiredViewAsType(source, R.id.tvInactive, "field 'tvInactive'", TextView.class);
    // The id continue_shopping_btn maps to the field continueShopping and must be a Button.
    target.continueShopping = Utils.findRequiredViewAsType(source, R.id.continue_shopping_btn, "field 'continueShopping'", Button.class);
    target.llNoResultLayout = Utils.findRequiredViewAsType(source, R.id.llNoResultLayout, "field 'llNoResultLayout'", LinearLayout.class);
    target.rlPopupCouponSuggestion = Utils.findRequiredViewAsType(source, R.id.rlPopupCouponSuggestion, "field 'rlPopupCouponSuggestion'", RelativeLayout.class);
    // imgAnimation must be a CircleImageView from the hdodenhof library, not a plain ImageView, or
    // the type check fails.
    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.imgAnimation, "field 'imgAnimation'", CircleImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.llCreatePost = Utils.findRequiredViewAsType(source, R.id.llCreatePost, "field 'llCreatePost'", LinearLayout.class);
    // A method-only binding: the view is looked up for its click handler alone, so there is no
    // cast and no field assignment.
    view = Utils.findRequiredView(source, R.id.imgCloseSuggestCoupon, "method 'onClickImgCloseSuggestCoupon'");
    imgCloseSuggestCouponView = view;
    // Taps are debounced, so a quick double tap calls onClickImgCloseSuggestCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImgCloseSuggestCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailsPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind throws on the check above
    // instead of running again.
    this.target = null;

    target.recyclerView = null;
    target.blurLayer = null;
    target.titleImage = null;
    target.tvCS = null;
    target.tvCreatePost = null;
    target.tvWishList = null;
    target.imageViewWishList = null;
    target.imageViewAddPost = null;
    target.imageViewIm = null;
    target.btnCheckout = null;
    target.btnAddToCart = null;
    target.buyItemView = null;
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.btnRetry = null;
    target.imgCouponLabel = null;
    target.tvCouponInfo = null;
    target.tvInactive = null;
    target.continueShopping = null;
    target.llNoResultLayout = null;
    target.rlPopupCouponSuggestion = null;
    target.imgAnimation = null;
    target.tvError = null;
    target.llCreatePost = null;

    // This removes the listener's reference to the target, which would otherwise outlive the
    // unbound view.
    imgCloseSuggestCouponView.setOnClickListener(null);
    imgCloseSuggestCouponView = null;
  }
}
