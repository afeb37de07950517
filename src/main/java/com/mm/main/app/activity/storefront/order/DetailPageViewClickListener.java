/*
 * View click listener tied to one detail page activity. Each click is reported to both analytics
 * agents, then the clicked view is forwarded so the activity can open the matching product detail.
 */
package com.mm.main.app.activity.storefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DetailPageViewClickListener implements View.OnClickListener {

    private final OMSDetailPageActivity activity;

    DetailPageViewClickListener(OMSDetailPageActivity activity) {
        this.activity = activity;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        activity.openProductDetail(view);
    }
}
