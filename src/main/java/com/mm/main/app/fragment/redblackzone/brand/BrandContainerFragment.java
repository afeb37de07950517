/*
 * Hosts a single-page pager that shows a brand list and records a "Brand" view track when its
 * layout is inflated. The zone in that track comes from ZoneManager's default zone. The fragment's
 * view key is copied into the adapter when the adapter is created and is passed on to the page
 * each time getItem runs.
 */
package com.mm.main.app.fragment.redblackzone.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.redblackzone.ViewPagerFragment;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BrandContainerFragment extends ViewPagerFragment {

    @BindView(R.id.ivSearch)
    ImageButton ivSearch;

    @BindView(R.id.ivCart)
    ImageButton ivCart;

    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brand_container, parent, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        // Records the view when the layout is created. The zone in getTrack comes from
        // ZoneManager's default zone, which ZoneFragment sets on page change.
        recordView2();
        return rootView;
    }

    @Override
    protected PagerAdapter createAdapter() {
        BrandPagerAdapter adapter = new BrandPagerAdapter(getChildFragmentManager());
        // The key is captured once here, so a later change to the view key does not reach an
        // adapter that already exists.
        adapter.zoneName = getViewKey2();
        return adapter;
    }


    @Override
    public Track getTrack() {
        // Only the view parameters vary: a RED default zone gives "RedZone" and any other value
        // gives "BlackZone". The remaining references are empty strings or None.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Brand")
                .setViewLocation("AllBrands")
                .setViewParameters(ZoneManager.getInstance().getDefaultZone() == ThemeColor.RED ? "RedZone"
                        : "BlackZone")
                .setViewRef("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    static class BrandPagerAdapter extends StorefrontPagerAdapter {

        final List<BaseFragment> fragments = new ArrayList<>();
        /**
         * Stays empty until createAdapter assigns it.
         */
        String zoneName = "";

        BrandPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            // Each adapter instance builds its BrandListFragment with a fresh random UUID.
            fragments.add(BrandListFragment.newInstanceWithCriteria(UUID.randomUUID()));
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment frag = FragmentFactory.getFragment(position, fragmentManager, fragments);
            // A null page is returned unchanged. Otherwise zoneName is pushed into it each time a
            // page is requested.
            if(frag!=null){frag.setViewKey2(zoneName);}
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is read from the inherited tabTitles array.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Fixed at one page, whatever tabTitles holds.
            return 1;
        }
    }
}
