/*
 * Click handler for GalleryAdapter's camera tile. It passes each click to VdsAgent and
 * CodeInjectPluginAgent, then hands it to the holder it was built for.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CameraClickListener implements View.OnClickListener {

    /**
     * This holder is fixed at construction, and each camera holder creates exactly one of these
     * listeners.
     */
    private final GalleryAdapter.CameraViewHolder holder;

    CameraClickListener(GalleryAdapter.CameraViewHolder holder) {
        this.holder = holder;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        CodeInjectPluginAgent.trackView(view);
        holder.onCameraClicked(view);
    }
}
