/*
 * View click listener that logs the click with VdsAgent and CodeInjectPluginAgent, then hands the
 * clicked view to ButtonFollowFeature.onMerchantFollowClick.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * This is a click listener class for follow feature item
 */
final class FollowFeatureSecondClickListener implements View.OnClickListener {

    private final ButtonFollowFeature feature;

    FollowFeatureSecondClickListener(ButtonFollowFeature feature) {
        this.feature = feature;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Tracking runs first, so the click is recorded before the feature reacts.
        feature.onMerchantFollowClick(view);
    }
}
