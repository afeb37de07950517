/*
 * Handles clicks on a bound coupon row: it reports the click to both tracking agents, then hands
 * the coupon and context captured at bind time to the view holder, which chooses between opening a
 * page, asking for login and claiming the coupon.
 */
package com.mm.main.app.channel.adapter;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Coupon;

final class CouponClickListener implements View.OnClickListener {
  private final ChannelItemAdapter.CouponViewHolder holder;

  private final Coupon coupon;

  private final Context context;

  CouponClickListener(ChannelItemAdapter.CouponViewHolder holder, Coupon coupon, Context context) {
    this.holder = holder;
    this.coupon = coupon;
    this.context = context;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    holder.handleClick(coupon, context, view);
  }
}
