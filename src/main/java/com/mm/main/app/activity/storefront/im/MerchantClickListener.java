/*
 * Sends taps on a merchant item to ChatRvAdapter.onMerchantClick along with the message and
 * merchant bound at construction, after first passing the click to VdsAgent and
 * CodeInjectPluginAgent.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Msg;

final class MerchantClickListener implements View.OnClickListener {

    private final ChatRvAdapter adapter;
    private final Msg msg;
    private final Merchant merchant;

    MerchantClickListener(ChatRvAdapter adapter, Msg msg, Merchant merchant) {
        this.adapter = adapter;
        this.msg = msg;
        this.merchant = merchant;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The agent calls run first, so they see the click even if the adapter handler throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        adapter.onMerchantClick(msg, merchant, view);
    }

}
