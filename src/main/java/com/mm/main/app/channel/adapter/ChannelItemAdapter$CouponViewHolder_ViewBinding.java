/*
 * Binds the coupon row's views with ButterKnife. The constructor finds each required child view by
 * id in the row and stores it, cast, in the holder's matching field, and unbind clears those
 * fields again. The binder keeps its holder only until unbind, so a second unbind finds it gone
 * and throws.
 */
package com.mm.main.app.channel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChannelItemAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private ChannelItemAdapter.CouponViewHolder target;

  @UiThread
  public ChannelItemAdapter$CouponViewHolder_ViewBinding(ChannelItemAdapter.CouponViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is missing from the layout or the
    // view is not of the given class, so layout and field types must change together.
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.use_tv, "field 'tvUse'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", TextView.class);
    target.tvCouponContent = Utils.findRequiredViewAsType(source, R.id.tvCouponContent, "field 'tvCouponContent'", TextView.class);
    target.tvMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tvMoneyUnit, "field 'tvMoneyUnit'", TextView.class);
    target.tvClaimed = Utils.findRequiredViewAsType(source, R.id.tv_claimed, "field 'tvClaimed'", ImageView.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelItemAdapter.CouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUse = null;
    target.tvCouponPrice = null;
    target.tvCouponContent = null;
    target.tvMoneyUnit = null;
    target.tvClaimed = null;
    target.logoImg = null;
  }
}
