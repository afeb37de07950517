/*
 * Forwards a tap on a coupon row to the merchant coupon selection adapter's onGenericItemClick,
 * passing along the holder, coupon and CouponState captured when the listener was built. Because
 * those fields are final, a row rebound to a different coupon needs a new listener, or clicks will
 * still report the old coupon.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.schema.Coupon;

final class CouponHolderActionClickListener
        implements View.OnClickListener {
    private final MerchantCouponsSelectionRVAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;
    private final Coupon coupon;
    private final CouponState callback;

    CouponHolderActionClickListener(MerchantCouponsSelectionRVAdapter adapter,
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
        // Both agents are called before the adapter handler, so they run on every click even if
        // the handler later throws.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.adapter.onGenericItemClick(this.viewHolder, this.coupon, this.callback, v);
    }
}
