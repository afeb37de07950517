/*
 * Routes a click on a merchant tag view to the holder it was built with, after first reporting the
 * click to the GrowingIO agent and to CodeInjectPluginAgent.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantTagClickListener implements View.OnClickListener {
    private final PostTaggedAdapter.MerchantTagViewHolder holder;

    MerchantTagClickListener(PostTaggedAdapter.MerchantTagViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The holder's handler runs last, so both tracking calls have already seen the click.
        holder.onItemClicked(view);
    }
}
