/*
 * Shows one image in a zoomable SubsamplingScaleImageView, choosing the source from imageData and
 * imageType. The caller sets both through the setters before the view is created. On recreation,
 * imageData comes back from the "asset" entry written by onSaveInstanceState, but imageType is not
 * saved and goes back to 0. loadImage either loads a resized URL through ImageLoader into a Glide
 * target, or decodes a local file and scales it to the screen. Either way the bitmap goes to the
 * view with a 5x maximum zoom. The view's close and save callbacks finish the activity or open
 * SavePhotoActivity.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.save.SavePhotoActivity;
import com.mm.main.app.library.subscaleview.ImageSource;
import com.mm.main.app.library.subscaleview.SubsamplingScaleImageView;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.storefront.app.R;

public class PhotoPagerFragment extends BaseFragment implements SubsamplingScaleImageView.ScaleImageViewListener {
    private ImageData imageData;
    /**
     * Codes used by loadImage: 0 and 4 product, 1 user, 2 raw key or local file, 3 category, 5
     * order return, 6 order dispute, 7 review. Any other value leaves the URL empty, so nothing
     * loads. onSaveClick allows saving only for 0 and 4.
     */
    private int imageType = 0;
	/**
	 * Created once and kept, so a repeated loadImage reuses the same target.
	 */
	private SimpleTarget<Bitmap> glideTarget;
    /**
     * Holds the last bitmap handed to imageView, whether it came from Glide or from the local
     * file.
     */
    private Bitmap bitmap;

	public SubsamplingScaleImageView imageView;

	@Override
	public Track getTrack() {
		return null;
	}

    public void setImageType(int imagetype){
        this.imageType = imagetype;
    }
    public void setImageData(ImageData imagedata){
        this.imageData = imagedata;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_viewer, container, false);

        // Saved state is used only when no setter has supplied data.
        if (savedInstanceState != null && this.imageData == null) {
            if (savedInstanceState.containsKey("asset")) {
                this.imageData = (ImageData) savedInstanceState.getSerializable("asset");
            }
        }

        this.loadImage(rootView);

        return rootView;
    }

    private void loadImage(View rootView) {
        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.imageView);

        if (this.glideTarget == null) {
            this.glideTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                		bitmap = resource;
                        imageView.setImage(ImageSource.bitmap(bitmap));
                        imageView.setMaxScale(5.0f);
						imageView.setDoubleTapZoomScale(5.0f);
                }
            };
        }

        this.imageView.setScalImageViewListener(this);
        // Removes any long-press handling from the image view.
        this.imageView.setOnLongClickListener(null);

        String imageUrl = "";
        if(imageData != null) {
            switch (this.imageType) {
                case 0:
                case 4:
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
                    break;
                case 1:
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
                    break;
                case 2:
                    if(imageData.isLocal()) {
                        // Local images are scaled down to fit the screen
                        PhotoUtil.loadBitmapFromPath(imageData.getImageKey(), new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmapLoaded) {
                                if (bitmapLoaded != null) {
                                    int height = bitmapLoaded.getHeight();
                                    int width = bitmapLoaded.getWidth();
                                    int screenHeight = DensityUtils.getScreenHeight();
                                    int screenWidth = DensityUtils.getScreenWidth();
                                    // Keeps the aspect ratio by fixing one screen side. For
                                    // example, a 3000x4000 portrait on a 1080x1920 screen gives
                                    // 1440x1920, while a 4000x3000 landscape gives 1080x810.
                                    // Multiplying before dividing keeps the integer result exact.
                                    if(height >= width){
                                        screenWidth = width * screenHeight/height;
									} else {
                                        screenHeight = height * screenWidth/width;
									}
                                    // The false flag turns off filtering while scaling.
                                    bitmap = Bitmap.createScaledBitmap(bitmapLoaded, screenWidth, screenHeight, false);
                                    imageView.setImage(ImageSource.bitmap(bitmap));
                                    imageView.setMaxScale(5.0f);
									imageView.setDoubleTapZoomScale(5.0f);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                        // A local image is shown from the callback, so the URL load below is
                        // skipped.
                        return;
                    }
                    // For remote type-2 images the key is already a full URL and is used without
                    // resizing.
                    imageUrl = imageData.getImageKey();
                    break;
                case 3:
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Category);
                    break;
                case 5:
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.OrderReturn);
                    break;
                case 6:
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.OrderDispute);
                    break;
                case 7:
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Review);
                    break;
            }
            // Stops here for an unknown type or an empty result from the URL builder.
            if(imageUrl == null || imageUrl.equals("")){
                return;
            }
            ImageLoader.getInstance().loadImageTarget(this.getContext(), imageUrl, this.glideTarget);
        }
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The data is written only when a view exists, so it is saved only for a fragment that has
		// been shown.
		if (this.getView() != null) {
			outState.putSerializable("asset", this.imageData);
		}
	}

	//region Interactions (User to Code)
	@Override
	public void onClose() {
		if(getCompatActivity() != null) {
			getCompatActivity().finish();
		}
	}

	@Override
	public void onSaveClick(View v) {
		// Guards startActivity, which needs the fragment to be attached.
		if (!isAdded()) {
			return;
		}
		if(imageType == 4 || imageType == 0) {
			Intent saveImageIntent = new Intent(v.getContext(), SavePhotoActivity.class);
			saveImageIntent.putExtra("IMAGE_DATA_KEY", imageData);
			startActivity(saveImageIntent);
		}
	}
	//endregion

}
