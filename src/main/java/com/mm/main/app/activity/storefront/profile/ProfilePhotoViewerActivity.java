/*
 * Photo viewer that reuses PhotosViewerActivity's paging screen but always shows exactly one
 * image, passed in the intent as "IMAGE_DATA_KEY".
 */
package com.mm.main.app.activity.storefront.profile;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.schema.ImageData;

import java.util.ArrayList;

public class ProfilePhotoViewerActivity extends PhotosViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Shows the single image passed in the intent.
    @Override
    protected PagerAdapter createAdapter() {
        // Replaces the inherited image list with a one-item list; the page count of 1 and position
        // 0 match that list.
        images = new ArrayList<>();
        images.add((ImageData) getIntent().getSerializableExtra("IMAGE_DATA_KEY"));

        currentPosition = 0;
        return new PhotoPagerAdapter(getSupportFragmentManager(), 1, this);
    }
}
