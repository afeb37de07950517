/*
 * Click handler for one thumbnail row. It passes the click to the VdsAgent and
 * CodeInjectPluginAgent hooks, then forwards the row position captured at bind time to
 * ImageThumbRVAdapter.FilterImageViewHolder.onItemClicked, which reports it to
 * OnThumbSelectedListener.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ImageThumbClickListener implements View.OnClickListener {

    private final ImageThumbRVAdapter.OnThumbSelectedListener listener;
    private final int position;

    ImageThumbClickListener(ImageThumbRVAdapter.OnThumbSelectedListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        CodeInjectPluginAgent.onViewClick(v);
        ImageThumbRVAdapter.FilterImageViewHolder.onItemClicked(listener, position, v);
    }
}
