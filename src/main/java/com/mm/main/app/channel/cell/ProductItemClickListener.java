/*
 * Click listener shared by a product page's banner image, more button and video: it passes the
 * click to VdsAgent.onClick and CodeInjectPluginAgent.trackView, then to onChildClick.
 */
package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductItemClickListener implements View.OnClickListener {
    private final ProductPagerItemCell holder;

    ProductItemClickListener(ProductPagerItemCell holder) {
        this.holder = holder;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        holder.onChildClick(v);
    }
}
