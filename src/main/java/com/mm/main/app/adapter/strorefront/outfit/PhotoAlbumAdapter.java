/*
 * Lists photo albums in a RecyclerView, one row per PhotoGroup, each with a thumbnail loaded from
 * a file, the title and a photo count. A tapped album is reported to an OnAlbumClickListener. The
 * adapter only picks the group for a position and passes it, together with the context and the
 * listener, to the holder's bindAlbum. bindAlbum does all the drawing and sets the row's click
 * listener.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.PhotoGroup;
import com.mm.main.app.manager.ImageLoader;
import com.mm.storefront.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.AlbumViewHolder> {
    private Context context;
    private List<PhotoGroup> albums;
    private OnAlbumClickListener listener;

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_gallery, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        bindAlbumViewHolder(holder, position);
    }

    public void bindAlbumViewHolder(AlbumViewHolder holder, int position) {
        PhotoGroup photoGroup = albums.get(position);
        holder.bindAlbum(context, photoGroup, listener);
    }

    public PhotoAlbumAdapter(Context context, List<PhotoGroup> albums, OnAlbumClickListener listener) {
        this.context = context;
        // The list is copied, so later changes to the caller's list do not change the rows; a null
        // list fails here.
        this.albums = new ArrayList<>(albums);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (albums == null) {
            return 0;
        }
        return albums.size();
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(PhotoGroup photoGroup);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgThumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.tvAlbumName)
        TextView tvAlbumName;
        @BindView(R.id.tvNumberPhoto)
        TextView tvNumberPhoto;

        protected Unbinder unbinder;

        AlbumViewHolder(View v) {
            super(v);
            unbinder = ButterKnife.bind(this, v);
        }

        void bindAlbum(final Context context, PhotoGroup photoGroup, final OnAlbumClickListener listener) {
            // The subtitle is read as a file path for the thumbnail, which is loaded at the
            // thumbnail dimension for both width and height, with a placeholder. With no subtitle,
            // no load is started.
            if (photoGroup.getSubtitle() != null) {
                ImageLoader.getInstance().loadFileImage(context, context.getResources().getDimensionPixelOffset(R.dimen.item_album_gallery_thumbnail_size),
                        context.getResources().getDimensionPixelOffset(R.dimen.item_album_gallery_thumbnail_size), new File(photoGroup.getSubtitle()),
                        R.drawable.placeholder_mm_medium, imgThumbnail);
            }

            tvAlbumName.setText(photoGroup.getTitle());
            if (photoGroup.getImages() != null && photoGroup.getImages().size() > 0) {
                // Shows the image count minus one: 5 images shows "(4)". With no images, the text
                // is cleared.
                tvNumberPhoto.setText(String.format("(%s)", String.valueOf(photoGroup.getImages().size() - 1)));
            } else {
                tvNumberPhoto.setText("");
            }

            // Each bind replaces the click listener with a new one holding this group, so a
            // recycled row reports its current album.
            itemView.setOnClickListener(new AlbumClickListener(listener, photoGroup));
        }

        /**
         * Static, so it needs no holder state; with a null listener the tap does nothing.
         */
        static final void onAlbumItemClick(OnAlbumClickListener listener, PhotoGroup photoGroup, View v) {
            if (listener != null) {
                listener.onAlbumClick(photoGroup);
            }
        }
    }
}
