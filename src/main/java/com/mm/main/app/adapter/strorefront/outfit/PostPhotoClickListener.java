/*
 * Click listener tied to one media item: after VdsAgent and CodeInjectPluginAgent record the
 * click, it calls onRemoveClicked on the owning PostPhotoSelectionAdapter with that item and the
 * clicked view.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.MediaItem;

final class PostPhotoClickListener implements View.OnClickListener {
    private final PostPhotoSelectionAdapter adapter;
    private final MediaItem photo;

    PostPhotoClickListener(PostPhotoSelectionAdapter adapter, MediaItem photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // Tracking runs first, before the adapter acts on the item.
        adapter.onRemoveClicked(photo, v);
    }
}
