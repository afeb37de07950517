/*
 * Connects a PopupCouponDialogFragment to its layout's views and to the click handler of its
 * "more" text. The constructor finds each view by id and stores it on the target's fields. It also
 * routes debounced taps on more_tv to gotoCoupon. unbind clears the fields, removes that click
 * listener and can run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PopupCouponDialogFragment_ViewBinding implements Unbinder {
  private PopupCouponDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener from more_tv after the target's own moreTv
   * field has been cleared.
   */
  private View moreTvView;

  @UiThread
  public PopupCouponDialogFragment_ViewBinding(final PopupCouponDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.couponRv = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponRv'", RecyclerView.class);
    target.exitSpace = Utils.findRequiredView(source, R.id.exitSpace, "field 'exitSpace'");
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title_tv, "field 'normalTitle'", TextView.class);
    target.inviteTitle = Utils.findRequiredViewAsType(source, R.id.invite_title_tv, "field 'inviteTitle'", TextView.class);
    target.inviteName = Utils.findRequiredViewAsType(source, R.id.invite_name_tv, "field 'inviteName'", TextView.class);
    // A single lookup serves both the field and the click handler. The message names both so that
    // a missing view can be traced.
    view = Utils.findRequiredView(source, R.id.more_tv, "field 'moreTv' and method 'gotoCoupon'");
    target.moreTv = Utils.castView(view, R.id.more_tv, "field 'moreTv'", TextView.class);
    moreTvView = view;
    // ButterKnife's DebouncingOnClickListener drops a tap that arrives before the previous one has
    // been handled, so gotoCoupon is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoCoupon();
      }
    });
    target.maskIv = Utils.findRequiredViewAsType(source, R.id.mask_iv, "field 'maskIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupCouponDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponRv = null;
    target.exitSpace = null;
    target.imgClose = null;
    target.normalTitle = null;
    target.inviteTitle = null;
    target.inviteName = null;
    target.moreTv = null;
    target.maskIv = null;

    // Removing the listener drops the anonymous class's reference to the target, so the fragment
    // is not kept alive by the view.
    moreTvView.setOnClickListener(null);
    moreTvView = null;
  }
}
