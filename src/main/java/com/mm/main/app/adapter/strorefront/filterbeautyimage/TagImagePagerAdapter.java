/*
 * Fragment pager that shows one TagImageFragment per image Uri. Each fragment also receives the
 * SKU list of the matching MediaItem in CollageSelection's backup, at the same index. setUris
 * either reloads the bitmaps into the existing fragments, when the count is unchanged, or builds
 * new fragments and shifts baseId. getItemId and getItemPosition then make the pager create fresh
 * pages instead of reusing old ones.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.fragment.filterbeautyimage.TagImageFragment;
import com.mm.main.app.manager.CollageSelection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TagImagePagerAdapter extends FragmentPagerAdapter {
    /**
     * Never null, so the null checks on it always pass.
     */
    final List<Uri> uris = new ArrayList<>();
    private List<TagImageFragment> fragments = new ArrayList<>();
    /**
     * Added to each position to give item ids. Raising it makes every old page id obsolete.
     */
    private long baseId = 0;

    protected WeakReference<StorefrontActivity> activityRef;

    public TagImagePagerAdapter(FragmentManager fragmentManager, WeakReference<StorefrontActivity> activityWeakReference, List<Uri> uris) {
        super(fragmentManager);
        activityRef = activityWeakReference;

        this.uris.clear();
        if (uris != null) {
            this.uris.addAll(uris);
        }

        // The backup list must have at least as many entries as there are Uris, and each entry
        // must be a MediaItem, or this loop throws.
        for (int i = 0; i < this.uris.size(); i++) {
            TagImageFragment f =
                    TagImageFragment.newInstance(this.uris.get(i),
                            (ArrayList) ((MediaItem) CollageSelection.getInstance().getBackup().get(i)).getSkus(), i);
            fragments.add(f);
        }
    }

    public void setUris(List<Uri> uris) {
        if (uris != null) {
            this.uris.clear();
            this.uris.addAll(uris);
            // Same count: the existing fragments stay, and each reloads its bitmap from the Uri at
            // its index.
            if (fragments.size() == this.uris.size()) {
                for (int i = 0; i < uris.size(); i++) {
                    fragments.get(i).loadBitmap(this.uris.get(i));
                }
            } else {
                // Example: going from 3 fragments to 2 raises baseId from 0 to 3, so the new pages
                // get ids 3 and 4. These differ from the old ids 0 to 2, so fragments stored under
                // the old ids are not reused.
                baseId += fragments.size();
                fragments.clear();
                for (int i = 0; i < uris.size(); i++) {
                    TagImageFragment f =
                            TagImageFragment.newInstance(this.uris.get(i),
                                    (ArrayList) ((MediaItem) CollageSelection.getInstance().getBackup().get(i)).getSkus(), i);
                    fragments.add(f);
                }
            }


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
    public Fragment getItem(int position) {
        // With no activity, no page is supplied.
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }

        if (uris == null) {
            return null;
        }

        TagImageFragment f = fragments.get(position);
        return f;
    }

    @Override
    public long getItemId(int position) {
        // Combined with baseId so that a rebuild produces ids the pager has not seen before.
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments dropped by a rebuild are no longer in the list, so they get POSITION_NONE and
        // are removed. Kept fragments report their current index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
