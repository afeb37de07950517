/*
 * Forwards each click on its view to BaseLandingSearchCriteriaFragment.onSearchClick, reporting
 * the click to VdsAgent and CodeInjectPluginAgent first.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BaseLandingSearchCriteriaClickListener implements View.OnClickListener {
    private final BaseLandingSearchCriteriaFragment owner;

     BaseLandingSearchCriteriaClickListener(BaseLandingSearchCriteriaFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // The owner's handler runs last, so both tracking calls have already seen this click even
        // if the handler throws.
        this.owner.onSearchClick(view);
    }
}
