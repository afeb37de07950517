/*
 * Stateless click handler reached through its single shared instance; it reports the tap to both
 * tracking agents, then calls the static OMSReviewRVAdapter.onBrandClick with the view.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ReviewClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new ReviewClickListener();

    /**
     * The private constructor keeps instance as the only object, which can be shared because it
     * holds no fields.
     */
    private ReviewClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        OMSReviewRVAdapter.onBrandClick(view);
    }
}
