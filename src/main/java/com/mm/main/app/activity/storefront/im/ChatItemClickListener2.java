/*
 * Forwards a click on a chat row view to the adapter's onShipListenerClick, passing the
 * ShipListener captured when this listener was built.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChatItemClickListener2 implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final ShipListener item;

    ChatItemClickListener2(final ChatRvAdapter adapter, final ShipListener shipListener) {
        this.adapter = adapter;
        this.item = shipListener;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // Both agent hooks run before the adapter call, so they have already seen the click even
        // if the handler throws.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onShipListenerClick(item, v);
    }
}
