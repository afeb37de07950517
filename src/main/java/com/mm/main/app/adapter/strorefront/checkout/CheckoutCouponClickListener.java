/*
 * Forwards a click on a merchant coupon row to the owning CheckoutConfirmRVAdapter. The coupon
 * entry and merchant captured at construction travel with the click, so one shared adapter method
 * can tell which row was tapped. Each click goes first to VdsAgent and CodeInjectPluginAgent, then
 * to onMerchantCouponClick with the clicked view.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CheckoutEntry;
import com.mm.main.app.checkout.CheckoutMerchant;

final class CheckoutCouponClickListener implements View.OnClickListener {

    CheckoutCouponClickListener(@NonNull CheckoutConfirmRVAdapter adapter, @NonNull CheckoutEntry couponItem, @NonNull CheckoutMerchant item) {
        this.adapter = adapter;
        this.couponItem = couponItem;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onMerchantCouponClick(couponItem, item, view);
    }

    private final CheckoutConfirmRVAdapter adapter;
    private final CheckoutEntry couponItem;
    private final CheckoutMerchant item;
}
