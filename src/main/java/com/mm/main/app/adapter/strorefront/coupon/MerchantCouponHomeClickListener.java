/*
 * Routes a tap to MerchantCouponsListRVAdapter.onCouponItemClick for the coupon captured at
 * construction, after passing the click to VdsAgent and CodeInjectPluginAgent.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Coupon;

final class MerchantCouponHomeClickListener implements View.OnClickListener {
    private final MerchantCouponsListRVAdapter adapter;
    private final Coupon coupon;

    MerchantCouponHomeClickListener(MerchantCouponsListRVAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // Both agents are called before the adapter, so the click is reported even if the item
        // handler throws.
        adapter.onCouponItemClick(coupon, v);
    }
}
