/*
 * Shows the photos picked for a post as thumbnails, each with a remove icon. Album photos are
 * decoded from their URI through PhotoUtil, while wishlist and category entries show the SKU's
 * product image from a resized URL. Tapping remove goes through a PostPhotoClickListener to
 * onRemoveClicked and then to the PhotoRemoveListener. The adapter never drops the photo itself,
 * so the owner must call replacePhotos with the updated list.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PostPhotoSelectionAdapter extends RecyclerView.Adapter<PostPhotoSelectionAdapter.PhotoViewHolder> {

    /**
     * A private copy that only replacePhotos changes.
     */
    private List<MediaItem> photos;
    private PhotoRemoveListener listener;
    /**
     * Used as the context both for decoding album photos and for ImageLoader.
     */
    private StorefrontActivity activity;

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgPhoto)
        ImageView imgPhoto;

        @BindView(R.id.imgRemove)
        ImageView imgRemove;

        /**
         * ButterKnife handle whose unbind sets imgPhoto and imgRemove back to null.
         */
        protected Unbinder unbinder;

        PhotoViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    public PostPhotoSelectionAdapter(StorefrontActivity activity, List<MediaItem> photos, PhotoRemoveListener listener) {
        this.activity = activity;
        this.photos = new ArrayList<>(photos);
        this.listener = listener;
    }

    /**
     * Copies the given list and redraws every row.
     */
    public void replacePhotos(List<MediaItem> items) {
        this.photos = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_selected_item_layout, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        final MediaItem photo = photos.get(position);

        switch (photo.getSource()) {
            case ALBUM:
                // Album items without a URI load nothing. If PhotoUtil throws IOException while
                // opening the URI, the stack trace is printed and binding carries on.
                if (photo.getUri() != null) {
                    try {
                        // onLoaded puts the bitmap on the holder captured by this bind, and
                        // onComplete needs no action.
                        PhotoUtil.loadPhotoFromUri(activity, photo.getUri(), new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                holder.imgPhoto.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case WISHLIST:
            case CATEGORY:
                // Both sources use the SKU's product image at Large size, loaded into a 100dp
                // square with a placeholder. Any source not listed in the switch loads no image
                // here.
                String imageUrl = ImageUrlUtil.buildResizedImageUrl(photo.getSku().getProductImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
                ImageLoader.getInstance().loadImageSizedPlaceholder(activity, DensityUtils.dipToPx(100),
                        DensityUtils.dipToPx(100), imageUrl, R.drawable.simple_place_holder, holder.imgPhoto);
                break;
        }

        // A new listener is created on each bind, carrying this row's MediaItem, so a recycled
        // holder removes the photo it currently shows.
        holder.imgRemove.setOnClickListener(new PostPhotoClickListener(this, photo));
    }

    /**
     * Only hands the item to the listener. The list itself stays unchanged until replacePhotos is
     * called.
     */
    final void onRemoveClicked(MediaItem photoItem, View view) {
        listener.onPhotoRemoved(photoItem);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    //region interface
    public interface PhotoRemoveListener {
        void onPhotoRemoved(MediaItem photo);
    }
    //endregion
}
