/*
 * Handles a tap on a product card. It keeps the Style captured at bind time and, after the
 * tracking calls, opens that style's detail page through ProductStyleCell.openProduct.
 */
package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

final class ProductStyleClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.schema.Style style;

    ProductStyleClickListener(com.mm.main.app.schema.Style style) {
        this.style = style;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        ProductStyleCell.openProduct(style, v);
        
    }
}
