/*
 * Binds the album row's thumbnail, album name and photo count views. The constructor finds each
 * one by id in the item view and stores it on the holder, and unbind nulls all three fields and
 * its own target.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PhotoAlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
    private PhotoAlbumAdapter.AlbumViewHolder target;

    @UiThread
    public PhotoAlbumAdapter$AlbumViewHolder_ViewBinding(PhotoAlbumAdapter.AlbumViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing, so a layout lacking any of these views fails
        // when the holder is created rather than later.
        target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imgThumbnail, "field 'imgThumbnail'", ImageView.class);
        target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
        target.tvNumberPhoto = Utils.findRequiredViewAsType(source, R.id.tvNumberPhoto, "field 'tvNumberPhoto'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAlbumAdapter.AlbumViewHolder target = this.target;
        // Nulling target before the fields means a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgThumbnail = null;
        target.tvAlbumName = null;
        target.tvNumberPhoto = null;
    }
}
