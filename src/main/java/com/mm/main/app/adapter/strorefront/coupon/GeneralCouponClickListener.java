/*
 * Forwards a tap on a coupon row to the owning GeneralCouponRVAdapter as a remark click, after
 * reporting the click to VdsAgent and CodeInjectPluginAgent.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Coupon;

final class GeneralCouponClickListener implements View.OnClickListener {
    private final GeneralCouponRVAdapter adapter;
    private final Coupon coupon;

    GeneralCouponClickListener(GeneralCouponRVAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // The coupon is fixed when the listener is built, so each bound row needs its own listener
        // instance.
        adapter.onRemarkClick(coupon, v);
    }
}
