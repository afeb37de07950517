/*
 * Wraps another click listener so that clicks go through ProductTagArea.dispatchImageClick, which
 * receives both the wrapped listener and the clicked view, after the click is logged.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Click listener that dispatches image clicks through a ProductTagArea
 */
final class ProductTagAreaClickListener implements View.OnClickListener {

    private final ProductTagArea tagArea;
    private final View.OnClickListener listener;

    ProductTagAreaClickListener(ProductTagArea tagArea, View.OnClickListener listener) {
        this.tagArea = tagArea;
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // The wrapped listener is not called directly here; the tag area decides whether it runs.
        tagArea.dispatchImageClick(listener, view);
    }
}
