/*
 * Supplies the two discover tabs: position 0 shows a brands fragment and position 1 a categories
 * fragment. Both fragments are created once in the constructor, and getItem hands back those same
 * instances on every call. Page titles come from localized string keys, and saveState returns
 * null, so the adapter saves nothing of its own for the pager to restore.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.fragment.DiscoverBrandsFragment;
import com.mm.main.app.fragment.DiscoverCategoriesFragment;
import com.mm.main.app.utils.StringUtils2;

import java.util.UUID;

public class DiscoverPagerAdapter extends StorefrontPagerAdapter {

    private final DiscoverBrandsFragment brandsFragment;
    private final DiscoverCategoriesFragment categoriesFragment;

    public DiscoverPagerAdapter(FragmentManager fm) {
        super(fm);
        brandsFragment = DiscoverBrandsFragment.newInstance(1);
        // The categories fragment gets a new random UUID for each adapter instance.
        categoriesFragment = DiscoverCategoriesFragment.newInstance(1, UUID.randomUUID());
    }

    @Override
    public Fragment getItem(int position) {

        Fragment item = null;

        switch (position) {
            case 0: // Brands
                // Passes the first entry of the inherited savedStates when it has one and null
                // when it is empty. Any position other than 0 or 1 returns null.
                brandsFragment.setInitialSavedState(savedStates.size() > 0 ? savedStates.get(0) : null);
                item = (Fragment) brandsFragment;
                break;

            case 1: // Category
                categoriesFragment.setInitialSavedState(savedStates.size() > 0 ? savedStates.get(0) : null);
                item = (Fragment) categoriesFragment;
                break;
        }

        return item;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 uses the brand key and every other position uses the category key.
        return StringUtils2.getLocalizedString(position == 0?"LB_AC_BRAND":"LB_CA_CATEGORY_BRAND");
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
