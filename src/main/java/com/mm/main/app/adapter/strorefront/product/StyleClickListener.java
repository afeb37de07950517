/*
 * Click listener that opens the size grid for one style: each click goes to both tracking agents
 * and then to SizeViewHolder.openSizeGrid with the stored host activity, the style and the clicked
 * view.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.schema.Style;

final class StyleClickListener implements View.OnClickListener {

    private final StorefrontActivity host;
    private final Style style;

    StyleClickListener(StorefrontActivity host, Style style) {
        this.host = host;
        this.style = style;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackClick(view);
        ProductDetailRvAdapter.SizeViewHolder.openSizeGrid(host, style, view);
    }

}
