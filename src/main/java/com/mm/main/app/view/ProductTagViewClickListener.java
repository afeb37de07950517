/*
 * Logs a view click with both tracking agents, then asks the stored ProductTagView to handle it
 * through notifyViewDetail.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Click listener that forwards clicks to a ProductTagView
 */
final class ProductTagViewClickListener implements View.OnClickListener {

    private final ProductTagView tagView;

    ProductTagViewClickListener(ProductTagView tagView) {
        this.tagView = tagView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Tracking has already run, so the click is recorded whatever the tag view does with it.
        tagView.notifyViewDetail(view);
    }
}
