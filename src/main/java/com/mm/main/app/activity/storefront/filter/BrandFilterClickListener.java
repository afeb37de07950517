/*
 * Forwards a click to the brand selection activity's onSelectedTagClicked, after first reporting
 * it to the GrowingIO agent and then to the app's view tracker, so both analytics calls see the
 * view before the activity reacts.
 */
package com.mm.main.app.activity.storefront.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BrandFilterClickListener implements View.OnClickListener {

    private final BrandFilterSelectionActivity activity;

    BrandFilterClickListener(BrandFilterSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        activity.onSelectedTagClicked(view);
    }
}
