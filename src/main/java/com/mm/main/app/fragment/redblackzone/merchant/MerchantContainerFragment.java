/*
 * Hosts the merchant listing page: a header with a search hint, search and cart buttons and a back
 * button, above a pager with a single merchant zone page. The search hint and the header click
 * actions are set on each resume and cleared on each pause. The pager adapter copies this screen's
 * view key onto the child page so the page's analytics point back here. The screen's own view
 * track is tagged red or black zone from the default zone setting.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.redblackzone.ViewPagerFragment;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantContainerFragment extends ViewPagerFragment {


    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.ivSearch)
    ImageButton ivSearch;
    @BindView(R.id.ivCart)
    ImageButton ivCart;
    @BindView(R.id.search_layout)
    RelativeLayout btnSearchLayout;
    @BindView(R.id.shopping_cart_layout)
    RelativeLayout btnCartLayout;

    @Override
    protected View onCreateView2(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_container, container, false);
        this.setUnbinder(ButterKnife.bind(this, view));
        this.recordView2();
        return view;
    }

    // Hint falls back from the session value to the hot word, then to the default text.
    private void setupViewPager() {
        String hotWord = SearchHistory.getInstance().getSessionId();
        if (!TextUtils.isEmpty(hotWord)) {
            searchTv.setHint(hotWord);
        } else {
            hotWord = SearchHistory.getInstance().getHotword();
            if (!TextUtils.isEmpty(hotWord)) {
                searchTv.setHint(hotWord);
            } else {
                searchTv.setHint(StringUtils2.getLocalizedString("LB_HOME_PAGE_SEARCH_HINT"));
            }
        }
    }

    /**
     * The hint is refreshed on every resume, so a session or hot word value that changed while the
     * screen was hidden is shown; the search and cart actions bound here are removed in onPause,
     * so they are live only while resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupViewPager();
        StorefrontNavHelper.bindFragmentActionsSimple(
                this,
                btnSearchLayout,
                null,
                btnCartLayout,
                getViewKey2(),
                null);
    }

    @Override
    public void onPause() {
        super.onPause();
        StorefrontNavHelper.clearClickListenersFour(
                btnSearchLayout,
                null,
                btnCartLayout,
                null);
    }

    /**
     * The source reference is set before the pager asks for any page, because getItem copies it
     * onto the child.
     */
    @Override
    protected PagerAdapter createAdapter() {
        MerchantPagerAdapter adapter = new MerchantPagerAdapter(getChildFragmentManager());
        adapter.sourceRef = getViewKey2();
        return adapter;
    }

    /**
     * Single-page pager: the list gets one new merchant zone fragment each time an adapter is
     * built, and getCount is fixed at 1, so the pager only asks for position 0.
     */
    static class MerchantPagerAdapter extends StorefrontPagerAdapter {

        final List<BaseFragment> fragments = new ArrayList<> ();
        String sourceRef = "";

        MerchantPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(MerchantZoneFragment.newInstance());

        }

        /**
         * Looks the page up through the fragment factory with this adapter's fragment manager and
         * list; a null result gets no view key and is returned as is.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = FragmentFactory.getFragment(position, fragmentManager, fragments);
            if (fragment != null) {
                fragment.setViewKey2(sourceRef);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return 1;
        }
    }


    @OnClick ({R.id.merchant_back})
    public void onBackClick(View v) {
        getActivity().finish();
    }

    /**
     * Example: when the default zone is RED the view parameters are RedZone, and any other zone
     * gives BlackZone; every reference field is empty and the author and referrer types are None.
     */
    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View).setViewType("Merchant").setViewLocation("AllMerchants").setViewParameters(ZoneManager.getInstance().getDefaultZone()==ThemeColor.RED?"RedZone":"BlackZone").
                setViewRef("").setViewDisplayName("").setMerchantCode("").setBrandCode("").setAuthorType(AuthorType.None).setAuthorRef("").setReferrerType(ReferrerType.None).setReferrerRef("");
    }
}
