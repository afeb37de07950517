/*
 * Captures a message and a brand at construction and, on click, hands both plus the clicked view
 * to ChatRvAdapter.onBrandClick.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Msg;

final class MsgBrandClickListener implements View.OnClickListener {
    private final Msg msg;
    private final Brand brand;
    private final ChatRvAdapter adapter;

    /**
     * Parameters come in the order adapter, message, brand, which differs from the field order, so
     * callers must follow this signature.
     */
    MsgBrandClickListener(final ChatRvAdapter adapter, final Msg data, final Brand brand) {
        this.adapter = adapter;
        this.msg = data;
        this.brand = brand;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // Agent hooks first, then the adapter.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onBrandClick(msg, brand, v);
    }
}
