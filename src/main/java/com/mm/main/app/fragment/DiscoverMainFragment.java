/*
 * Shows a pager of discover pages with sliding tabs and a search word view, and sends the user to
 * a brand, a merchant page or a product list based on a shared search criteria. The criteria lives
 * in SearchCriteriaRegistry under a UUID, and only that id is handed to the search activity and
 * the product list, so they all read and change the same object. The search activity returns on
 * code 1001, and onActivityResult then inspects the criteria to choose where to go. A product
 * search goes through searchProducts, which opens either the no-result screen or the product list.
 * A page-change listener is added in onResume and removed in onPause; it reloads a page that has
 * nothing loaded yet, or shows an error dialog when offline.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.discover.DiscoverPagerAdapter;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.UUID;

import retrofit2.Response;

public class DiscoverMainFragment extends BaseFragment {
    public static final String TAG = "DiscoverMainFragment";

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.mm_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvSearchWord)
    TextView tvSearchWord;


    private DiscoverPagerAdapter pagerAdapter;
    private View rootView;
    private UrlConfig.ContentType discoverType = UrlConfig.ContentType.BRAND;
    private boolean viewDestroyed;
    /**
     * Key under which searchCriteria is registered; it is the only handle passed to the search
     * activity and the product list fragment.
     */
    private UUID searchCriteriaId;
    private SearchCriteria searchCriteria;
    private boolean startFromNotification;
    private boolean viewByKeyword;
    private boolean viewBySearch;
    boolean clickHandled = false;
    boolean pendingSearch;
    private View.OnClickListener onSearchClickListener = new DiscoverMainClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so coming back only rebinds the fields
        // and skips all setup below, including the tab and notification handling.
        if (rootView != null) {
            setUnbinder(ButterKnife.bind(this, rootView));
            return rootView;
        }

        // An existing id is looked up again so the fragment shares whatever instance other screens
        // registered under it.
        if (searchCriteriaId != null) {
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
        }

        // If there was no id, or the registry no longer holds one, a fresh criteria is registered,
        // so searchCriteriaId always refers to a live entry from here on.
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        rootView = inflater.inflate(R.layout.fragment_discover_main, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        this.setHasOptionsMenu(true);
        setupActionBar();

        Bundle args = getArguments();
        if (args != null) {
            // The type travels as an ordinal and must be a valid index into ContentType.values();
            // a missing key falls back to BRAND.
            discoverType = UrlConfig.ContentType.values()[args.getInt("DISCOVER_TYPE_KEY", UrlConfig.ContentType.BRAND.ordinal())];
            startFromNotification = args.getBoolean("start_from_notification", false);
            viewByKeyword = args.getBoolean("view_by_keyword", false);
            viewBySearch = args.getBoolean("view_by_search", false);
        }

        // setupTabs runs after the arguments are read, and any extras on the host activity's
        // intent overwrite the three flags set above.
        setupTabs();

        // The page can only be selected once setupTabs has attached the adapter; BRAND selects
        // page 0, MERCHANT page 1, and any other type keeps the pager's current page.
        switch (discoverType) {
            case BRAND:
                mViewPager.setCurrentItem(0);
                break;
            case MERCHANT:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1001 is the request code openSearch uses, and 1003 is handled the same way.
                case 1001:
                case 1003: {
                    // A brand in the criteria takes precedence; only its first entry is used, even
                    // if the search selected several.
                    if (searchCriteria.getBrandid() != null && searchCriteria.getBrandid().size() > 0) {
                        replaceWithFragment(BrandLandingFragment.newInstance(searchCriteria.getBrandid().get(0).getBrandId()));
                    } else if (searchCriteria.getMerchantid() != null && searchCriteria.getMerchantid().size() > 0) {
                        // With no brand but at least one merchant, the first merchant's page is
                        // opened through the URL router, with page type 0 in the bundle.
                        Merchant merchant = searchCriteria.getMerchantid().get(0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("DISCOVER_PAGE_TYPE", 0);

                        String url = "https://m.shop.example/#/merchant/" + merchant.getMerchantId();
                        UrlRouter.getInstance().openUrlWithArgs(url, bundle);
                    } else {
                        // With neither brand nor merchant chosen, the criteria is marked as a
                        // plain search and run with replace set to true.
                        searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);
                        searchProducts(true);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, this.getViewKey2());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onFragmentReady() {
        // instantiateItem returns the page already held for that position, so the ready signal
        // reaches the visible tab; every page must be a BaseFragment or the cast fails.
        if (pagerAdapter != null) {
            ((BaseFragment) pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem())).onFragmentReady();
        }
    }

    /**
     * replace is true after a search result and false for the notification path; it is inverted
     * into the product list's shouldBackToCategory flag.
     */
    private void searchProducts(final boolean replace) {
        SearchRequests.buildSearchRequest(searchCriteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<SearchResponse> response) {
                // An empty first page of results shows the no-result screen on the main thread;
                // any other result count opens the product list.
                if (response.body().getPageData().size() == 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        showNoSearchResult();
                    });
                } else {
                    openProductList(!replace);
                }

            }
        });
    }

    /**
     * The background is blurred first and the activity starts only in the blur callback, without
     * animation; its result code 1002 is not handled in onActivityResult.
     */
    private void showNoSearchResult() {
        final Intent intent = new Intent(getCompatActivity(), NoSearchResultActivity.class);
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), () -> {
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1002);
        });

    }

    private void openProductList(boolean shouldBackToCategory) {
        // The styles of the criteria's zone are cleared before the list opens.
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);
        // Only the criteria id is passed, so the list reads the same registered criteria this
        // fragment filled in.
        replaceWithFragment(ContainerProductListFragment.newInstance(null, shouldBackToCategory, false, searchCriteriaId));
    }

    private void setupActionBar() {
        // Without an attached activity there is no action bar to set up, so the toolbar is left
        // alone.
        if (!isAdded() || getCompatActivity() == null) {
            return;
        }
        getCompatActivity().setSupportActionBar(mToolbar);
        getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
        getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupTabs() {
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setDistributeEvenly(true);
        mTabLayout.setViewPager(mViewPager);

        // Flags on the host activity's intent win over the fragment arguments whenever the intent
        // has extras.
        Intent intent = getCompatActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            startFromNotification = bundle.getBoolean("start_from_notification", false);
            viewByKeyword = bundle.getBoolean("view_by_keyword", false);
            viewBySearch = bundle.getBoolean("view_by_search", false);
        }

        // A notification with view_by_keyword opens the keyword search only when the criteria
        // already has a non-empty query string; view_by_search runs the product search directly.
        if (startFromNotification) {
            if (viewByKeyword) {
                if (searchCriteria.getQueryString() != null && !searchCriteria.getQueryString().isEmpty()){
                    openSearchWithKeyword();
                }
            } else if (viewBySearch) {
                searchProducts(false);
            }

            // The flags are reset on the intent so a later setupTabs does not repeat the
            // notification action; view_by_keyword stays set but has no effect while
            // start_from_notification is false.
            if (intent != null) {
                intent.putExtra("start_from_notification", false);
                intent.putExtra("view_by_search", false);
            }
        }
    }

    /**
     * Reloads the selected page only if it has nothing loaded yet: a brands page with zero brands
     * is resumed, and a categories page with zero categories is marked visible before being
     * resumed.
     */
    private void refreshPage(int position) {
        if (pagerAdapter != null && pagerAdapter.instantiateItem(mViewPager, position) instanceof DiscoverBrandsFragment) {
            DiscoverBrandsFragment discoverBrandsFragment = ((DiscoverBrandsFragment) pagerAdapter.instantiateItem(mViewPager, position));
            if (discoverBrandsFragment.getBrandCount() == 0) {
                discoverBrandsFragment.onResume();
            }
        } else if (pagerAdapter != null && pagerAdapter.instantiateItem(mViewPager, position) instanceof DiscoverCategoriesFragment) {
            DiscoverCategoriesFragment discoverCategoryFragment = ((DiscoverCategoriesFragment) pagerAdapter.instantiateItem(mViewPager, position));
            if (discoverCategoryFragment.getCategoryCount() == 0) {
                discoverCategoryFragment.setUserVisibleHint(true);
                discoverCategoryFragment.onResume();
            }
        }
    }

    /**
     * Passes the criteria id so the search activity edits the registered criteria that
     * onActivityResult inspects when code 1001 returns.
     */
    final void openSearch(View anchor) {
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), () -> {
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            Intent intent = new Intent(getCompatActivity(), ProductListSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaId);
            startActivityForResult(intent, 1001);
        });
    }

    /**
     * The notification flags are forwarded so the search screen knows it was opened from a
     * notification.
     */
    private void openSearchWithKeyword () {
        final Intent intent = new Intent(getCompatActivity(), ProductListSearchActivity.class);

        if (startFromNotification) {
            intent.putExtra("start_from_notification", true);
            if (viewByKeyword) {
                intent.putExtra("view_by_keyword", true);
            }
        }

        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), () -> {
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Started through the activity rather than the fragment, so result 2002 goes to the
            // activity's onActivityResult and not to this fragment.
            getCompatActivity().startActivityForResult(intent, 2002);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null) {
            // A new listener is added on every resume; onPause clears all of them, so they do not
            // pile up across resume cycles.
            mViewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
        tvSearchWord.setOnClickListener(onSearchClickListener);

    }


    @Override
    public void onPause() {
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        tvSearchWord.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mViewPager != null && viewDestroyed) {
            mViewPager.setAdapter(null);
            mViewPager = null;
            pagerAdapter = null;
        }

        if (mTabLayout != null && viewDestroyed) {
            mTabLayout.setViewPager(null);
            mTabLayout = null;
        }
        super.onDestroyView();
    }

    /**
     * Holds the fragment weakly so the pager keeping this listener does not keep a destroyed
     * fragment alive.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {
        WeakReference<DiscoverMainFragment> fragmentRef;

        PageChangeListener(DiscoverMainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageSelected(int position) {
            // When offline, the page is not reloaded and an error dialog is shown on the
            // fragment's activity, if the fragment still exists.
            if (!NetworkUtils.isNetworkAvailable()) {
                if (fragmentRef != null && fragmentRef.get() != null) {
                    ErrorDialogUtils.createErrorDialog(fragmentRef.get().getCompatActivity());
                }
            } else {
                if (fragmentRef != null && fragmentRef.get() != null)
                    fragmentRef.get().refreshPage(position);
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
