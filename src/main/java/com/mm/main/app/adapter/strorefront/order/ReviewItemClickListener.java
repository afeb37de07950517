/*
 * Click handler that reports the tap to both tracking agents, then calls onPhotoButtonClick on the
 * OMSReviewRVAdapter it was built with. It passes the row position captured at construction and
 * the clicked view.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ReviewItemClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is created and passed unchanged to onPhotoButtonClick.
     */
    private final int position;
    private final OMSReviewRVAdapter adapter;

    ReviewItemClickListener(OMSReviewRVAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        adapter.onPhotoButtonClick(position, view);
    }
}
