/*
 * Pages the curator list screen: one page fragment is created up front and served through
 * FragmentFactory. The CuratorListFragment passed in is held weakly and handed to
 * CuratorListPageFragment.newInstance with the page index, or null if it is already gone. Titles
 * come from localized string keys for positions 0 and 1, while getCount reports a single page.
 */
package com.mm.main.app.adapter.strorefront.curator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.activity.storefront.curator.CuratorListFragment;
import com.mm.main.app.activity.storefront.curator.CuratorListPageFragment;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.utils.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CuratorPagerAdapter extends StorefrontPagerAdapter {

    private final List<BaseFragment> fragments = new ArrayList<>();
    private WeakReference<CuratorListFragment> fragmentRef;

    public CuratorPagerAdapter(FragmentManager fm, CuratorListFragment ref) {
        super(fm);
        fragmentRef = new WeakReference<CuratorListFragment>(ref);
        fragments.add(createPage(0));
    }

    @Override
    public Fragment getItem(int pos) {
        return FragmentFactory.getFragment(pos, fragmentManager, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageId;
        // Positions other than 0 and 1 have no title and return null.
        switch (position) {
            case 0:
                pageId = "LB_CA_CURATOR_FILTER_RECOMM";
                break;
            case 1:
                pageId = "LB_CA_CURATOR_FILTER_FOLLOWERS";
                break;
            default:
                return null;
        }

        return StringUtils2.getLocalizedString(pageId);
    }

    private BaseFragment createPage(int position) {
        // A cleared or missing reference yields null instead of throwing, so the page is still
        // created.
        CuratorListFragment fragment = (fragmentRef == null || fragmentRef.get() == null)
                ? null
                : fragmentRef.get();

        return CuratorListPageFragment.newInstance(fragment, position);
    }

    // Only the first tab is shown
    @Override
    public int getCount() {
        return 1;
    }
}
