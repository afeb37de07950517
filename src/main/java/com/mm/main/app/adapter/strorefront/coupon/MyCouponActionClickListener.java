/*
 * Sends a click to MyCouponsListRVAdapter.onGoMerchantClick with the coupon bound at construction;
 * unlike the selection listeners it needs no holder or CouponState, only the adapter and one
 * coupon.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Coupon;

final class MyCouponActionClickListener
        implements View.OnClickListener
{
    private final MyCouponsListRVAdapter adapter;
    private final Coupon coupon;

    MyCouponActionClickListener(MyCouponsListRVAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.adapter.onGoMerchantClick(this.coupon, v);
    }
}
