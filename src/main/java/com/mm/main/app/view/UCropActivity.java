/*
 * Runs a crop session on a CustomCropImageView under a CustomOverlayView and reports the outcome
 * as an activity result. onCreate links the two views: a ratio change from the image view sets the
 * overlay's target ratio, and a crop rectangle from the overlay is handed to the image view. It
 * then reads the intent, selects the matching ratio button and loads the picture. The result is
 * RESULT_OK with the output extras, RESULT_CANCELED from closeActivity, or UCrop.RESULT_ERROR
 * carrying the throwable.
 */
package com.mm.main.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.storefront.app.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The app's crop screen, started with a uCrop intent (input and output URIs, aspect ratio) plus
 * "view_uri", the picture to show while cropping. The user picks 1:1, 3:4 or 16:9 and moves the
 * picture under the crop frame; Next saves the crop to the output URI and returns it the way
 * uCrop does (UCrop.getOutput / UCrop.getError).
 */
public class UCropActivity extends AppCompatActivity {

    /**
     * selectRatio in onCreate dereferences the three ratio buttons, so they must be set by the
     * time ButterKnife.bind returns.
     */
    TextView crop11TextView;
    TextView crop34TextView;
    TextView crop169TextView;
    ProgressBar progressBar;

    private CustomCropImageView cropImageView;
    private CustomOverlayView overlayView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        // Binding must come after setContentView, so the views exist, and before selectRatio,
        // which uses the bound fields.
        unbinder = ButterKnife.bind(this);
        cropImageView = (CustomCropImageView) findViewById(R.id.cropImageView);
        overlayView = (CustomOverlayView) findViewById(R.id.overlayView);
        // The listeners are set before selectRatio and loadImage, so any change those calls report
        // is passed on to the other view.
        cropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                overlayView.setTargetAspectRatio(cropRatio);
            }
        });
        overlayView.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });

        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // view_uri only changes what is shown; the crop still reads inputUri and writes outputUri.
        Uri viewUri = intent.getParcelableExtra("view_uri");
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
        // A missing or non-positive Y ratio falls back to 1. Extras of 16 and 9 give 16f / 9f and
        // select the 16:9 button. A ratio such as 4:3 matches no button, so the 1:1 button is
        // highlighted while the requested ratio is still applied.
        float ratio = ratioY > 0 ? ratioX / ratioY : 1f;
        selectRatio(ratio, ratio == 3f / 4f ? crop34TextView : ratio == 16f / 9f ? crop169TextView : crop11TextView);
        try {
            cropImageView.loadImage(viewUri != null ? viewUri : inputUri, inputUri, outputUri);
        } catch (Exception e) {
            // A failed load ends the screen at once with an error result.
            finishWithError(e);
        }
    }

    void onClick11(TextView view) {
        selectRatio(1f, view);
    }

    void onClick34(TextView view) {
        selectRatio(3f / 4f, view);
    }

    void onClick169(TextView view) {
        selectRatio(16f / 9f, view);
    }

    private void selectRatio(float ratio, TextView selected) {
        crop11TextView.setSelected(selected == crop11TextView);
        crop34TextView.setSelected(selected == crop34TextView);
        crop169TextView.setSelected(selected == crop169TextView);
        cropImageView.setTargetAspectRatio(ratio);
        cropImageView.setImageToWrapCropBounds();
    }

    void closeActivity() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    void clickNext() {
        progressBar.setVisibility(View.VISIBLE);
        // Saves as JPEG at quality 90. The progress bar stays visible until one of the two
        // callbacks hides it.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                progressBar.setVisibility(View.GONE);
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight));
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                finishWithError(t);
            }
        });
    }

    private void finishWithError(Throwable t) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
        finish();
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if onCreate failed before bind ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
