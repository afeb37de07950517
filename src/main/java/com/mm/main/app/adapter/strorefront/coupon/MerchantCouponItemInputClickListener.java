/*
 * Hands a click on the coupon input row to the adapter's onInputValidate with the input holder it
 * was built for. It carries no coupon or CouponState, so anything the validation needs must come
 * from that holder or from the adapter itself.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantCouponItemInputClickListener
        implements View.OnClickListener {
    private final MerchantCouponsSelectionRVAdapter adapter;
    private final MerchantCouponsSelectionRVAdapter.MerchantCouponItemInputViewHolder viewHolder;

    MerchantCouponItemInputClickListener(MerchantCouponsSelectionRVAdapter adapter,
                                         MerchantCouponsSelectionRVAdapter.MerchantCouponItemInputViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.adapter.onInputValidate(this.viewHolder, v);
    }
}
