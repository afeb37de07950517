/*
 * Logs a view click with both tracking agents, then hands the clicked view to
 * LoadingDialogManager.hideLoadingView.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Click listener that forwards clicks to a LoadingDialogManager
 */
final class ClickDelegate implements View.OnClickListener {

    private final LoadingDialogManager target;

    ClickDelegate(LoadingDialogManager target) {
        this.target = target;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Runs after tracking, so the click is logged before the loading view is hidden.
        target.hideLoadingView(view);
    }
}
