/*
 * Shows an image in a CropImageView so the user can crop it, then hands the crop back through
 * ImageCache. onCreate picks the source: a Uri under IMAGE_KEY is loaded asynchronously through
 * ImageLoader, and otherwise a bitmap already cached under the key "2" is scaled to the screen
 * width. imageLoaded decides whether clickNext acts, and imageBitmap lets onResume restore the
 * picture that onPause removes from the view. On Next the cropped bitmap is stored under
 * CROPPED_IMG_KEY and the activity finishes with RESULT_OK, so the caller must read the crop from
 * the cache.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.view.CropImageView;
import com.mm.storefront.app.R;

public class ImageCropActivity extends BaseActivity {
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    Uri imageUri;
    Bitmap imageBitmap;
    /**
     * Stays false until a bitmap reaches the crop view; clickNext does nothing while it is false.
     */
    boolean imageLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_storefront_outfit_cropimage);
        Unbinder unbinder = ButterKnife.bind(this);

        setUnbinder(unbinder);

        // check if contains CUSTOM_RATIO KEY
        if (getIntent().getExtras() != null) {
            int ratioWidth = getIntent().getIntExtra("CUSTOM_RATIO_WIDTH_KEY", 0);
            int ratioHeight = getIntent().getIntExtra("CUSTOM_RATIO_HEIGHT_KEY", 0);
            // Both extras must be non-zero, and a missing extra reads as 0, so supplying only one
            // keeps the view's default ratio; for example, width 3 and height 4 pass 3 and 4 to
            // setAspectRatio.
            if (ratioWidth != 0 && ratioHeight != 0 ) {
                cropImageView.setAspectRatio(ratioWidth, ratioHeight);
            }
        }


        // Init CropImageView
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("IMAGE_KEY")) {
            imageUri = getIntent().getExtras().getParcelable("IMAGE_KEY");
            // The callback runs later; until it does, the progress bar stays visible and Next is
            // ignored.
            ImageLoader.getInstance().loadUriIntoTarget(this, imageUri, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    cropImageView.setImageBitmap(resource);
                    progressBar.setVisibility(View.GONE);
                    imageLoaded = true;
                    // Read back from the view so that onResume can restore it after onPause clears
                    // the drawable.
                    imageBitmap = cropImageView.getImageBitmap();
                }
            });
        }else{
            //사진찍기로 캐쉬에 보관된 이미지를 사용하는 경우
            // Camera path: reads the bitmap that PhotoGalleryActivity cached under "2".
            // imageLoaded stays false when nothing is cached, so Next is ignored.
            Bitmap bitmap = ImageCache.getInstance().get("2");
            if (bitmap != null) {
                imageLoaded = true;
                //크롭 이미지뷰에 넣어주기
                double ratio = (double) bitmap.getHeight() / (double) bitmap.getWidth();
                int screenWidth = DensityUtils.getScreenWidth();

                //화면넓이에 맞추어 비율대로 크기조절
                bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (int)(screenWidth * ratio), false);
                ImageCropActivity.this.imageBitmap = bitmap;

                cropImageView.setImageBitmap(ImageCropActivity.this.imageBitmap);
                // Runs only after the scaled copy is held in imageBitmap and shown in the view.
                ImageCache.getInstance().clear();
            }
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Removes the bitmap from the view while the activity is paused; imageBitmap still holds
        // it for onResume.
        cropImageView.setImageDrawable(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is null when no image has arrived yet or none was cached, and in that case the view
        // stays empty.
        if (imageBitmap != null) {
            cropImageView.setImageBitmap(imageBitmap);
        }
    }


    @OnClick
    void closeActivity() {
        finish();
    }

    /**
     * Click next: keeps the cropped image in the cache and finishes
     */
    @OnClick
    void clickNext() {
        // With no loaded image there is nothing to crop, so the tap is ignored and the activity
        // stays open.
        if (!imageLoaded) return;

        //크로핑된 이미지가져오기
        Bitmap bitmap = cropImageView.getCroppedBitmap();
        //이미지를 캐쉬에 보관.
        ImageCache.getInstance().put("CROPPED_IMG_KEY", bitmap);

        // No data Intent is returned, so the caller gets the crop only through the cache key
        // above.
        setResult(RESULT_OK);
        finish();
    }
}
