/*
 * Pager adapter that shows one full image per page from a list of file Uris. instantiateItem
 * creates an ImageView bound to the activity held through a weak reference, decodes a rotated
 * bitmap from the Uri's path, and adds the view to the container. The view itself is the page key.
 * destroyItem releases the image and removes the view. setUris replaces the list and tells the
 * pager to refresh.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.utils.BitmapUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Final and created empty, so it is never null; it holds a copy of the caller's list.
     */
    final List<Uri> uris = new ArrayList<>();
    protected WeakReference<StorefrontActivity> activityRef;

    public ImagePagerAdapter(WeakReference<StorefrontActivity> activityWeakReference, List<Uri> uris) {
        activityRef = activityWeakReference;
        this.uris.clear();
        if (uris != null) {
            this.uris.addAll(uris);
        }
    }

    public void setUris(List<Uri> uris) {
        if (uris != null) {
            this.uris.clear();
            this.uris.addAll(uris);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (uris == null) {
            return 0;
        }

        return uris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is enough.
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // When the activity has been collected, no page is created and null is returned.
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }

        if (uris == null) {
            return null;
        }

        ImageView imageView;

        imageView = new ImageView(activityRef.get());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The tag records the page index on the view.
        imageView.setTag(position);

        // If decoding throws IOException, the page is still added but shows no image.
        try {
            imageView.setImageBitmap(BitmapUtils.loadRotatedBitmap(uris.get(position).getPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only ImageView pages hold an image to release. The listener and drawable are dropped so
        // the removed view keeps no bitmap.
        if (object instanceof ImageView) {
            ImageView imageView = (ImageView) object;
            imageView.setOnClickListener(null);
            imageView.setImageDrawable(null);
        }

        // Any object passed in must be a View, or the cast fails.
        container.removeView((View) object);
    }
}
