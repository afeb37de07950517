/*
 * Click handler that reports the tap to both analytics agents, then calls the static
 * onFindUserClick of ImLandingRvAdapter.ImLandingNoMsgViewHolder with the stored activity and the
 * clicked view.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ImLandingNoMsgClickListener implements View.OnClickListener {

    private final com.mm.main.app.activity.storefront.compatibility.StorefrontActivity activity;

    ImLandingNoMsgClickListener(com.mm.main.app.activity.storefront.compatibility.StorefrontActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        // A static call needs no adapter or holder instance, so only the activity is kept, and it
        // stays referenced for as long as the view keeps this listener.
        ImLandingRvAdapter.ImLandingNoMsgViewHolder.onFindUserClick(this.activity, view);
    }
}
