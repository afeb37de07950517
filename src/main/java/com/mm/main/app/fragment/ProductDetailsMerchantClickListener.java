/*
 * Sends each click to ProductDetailsPageFragment.onMerchantClick, after the GrowingIO agent and
 * then CodeInjectPluginAgent have received the listener and clicked view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsMerchantClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment fragment;

    ProductDetailsMerchantClickListener(ProductDetailsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The view passed on is the one that was clicked, so one listener can serve several views.
        fragment.onMerchantClick(view);
    }
}
