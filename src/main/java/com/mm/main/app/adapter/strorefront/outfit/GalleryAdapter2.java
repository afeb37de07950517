/*
 * Shows local image files as square grid cells a third of the screen wide, loading each through
 * ImageLoader with a transformation that crops the bitmap to the cell's width. One external click
 * listener serves every cell, and it tells cells apart by the position stored as each cell's tag.
 * selectedIndex marks one cell with a red background, and its start value of -1 marks none.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter2 extends RecyclerView.Adapter<GalleryAdapter2.GalleryViewHolder> {
    Context context;
    private View.OnClickListener clickListener;
    private List<String> paths;
    int selectedIndex = -1;


    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout itemLayout;

        public GalleryViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            image = (ImageView) itemLayoutView.findViewById(R.id.gallery_image);
            itemLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.gallery_item);
        }
    }

    public GalleryAdapter2(Context context, List<String> paths) {
        this.context = context;
        // The list is copied, so later changes to the caller's list are not seen; a null list
        // throws here.
        this.paths = new ArrayList<>(paths);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index and rebinds no row, so the highlight moves once the adapter is
     * notified or rows are rebound.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);

        return new GalleryViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, int position) {
        Uri imgUri = Uri.fromFile(new File(paths.get(position)));
        // An integer third of the screen width, e.g. 1080 px gives 360 px cells; it is used for
        // both sides to keep cells square.
        int screenWidth = DensityUtils.getScreenWidth() / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        holder.itemLayout.setLayoutParams(params);
        holder.itemLayout.requestLayout();

        BitmapTransformation centerCrop = new BitmapTransformation(){

            @Override
            protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

                // Crops to the cell's current width instead of outWidth and outHeight, so the
                // thumbnail is square at the size the cell has when the transform runs.
                int size = holder.itemLayout.getWidth();

                Bitmap transformed = ThumbnailUtils.extractThumbnail(toTransform, size, size);

                // The source bitmap stays Glide's, which returns it to the pool.
                return transformed;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest digest) {

            }
        };

        ImageLoader.getInstance().loadUriWithTransform(this.context, imgUri, centerCrop, holder.image);
        // The click listener reads this back to find which path was clicked.
        holder.itemLayout.setTag(position); //identification
        holder.itemLayout.setOnClickListener(clickListener);
        if (position == selectedIndex) {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.mm_red));
        } else {
            // Color 0 is transparent, which clears a highlight left on a recycled cell.
            holder.itemLayout.setBackgroundColor(0); // set default background
        }
    }

    @Override
    public int getItemCount() {
        return (this.paths != null) ? this.paths.size() : 0;
    }
}
