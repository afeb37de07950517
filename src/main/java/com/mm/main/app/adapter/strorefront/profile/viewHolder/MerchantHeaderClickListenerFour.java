/*
 * Forwards a click on a merchant profile header view to the header holder's onCsClick, after
 * reporting the click to the two tracking agents.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantHeaderClickListenerFour implements View.OnClickListener {
    private final MerchantProfileHeaderViewHolder header;

    MerchantHeaderClickListenerFour(MerchantProfileHeaderViewHolder header) {
        this.header = header;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Both tracking calls run before the holder is told, so the click is recorded even if
        // onCsClick throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        header.onCsClick(view);
    }
}
