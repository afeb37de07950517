/*
 * Binds the merchant landing fragment's toolbar, header, coupon and follower views from an
 * inflated layout into its fields, and wires two click handlers. It also clears all of them on
 * unbind. The constructor first lets the parent binding handle the inherited search criteria
 * views, then looks up each required view by id. Unbind clears this class's fields and listeners
 * before delegating back to the parent. Each binding can be unbound only once, because the second
 * call finds the target already null and throws.
 */
package com.mm.main.app.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.ButtonMerchantFollowFeature;
import com.mm.storefront.app.R;

public class MerchantLandingFragment_ViewBinding extends BaseLandingSearchCriteriaFragment_ViewBinding {
  /**
   * Held until unbind so the fragment's fields can be cleared; null afterwards marks the binding
   * as spent.
   */
  private MerchantLandingFragment target;

  /**
   * Kept so unbind can detach the click listener; the same view is also stored in the fragment's
   * txvFollowerCount field.
   */
  private View followerCountView;

  /**
   * Kept only for unbind, because the claim-more-coupon row has no field in the fragment, only a
   * click handler.
   */
  private View claimMoreCouponView;

  @UiThread
  public MerchantLandingFragment_ViewBinding(final MerchantLandingFragment target, View source) {
    // The parent binding runs first, so the inherited views are bound before this subclass's
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.mmToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mmToolbar'", Toolbar.class);
    target.layoutHeader = Utils.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.ivToolbarLogo = Utils.findRequiredViewAsType(source, R.id.ivToolbarLogo, "field 'ivToolbarLogo'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.imgBackGround = Utils.findRequiredViewAsType(source, R.id.imgBackGround, "field 'imgBackGround'", ImageView.class);
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    // Looked up as a plain View so one reference serves both the typed field and the listener; the
    // message names both uses in the missing-view error.
    view = Utils.findRequiredView(source, R.id.txvFollowerCount, "field 'txvFollowerCount' and method 'onFollowerCountClick'");
    target.txvFollowerCount = Utils.castView(view, R.id.txvFollowerCount, "field 'txvFollowerCount'", TextView.class);
    followerCountView = view;
    // A debounced click forwards to the fragment's follower count handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowerCountClick();
      }
    });
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonMerchantFollowFeature.class);
    // The field btnProfileSearch is bound to the search_layout id, not an id of its own name.
    target.btnProfileSearch = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'btnProfileSearch'", RelativeLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", ImageView.class);
    target.llFollowCountLayout = Utils.findRequiredViewAsType(source, R.id.llFollowCountLayout, "field 'llFollowCountLayout'", LinearLayout.class);
    target.lnNameLayout = Utils.findRequiredViewAsType(source, R.id.lnNameLayout, "field 'lnNameLayout'", LinearLayout.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rvCoupon, "field 'rvCoupon'", RecyclerView.class);
    target.lnCouponInfo = Utils.findRequiredViewAsType(source, R.id.lnCouponInfo, "field 'lnCouponInfo'", LinearLayout.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    // No field is assigned for this id; the view is looked up only to carry the coupon selection
    // click.
    view = Utils.findRequiredView(source, R.id.rlClaimMoreCoupon, "method 'openMerchantCouponSelection'");
    claimMoreCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMerchantCouponSelection();
      }
    });
  }

  @Override
  public void unbind() {
    MerchantLandingFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the already nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.mmToolbar = null;
    target.layoutHeader = null;
    target.tvToolbarTitle = null;
    target.ivToolbarLogo = null;
    target.tabs = null;
    target.imgBackGround = null;
    target.txvName = null;
    target.imgAvatar = null;
    target.txvFollowerCount = null;
    target.btnFollow = null;
    target.btnProfileSearch = null;
    target.btnShare = null;
    target.btnChat = null;
    target.llFollowCountLayout = null;
    target.lnNameLayout = null;
    target.rvCoupon = null;
    target.lnCouponInfo = null;
    target.searchTv = null;

    // Listeners are removed so the views no longer hold the anonymous classes, which reference the
    // fragment.
    followerCountView.setOnClickListener(null);
    followerCountView = null;
    claimMoreCouponView.setOnClickListener(null);
    claimMoreCouponView = null;

    // Parent fields are cleared last, after this subclass's own.
    super.unbind();
  }
}
