/*
 * Sends a tap on a selectable merchant coupon to MerchantCouponsSelectionRVAdapter.onItemClick,
 * together with the row's view holder, the coupon and a CouponState callback, all fixed when the
 * listener is built. The click is reported to VdsAgent and CodeInjectPluginAgent first.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.schema.Coupon;

final class MerchantCouponSelectionClickListener implements View.OnClickListener {
    private final MerchantCouponsSelectionRVAdapter adapter;
    /**
     * The holder is passed through unchanged; if it is recycled for another coupon, this listener
     * still carries the coupon it was built with.
     */
    private final MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder itemViewHolder;
    private final Coupon coupon;
    private final CouponState callback;

    MerchantCouponSelectionClickListener(MerchantCouponsSelectionRVAdapter adapter,
                                         MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder itemViewHolder,
                                         Coupon coupon,
                                         CouponState callback) {
        this.adapter = adapter;
        this.itemViewHolder = itemViewHolder;
        this.coupon = coupon;
        this.callback = callback;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        adapter.onItemClick(itemViewHolder, coupon, callback, v);
    }
}
