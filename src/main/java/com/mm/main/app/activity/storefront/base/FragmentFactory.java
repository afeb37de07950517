package com.mm.main.app.activity.storefront.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mm.main.app.fragment.BaseFragment;

import java.util.List;

/**
 * Hands a pager the page fragment at a position from the list its adapter built.
 */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    /**
     * The fragment at position, or null when the list has none there.
     */
    public static BaseFragment getFragment(int position, FragmentManager fragmentManager, List<BaseFragment> fragments) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    /**
     * As getFragment, and adds args to the fragment's arguments (they become its arguments when it
     * has none).
     */
    public static BaseFragment getFragment(int position, FragmentManager fragmentManager, List<BaseFragment> fragments, Bundle args) {
        BaseFragment fragment = getFragment(position, fragmentManager, fragments);
        if (fragment != null && args != null) {
            if (fragment.getArguments() != null) {
                fragment.getArguments().putAll(args);
            } else {
                fragment.setArguments(args);
            }
        }
        return fragment;
    }
}
