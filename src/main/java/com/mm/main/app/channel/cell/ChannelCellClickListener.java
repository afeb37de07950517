/*
 * Click listener for a ProductCellHolder. Each click is reported to VdsAgent and
 * CodeInjectPluginAgent first, and only then handed to the owner's openProductDetail with the
 * clicked view.
 */
package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChannelCellClickListener implements View.OnClickListener {
    private final ProductCellHolder owner;
    
    ChannelCellClickListener(ProductCellHolder owner) {
        this.owner = owner;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.owner.openProductDetail(view);
    }
}
