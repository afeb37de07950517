/*
 * Pages through exactly one image: the size grid ImageData sent under IMAGE_DATA_KEY.
 * createAdapter replaces the inherited image list with that single item, starts at position 0, and
 * returns a pager adapter built on this activity.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.schema.ImageData;

import java.io.Serializable;
import java.util.ArrayList;

public class SizeGridPhotoViewer extends PhotosViewerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected PagerAdapter createAdapter(){

        images = new ArrayList<>();
        Serializable serializable = getIntent().getSerializableExtra("IMAGE_DATA_KEY");
        images.add((ImageData) serializable);
        currentPosition = 0;


        return new PhotoPagerAdapter(getSupportFragmentManager(), 3, this);
    }




}
