/*
 * Passes a click to MyCouponsListRVAdapter.onHomePageClick along with the coupon it was built for;
 * it differs from MyCouponActionClickListener only in which adapter method it calls.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Coupon;

final class MyCouponClickListener
        implements View.OnClickListener
{
    private final MyCouponsListRVAdapter adapter;
    private final Coupon coupon;

    MyCouponClickListener(MyCouponsListRVAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.adapter.onHomePageClick(this.coupon, v);
    }
}
