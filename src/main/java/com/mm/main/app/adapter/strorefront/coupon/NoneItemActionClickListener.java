/*
 * Forwards a click on the selection list's none row to the adapter's onNoneClick, with the none
 * holder, coupon and CouponState captured at construction and the clicked view as the last
 * argument.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.schema.Coupon;

final class NoneItemActionClickListener
        implements View.OnClickListener {
    private final MerchantCouponsSelectionRVAdapter adapter;
    /**
     * Typed to the none holder, so this listener can only be wired to that row kind;
     * NoneItemClickListener takes the same four values but calls onNoneCheck instead.
     */
    private final MerchantCouponsSelectionRVAdapter.MerchantCouponItemNoneViewHolder viewHolder;
    private final Coupon coupon;
    private final CouponState callback;

    NoneItemActionClickListener(MerchantCouponsSelectionRVAdapter adapter,
                                MerchantCouponsSelectionRVAdapter.MerchantCouponItemNoneViewHolder viewHolder,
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
        this.adapter.onNoneClick(this.viewHolder, this.coupon, this.callback, v);
    }
}
