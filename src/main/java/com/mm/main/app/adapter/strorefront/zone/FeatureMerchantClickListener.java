/*
 * Click handler for a featured-merchant row that captures the holder, merchant, page and
 * navigation listener at bind time. On each click it reports the tap to the two analytics agents
 * and then hands everything to the holder's onMerchantClicked, so the holder decides what the tap
 * does.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.Merchant;

final class FeatureMerchantClickListener implements View.OnClickListener {


    private final FeatureMerchantViewHolder holder;
    private final Merchant merchant;
    private final ViewKeyProvider page;
    private final NavigationListener callback;

    FeatureMerchantClickListener(FeatureMerchantViewHolder holder,
                                 Merchant merchant, ViewKeyProvider page,
                                 NavigationListener callback) {
        this.holder = holder;
        this.merchant = merchant;
        this.page = page;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Both tracking calls run before the holder's handler, so the tap is reported before any
        // navigation the holder starts.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        holder.onMerchantClicked(merchant, page, callback, v);
    }
}
