/*
 * Feeds a RecyclerView grid of picker tiles in which each PickRequest is either a camera tile or a
 * gallery image, with every tile sized to a square one third of the screen width. The item's
 * PickSource ordinal is the view type, so getItemViewType and onCreateViewHolder have to agree on
 * that mapping. Each holder builds its click listener once, at creation. The adapter attaches that
 * listener when the view enters the window and removes it on detach; image holders also drop their
 * drawable on detach. A click travels from the holder through a weak reference to the adapter and
 * reaches the GalleryCallback as a camera click or an image position.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.checkout.PickRequest;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    /**
     * This is a private copy of the caller's list that replaceItems swaps wholesale.
     * onBindViewHolder may set an item's crop flag but never changes the list itself.
     */
    private List<PickRequest> items;
    /**
     * Receives camera clicks and image positions. Holders reach it through their weak adapter
     * reference when a click happens.
     */
    private GalleryCallback listener;
    /**
     * Passed to ImageLoader whenever a tile image is loaded.
     */
    private Context context;

    //region Constructor
    public GalleryAdapter(List<PickRequest> pickRequestList, Context context, GalleryCallback listener) {
        // Copying the list means later changes to the caller's list do not affect the rows until
        // replaceItems is called.
        this.items = new ArrayList<>(pickRequestList);
        this.context = context;
        this.listener = listener;
    }
    //endregion

    static class GalleryImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public CheckBox checkBox;
        /**
         * A weak reference, so the holder does not hold the adapter strongly. onImageClicked does
         * nothing once the reference has been cleared.
         */
        WeakReference<GalleryAdapter> adapterRef;
        /**
         * Built once here. The adapter's attach and detach hooks set and remove it; binding does
         * not touch it.
         */
        View.OnClickListener clickListener;

        GalleryImageViewHolder(View itemView, GalleryAdapter adapter) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.gallery_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

            this.adapterRef = new WeakReference<>(adapter);
            this.clickListener = new ImageClickListener(this);
        }

        final void onImageClicked(View view) {
            // The position is read at click time, so it reflects where the holder sits in the
            // adapter at that moment, or NO_POSITION (-1) while an update is pending.
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().listener.onImageClick(getAdapterPosition());
            }
        }

        /**
         * Called on detach to release the drawable and unhook the click. onViewAttachedToWindow
         * restores both.
         */
        void clear() {
            image.setImageDrawable(null);
            image.setOnClickListener(null);
        }
    }

    public static class CameraViewHolder extends RecyclerView.ViewHolder {
        ImageView cameraImage;
        /**
         * The same weak link as in the image holder: onCameraClicked does nothing once the
         * reference has been cleared.
         */
        WeakReference<GalleryAdapter> adapterRef;
        View.OnClickListener clickListener;

        CameraViewHolder(View itemView, GalleryAdapter adapter) {
            super(itemView);

            cameraImage = (ImageView) itemView.findViewById(R.id.camera);
            this.adapterRef = new WeakReference<>(adapter);
            this.clickListener = new CameraClickListener(this);
        }

        final void onCameraClicked(View view) {
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().listener.onCameraClick();
            }
        }
    }

    /**
     * viewType is the PickSource ordinal produced by getItemViewType, and values()[viewType] turns
     * it back into the source. For example, the CAMERA ordinal inflates camera_item_layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PickRequest.PickSource type = PickRequest.PickSource.values()[viewType];
        switch (type) {
            case IMAGE:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
                return new GalleryImageViewHolder(imageView, this);
            case CAMERA:
                View cameraView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_item_layout, parent, false);
                return new CameraViewHolder(cameraView, this);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int position_ = holder.getAdapterPosition();
        PickRequest item = items.get(position_);

        // Takes the screen width minus two 2dp gaps and splits it in three for a square tile. With
        // a 1080px screen and dipToPx(2) = 6, width = 1080 - 12 = 1068, so each tile is 356px
        // square.
        int width = DensityUtils.getScreenWidth() - 2 * DensityUtils.dipToPx(2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 3, width / 3);

        switch (item.getSource()) {
            case IMAGE:
                GalleryImageViewHolder imageVH = (GalleryImageViewHolder) holder;
                imageVH.image.setLayoutParams(layoutParams);
                // requestLayout is asked for only when the view is attached and not already inside
                // a layout pass, so the new size still gets applied.
                if (imageVH.image.isAttachedToWindow() && !imageVH.image.isInLayout()) {
                    imageVH.image.requestLayout();
                }

                // The image is decoded at 300x300 whatever the tile size, and the placeholder
                // shows until it loads.
                ImageLoader.getInstance().loadUriSized(context, 300, 300, item.getFileUri(), R.drawable.simple_place_holder, imageVH.image);

                // Marks the item for cropping when any MediaItem in the CollageSelection backup
                // has the same URI. The loop stops at the first match and only ever sets the flag
                // to true, so an unmatched item keeps the flag it already had.
                for (int i = 0; i < CollageSelection.getInstance().getBackup().size(); i++) {
                    if (((MediaItem) CollageSelection.getInstance().getBackup().get(i)).getUri() != null
                            && ((MediaItem) CollageSelection.getInstance().getBackup().get(i)).getUri().equals(item.getFileUri())) {
                        item.setCropEnabled(true);
                        break;
                    }
                }
                // The checkbox is set from the item on every bind, so a recycled holder shows this
                // item's state rather than the previous one's.
                imageVH.checkBox.setChecked(item.isCropEnabled());
                break;
            case CAMERA:
                CameraViewHolder cameraVH = (CameraViewHolder) holder;
                cameraVH.cameraImage.setLayoutParams(layoutParams);
                if (cameraVH.cameraImage.isAttachedToWindow() && !cameraVH.cameraImage.isInLayout()) {
                    cameraVH.cameraImage.requestLayout();
                }

                cameraVH.cameraImage.setImageResource(R.drawable.post_camera);
                break;
        }
    }

    /**
     * Together with the detach hook, this keeps click listeners on views only while they are
     * attached, so a detached holder fires no callbacks.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraVH = (CameraViewHolder) holder;
            cameraVH.cameraImage.setOnClickListener(cameraVH.clickListener);
        }

        if (holder instanceof GalleryImageViewHolder) {
            GalleryImageViewHolder imageVH = (GalleryImageViewHolder) holder;
            imageVH.image.setOnClickListener(imageVH.clickListener);
            // Reloads the image dropped on detach when the holder comes back without a rebind.
            int position = holder.getAdapterPosition();
            if (imageVH.image.getDrawable() == null && position != RecyclerView.NO_POSITION) {
                ImageLoader.getInstance().loadUriSized(context, 300, 300, items.get(position).getFileUri(), R.drawable.simple_place_holder, imageVH.image);
            }
        }
    }

    /**
     * Undoes the attach hook: it unhooks the camera click, and for image holders clear() also
     * drops the drawable. All of this runs before super.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraVH = (CameraViewHolder) holder;
            cameraVH.cameraImage.setOnClickListener(null);
        }

        if (holder instanceof GalleryImageViewHolder) {
            GalleryImageViewHolder imageVH = (GalleryImageViewHolder) holder;
            imageVH.clear();
        }

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal of the item's PickSource, which onCreateViewHolder decodes back with
        // values().
        return items.get(position).getSource().ordinal();
    }

    /**
     * Copies the new list and redraws every row. notifyDataSetChanged sends no per-item change
     * events, so RecyclerView runs no item animations.
     */
    public void replaceItems(List<PickRequest> pickRequestList) {
        this.items = new ArrayList<>(pickRequestList);
        notifyDataSetChanged();
    }

    //region interface
    public interface GalleryCallback {
        void onCameraClick();
        /**
         * Receives the adapter position that was read when the tile was clicked.
         */
        void onImageClick(int position);
    }
    //endregion
}
