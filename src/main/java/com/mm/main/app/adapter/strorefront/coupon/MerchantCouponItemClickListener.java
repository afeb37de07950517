/*
 * Sends a click on a merchant coupon item to the adapter's onItemCheck together with the item
 * holder, coupon and CouponState it was built with, after first handing the click to the two
 * agents.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.schema.Coupon;

final class MerchantCouponItemClickListener
        implements View.OnClickListener {
    private final MerchantCouponsSelectionRVAdapter adapter;
    /**
     * Typed to the item holder rather than any RecyclerView.ViewHolder, so this listener can only
     * be wired to that row kind before it reaches onItemCheck.
     */
    private final MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder viewHolder;
    private final Coupon coupon;
    private final CouponState callback;

    MerchantCouponItemClickListener(MerchantCouponsSelectionRVAdapter adapter,
                                    MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder viewHolder,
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
        this.adapter.onItemCheck(this.viewHolder, this.coupon, this.callback, v);
    }
}
