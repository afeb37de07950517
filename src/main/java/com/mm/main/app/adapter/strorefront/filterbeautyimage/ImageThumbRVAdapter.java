/*
 * Recycler adapter for a strip of photo thumbnails built from file Uris. Each bind decodes a
 * rotated bitmap from the Uri's path, then the holder sets a black background for the row at
 * selectedPosition and a transparent one for the others, and attaches a click listener that
 * reports the row position. Clicks only notify OnThumbSelectedListener; the highlight changes when
 * the owner calls setSelectedPosition, which redraws every row.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.utils.BitmapUtils;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageThumbRVAdapter extends RecyclerView.Adapter<ImageThumbRVAdapter.FilterImageViewHolder> {

    private List<Uri> uris;
    private OnThumbSelectedListener listener;

    /**
     * Row 0 is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public interface OnThumbSelectedListener {
        void onThumbSelected(int position);
    }

    public static class FilterImageViewHolder extends RecyclerView.ViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.viewContent)
        LinearLayout viewContent;

        @BindView(R.id.imageThumb)
        ImageView imageThumb;

        public FilterImageViewHolder(final View view) {
            super(view);

            unbinder = ButterKnife.bind(this, view);
        }

        void bind(final Bitmap bmp, int position, int selectedPosition,
                  OnThumbSelectedListener listener) {
            // Opaque black marks the selected row; fully transparent clears any highlight left
            // from recycling.
            viewContent.setBackgroundColor(position == selectedPosition ? 0xff000000 : 0x00000000);

            imageThumb.setImageBitmap(bmp);

            // The position is fixed at bind time; a redraw after the list changes binds it again.
            itemView.setOnClickListener(new ImageThumbClickListener(listener, position));
        }

        static final void onItemClicked(OnThumbSelectedListener listener, int position, View view) {
            if (listener != null) {
                listener.onThumbSelected(position);
            }
        }
    }

    public ImageThumbRVAdapter(@NonNull List<Uri> uris, OnThumbSelectedListener listener) {
        // A copy is kept, so later edits to the caller's list have no effect until setUris is
        // called.
        this.uris = new ArrayList<>(uris);
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setUris(List<Uri> uris) {
        // uris must not be null here, because the ArrayList copy needs a collection.
        this.uris = new ArrayList<>(uris);
        notifyDataSetChanged();
    }

    @Override
    public FilterImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_thumb_image_item, parent, false);
        return new FilterImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterImageViewHolder holder, int position) {
        // Starts as null so the row is bound even when loading fails.
        Bitmap bmp = null;
        try {
            // For a null Uri, or a file that fails to load, the holder is bound with no image so
            // the recycled holder does not keep its previous image, background and click target.
            if (uris.get(position) != null) {
                bmp = BitmapUtils.loadRotatedBitmap(uris.get(position).getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This bind runs on every path, so the row's background and click target are always
        // refreshed, even when bmp is null.
        holder.bind(bmp, position, selectedPosition, listener);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }
}
