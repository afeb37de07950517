/*
 * Shows a pager of images passed through the intent and lets the user save the current one.
 * createAdapter builds the image list and the starting position. Tapping the save button loads the
 * current image as a bitmap and writes it to a file named after the current time in milliseconds.
 * A permission result with request code 1000 repeats that save, using the key kept from the last
 * tap. The shared image cache is cleared when the activity stops.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Date;

public class PreviewImageActivity extends PhotosViewerActivity implements View.OnClickListener {

    private TextView btnSave;
    /**
     * Set on each save tap: the image's key if the image is local, otherwise an empty string.
     */
    String localImageKey;
    /**
     * Key of the image from the last save tap, reused by the permission callback.
     */
    String imageKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar and save button are made visible on top of the layout prepared by the
        // superclass.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnSave = (TextView) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }


    @Override
    protected PagerAdapter createAdapter() {

        // IMAGE_DATA_KEY must hold a non-empty list, because circulation mode divides by its size.
        images = (ArrayList<ImageData>) getIntent().getSerializableExtra("IMAGE_DATA_KEY");
        circulation = getIntent().getBooleanExtra("CIRCULATION_KEY", true);
        // In circulation mode, which is the default when the extra is absent, the start index is
        // the largest multiple of the list size not above 3000, plus the current position. For
        // example, 7 images give 7 * 428 = 2996, so the index modulo 7 still points at the same
        // image. Otherwise the index comes from CURRENT_POS_KEY, defaulting to 0.
        currentPosition = circulation ? images.size() * (3000 / images.size()) + currentPosition : getIntent().getIntExtra("CURRENT_POS_KEY", 0);
        setTextIndicator(true);
        setupIndicators();
        return new PhotoPagerAdapter(getSupportFragmentManager(), 2, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared cache each time the activity leaves the screen.
        ImageCache.getInstance().clear();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        // Only a tap on btnSave acts. The position must be inside the list's bounds, otherwise
        // nothing is saved.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.equals(btnSave)) {
                if (!images.isEmpty() && currentPosition < images.size()) {
                    ImageData data = images.get(currentPosition);
                    localImageKey = data.isLocal() ? data.getImageKey() : "";
                    imageKey = images.get(currentPosition).getImageKey();
                    // Once the bitmap is ready, it is written to a file, and a status alert
                    // confirms success. A cancel does nothing.
                    ImageLoader.getInstance().preloadImage(this, imageKey, 1000, 0, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            PhotoUtil.saveBitmapToFile(PreviewImageActivity.this, bitmap, "" + new Date().getTime(), new StringCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    StatusAlertUtil.showStatusAlert(PreviewImageActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,
                                            PreviewImageActivity.this.getString(R.string.MSG_SUC_CA_IM_SAVE_IMG));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                }


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1000 reruns the save with the imageKey from the last tap. A denied or
            // empty result does nothing, and other request codes go to the superclass.
            case 1000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ImageLoader.getInstance().preloadImage(this, imageKey, 1000, 0, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            PhotoUtil.saveBitmapToFile(PreviewImageActivity.this, bitmap, "" + new Date().getTime(), new StringCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    StatusAlertUtil.showStatusAlert(PreviewImageActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,
                                            PreviewImageActivity.this.getString(R.string.MSG_SUC_CA_IM_SAVE_IMG));

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
