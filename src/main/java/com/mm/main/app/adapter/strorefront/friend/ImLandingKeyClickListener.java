/*
 * Click handler that reports the tap to both analytics agents, then passes the captured key and
 * merchant, with the clicked view, to the adapter's onPickNewChat.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Merchant;

final class ImLandingKeyClickListener implements View.OnClickListener {
    private final ImLandingRvAdapter adapter;
    private final String key;
    private final Merchant merchant;

    ImLandingKeyClickListener(ImLandingRvAdapter adapter, String key, Merchant merchant) {
        this.adapter = adapter;
        this.key = key;
        this.merchant = merchant;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        // The key and merchant are the ones held when the listener was built; showing a different
        // merchant in the row needs a new listener instance.
        this.adapter.onPickNewChat(key, merchant, view);
    }
}
