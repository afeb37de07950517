/*
 * Click handler that reports the tap to both tracking agents and then calls
 * OMSHistoryRvAdapter.onImageClick. It passes the row position and image view captured at
 * construction, along with the clicked view.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class HistoryClickListener implements View.OnClickListener {
    private final ImageView imageView;
    /**
     * This is the position given when the listener was created; it is passed unchanged to
     * onImageClick rather than being looked up again at click time.
     */
    private final int position;
    private final OMSHistoryRvAdapter adapter;

    HistoryClickListener(OMSHistoryRvAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        adapter.onImageClick(this.position, this.imageView, view);
    }
}
