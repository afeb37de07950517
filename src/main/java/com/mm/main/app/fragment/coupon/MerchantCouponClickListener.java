/*
 * Dialog button listener that reports each click to two analytics agents, then passes the dialog
 * and the pressed button index to the owning fragment's onUnpaidOrdersClick, which handles the
 * actual response.
 */
package com.mm.main.app.fragment.coupon;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantCouponClickListener implements DialogInterface.OnClickListener {

    private final MerchantCouponSelectionFragment fragment;

    MerchantCouponClickListener(MerchantCouponSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        fragment.onUnpaidOrdersClick(dialog, which);
    }
}
