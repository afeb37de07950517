/*
 * Shows exactly one image, taken from the IMAGE_DATA_KEY extra, in the shared photo viewer with
 * looping off.
 */
package com.mm.main.app.activity.storefront.im;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.schema.ImageData;

import java.util.ArrayList;

public class PreviewSingleLocalImageActivity extends PhotosViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PagerAdapter createAdapter() {
        // With looping off, index 0 is the single image itself rather than an offset into a
        // repeated range.
        circulation = false;
        images = new ArrayList<>();
        images.add((ImageData) getIntent().getSerializableExtra("IMAGE_DATA_KEY"));
        currentPosition = 0;
        return new PhotoPagerAdapter(getSupportFragmentManager(), 2, this);
    }
}
