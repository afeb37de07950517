/*
 * Shows a bottom sheet that saves a photo to the device, then slides the sheet away and closes the
 * screen. onCreate hides the sheet and reveals it after a short delay, while onResume fades in the
 * background. Tapping save takes the image from the intent, either a product image or a post
 * image, and decodes a local file or downloads a resized copy through imageTarget. The resulting
 * bitmap goes to PhotoUtil.saveBitmapToFile. Every button, background tap or allowed back press
 * ends in hideSaveView, which finishes the activity when its slide-out animation ends.
 */
package com.mm.main.app.activity.storefront.save;

import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Post;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.StringCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.storefront.app.R;

public class SavePhotoActivity extends BaseActivity {

    @BindView(R.id.parentView) View parentView;
    @BindView(R.id.saveView) LinearLayout saveView;

    /**
     * Read from the intent only when save is tapped.
     */
    private ImageData imageData;
    /**
     * Passed to PhotoUtil.saveBitmapToFile by imageTarget; each save path sets it before starting
     * a remote load.
     */
    private String imageKey;
    /**
     * Background of the parent view, faded in on resume.
     */
    TransitionDrawable background;
    /**
     * Cleared when the exit animation starts, so back presses during it are ignored.
     */
    boolean exitAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_photo);
        setUnbinder(ButterKnife.bind(this));
        // The cast needs the layout to give parentView a TransitionDrawable background.
        this.background = (TransitionDrawable) this.parentView.getBackground();
        // Hidden first so showSaveView can reveal it with its slide-in animation.
        this.saveView.setVisibility(View.GONE);

        showSaveView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, fading the background over 300 ms.
        this.background.startTransition(300);
    }

    /**
     * Also bound to the cancel button; any id other than btnSave skips saving and only hides the
     * sheet.
     */
    @OnClick public void onButtonClickListener(View v) {
        if (v.getId() == R.id.btnSave) {
            // A product image in IMAGE_DATA_KEY takes precedence over a post in POST_BUNDLE_KEY
            // when both are present.
            if (getIntent().hasExtra("IMAGE_DATA_KEY")) {
                this.imageData = (ImageData) getIntent().getSerializableExtra("IMAGE_DATA_KEY");
                if (this.imageData != null) {
                    this.imageKey = this.imageData.getImageKey();
                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(imageData.getImageKey(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
                    // An empty URL skips loading, so nothing is saved.
                    if (!imageUrl.equals("")) {
                        // Loading is asynchronous; the bitmap arrives later in imageTarget.
                        ImageLoader.getInstance().loadImageIntoTarget(this, imageUrl, this.imageTarget);
                    }
                }
            } else if (getIntent().hasExtra("POST_BUNDLE_KEY")) {
                final Post post = (Post) getIntent().getSerializableExtra("POST_BUNDLE_KEY");
                // Defaults to the first image. A position past the post's image list falls back
                // to the post's single image.
                final int position = getIntent().getIntExtra("POSITION_KEY", 0);

                // Uses the image at position only when the list exists, position is below its
                // size, and that entry has a non-empty image; otherwise the post's single image is
                // used.
                if (post.getImages() != null && position < post.getImages().size() && post.getImages().get(position) != null
                        && !post.getImages().get(position).getImage().isEmpty()) {

                    this.imageKey = post.getImages().get(position).getImage();

                    // A local post's image string is read as a file path and decoded directly;
                    // otherwise it is turned into a resized Post-type URL and downloaded.
                    if (post.getLocal()) {
                        PhotoUtil.loadBitmapFromPath(post.getImages().get(position).getImage(), new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                // A null bitmap saves nothing.
                                if (bitmap != null) {
                                    PhotoUtil.saveBitmapToFile(SavePhotoActivity.this, bitmap, post.getImages().get(position).getImage(), new StringCallback() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onSuccess(String result) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        String imageUrl = ImageUrlUtil.buildResizedImageUrl(post.getImages().get(position).getImage(),
                                ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);

                        if (!imageUrl.equals("")) {
                            ImageLoader.getInstance().loadImageIntoTarget(this, imageUrl, this.imageTarget);
                        }
                    }
                } else {
                    if (post.getLocal()) {
                        PhotoUtil.loadBitmapFromPath(post.getPostImage(), new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                if (bitmap != null) {
                                    PhotoUtil.saveBitmapToFile(SavePhotoActivity.this, bitmap, post.getPostImage(), new StringCallback() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onSuccess(String result) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        String imageUrl = ImageUrlUtil.buildResizedImageUrl(post.getPostImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);
                        if (!imageUrl.equals("")) {
                            ImageLoader.getInstance().loadImageIntoTarget(this, imageUrl, this.imageTarget);
                        }
                    }
                }
            }
        }

        // Runs right after the save starts, without waiting for the load or the write to finish.
        this.hideSaveView();
    }

    @OnClick public void onParentViewClick(View v) {
        this.hideSaveView();
    }

    @Override
    public void onBackPressed() {
        // Blocks a second exit once hideSaveView has started.
        if (this.exitAllowed) {
            this.hideSaveView();
        }
    }

    public void showSaveView() {
        // Waits 200 ms, then makes the sheet visible and slides it up over 300 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                saveView.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(SavePhotoActivity.this, R.anim.bottom_to_top);
                animation.setDuration(300);
                saveView.startAnimation(animation);
            }
        }, 200);
    }

    private void hideSaveView() {
        // Set before the animation starts, so a back press during the slide-out cannot start it
        // again.
        this.exitAllowed = false;
        final Animation animation = AnimationUtils.loadAnimation(SavePhotoActivity.this, R.anim.top_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                saveView.setVisibility(View.INVISIBLE);
                // The activity finishes only when the slide-out animation ends.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.saveView.startAnimation(animation);
    }

    /**
     * Receives downloaded images and saves each under the current imageKey.
     */
    SimpleTarget imageTarget = new SimpleTarget() {
        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            // The raw SimpleTarget delivers an Object, and this cast expects the loader to supply
            // a Bitmap.
            this.saveBitmap((Bitmap) resource, transition);
        }

        public void saveBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            PhotoUtil.saveBitmapToFile(SavePhotoActivity.this, bitmap, imageKey, new StringCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess(String result) {

                        }
                    });
        }
    };
}
