/*
 * Supplies the three pages of the news feed pager, built once in the constructor and kept in a
 * list in page order: a news feed fragment for the home tab, a curator list and a magazine landing
 * page. getItem passes the position, the inherited fragment manager and that list to
 * FragmentFactory to pick the page. getPageTitle and getCount must keep the same order and the
 * same count of three.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.activity.storefront.curator.CuratorListPageFragment;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.MagazineLandingFragment;
import com.mm.main.app.navigation.MainTab;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedPagerAdapter extends StorefrontPagerAdapter {

    /**
     * The index here is the page index that getPageTitle's cases 0, 1 and 2 assume, so adding or
     * reordering a page also means changing getCount and the titles.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();

    NewsFeedPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(NewsFeedFragment.newInstance(MainTab.HOME));
        fragments.add(CuratorListPageFragment.newInstance(null, 0));
        fragments.add(new MagazineLandingFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Passes the list itself rather than fragments.get(position), so the factory decides how
        // the position maps to a page.
        return FragmentFactory.getFragment(position, fragmentManager, fragments);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Adds the pending pages first: NewsFeedFragment loads its posts only when made visible while added.
        finishUpdate(container);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            // default shares case 0, so a position outside 0 to 2 gets the hot-post title instead
            // of leaving the method without a value.
            default:
            case 0:
                return MyApplication.appContext.getResources().getString(R.string.LB_FEED_HOT_POST);
            case 1:
                return MyApplication.appContext.getResources().getString(R.string.LB_FEED_CURATOR);
            case 2:
                return MyApplication.appContext.getResources().getString(R.string.LB_FEED_MAGAZINE);
        }
    }
    @Override
    public int getCount() {
        // Fixed at 3 to match the three fragments added in the constructor.
        return 3;
    }
}
