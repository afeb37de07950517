/*
 * Routes a click on a coupon row to the merchant coupon selection adapter's onGenericItemCheck,
 * carrying the holder, coupon and CouponState fixed at construction. It has the same shape as
 * CouponHolderActionClickListener and differs only in calling the check handler instead of the
 * click handler, so which of the two a view is given decides which adapter path runs.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.schema.Coupon;

final class CouponHolderClickListener
    implements View.OnClickListener {
    private final MerchantCouponsSelectionRVAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;
    private final Coupon coupon;
    private final CouponState callback;

    CouponHolderClickListener(MerchantCouponsSelectionRVAdapter adapter,
                              RecyclerView.ViewHolder viewHolder,
                              Coupon coupon,
                              CouponState callback) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.coupon = coupon;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.adapter.onGenericItemCheck(this.viewHolder, this.coupon, this.callback, v);
    }
}
