/*
 * Click listener tied to one photo group: each click is first passed to VdsAgent and
 * CodeInjectPluginAgent for tracking, then forwarded with the stored handler and photo to
 * PhotoAlbumAdapter.AlbumViewHolder.onAlbumItemClick.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.PhotoGroup;

final class AlbumClickListener implements View.OnClickListener {
    private final PhotoAlbumAdapter.OnAlbumClickListener handler;
    private final PhotoGroup photo;

    AlbumClickListener(PhotoAlbumAdapter.OnAlbumClickListener handler, PhotoGroup photo) {
        this.handler = handler;
        this.photo = photo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // Handler and photo are fixed at construction, so the forward always uses the ones given
        // then.
        PhotoAlbumAdapter.AlbumViewHolder.onAlbumItemClick(handler, photo, v);
    }
}
