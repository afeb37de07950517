/*
 * Click handler for a gallery image tile. It passes the click to VdsAgent and
 * CodeInjectPluginAgent, then calls onImageClicked on the holder it was built for, which forwards
 * the position.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ImageClickListener implements View.OnClickListener {

    private final GalleryAdapter.GalleryImageViewHolder holder;

    ImageClickListener(GalleryAdapter.GalleryImageViewHolder holder) {
        this.holder = holder;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        CodeInjectPluginAgent.trackView(view);
        holder.onImageClicked(view);
    }
}
