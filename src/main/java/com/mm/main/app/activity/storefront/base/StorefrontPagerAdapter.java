package com.mm.main.app.activity.storefront.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragment pagers: keeps the fragment manager the pages are added to and the
 * saved page states a subclass may hand to a page it recreates.
 */
public abstract class StorefrontPagerAdapter extends FragmentStatePagerAdapter {

    protected final FragmentManager fragmentManager;

    /** Saved states of the pages, by position; empty when nothing was restored. */
    protected final List<Fragment.SavedState> savedStates = new ArrayList<>();

    public StorefrontPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }
}
