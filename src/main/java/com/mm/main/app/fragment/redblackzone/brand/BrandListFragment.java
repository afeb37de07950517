/*
 * Shows a grid of brands: up to eight featured brands as small cells on top, then the brand list
 * as full-width rows grouped under letter headers, with "#" for names that do not start with a
 * Latin letter. One of three factory methods fills the argument bundle. onCreateView reads it,
 * builds or reuses the adapter and grid, and loads brands from BrandCache only when the adapter is
 * empty. A tap reaches onBrandSelected, which either hands the brand back to the calling activity
 * or writes it into the search criteria and navigates. onDestroyView nulls rvBrand, so the load
 * callback checks it before touching the view.
 */
package com.mm.main.app.fragment.redblackzone.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.search.AllBrandSearchActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.adapter.strorefront.discover.AllBrandAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.decoration.PaddedDividerDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.library.indexRecyclerView.IndexRecyclerView;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Response;

/**
 * Brand Zone Fragment
 * <p>
 */

public class BrandListFragment
        extends BaseFragment
        implements AllBrandAdapter.BrandSelectListener, MmSearchBar.SearchBarListener {
    @BindView(R.id.rvBrand)
    protected IndexRecyclerView rvBrand;

    @BindView(R.id.viewLoadingPlaceholder)
    ViewLoadingPlaceHolder viewLoadingPlaceHolder;

    @BindView(R.id.layout_no_data)
    protected View layoutNoData;

    @BindView(R.id.iv_no_data)
    protected ImageView ivNoData;

    @BindView(R.id.tv_no_data)
    protected TextView tvNoData;

    private static final String ARG_POSITION_LOCATION = "ARG_POSITION_LOCATION";
    private static final String ARG_MERCHANT_CODE = "ARG_MERCHANT_CODE";
    /**
     * Created once in setupRecyclerView and kept when the view is rebuilt, so a rebuilt view shows
     * the old list without a new load.
     */
    protected AllBrandAdapter adapter;
    /**
     * The adapter receives these two list objects in its constructor, and showBrands clears and
     * refills the same objects.
     */
    private List<FilterItem2<Brand>> brandItems;
    private List<Brand> featuredBrands;
    private ThemeColor zoneMode;
    /**
     * Chooses the source of brands in loadBrands: when non-null, brands are picked by these ids,
     * otherwise by zoneMode.
     */
    private int[] brandIds;
    /**
     * Written in onPause and applied in setupRecyclerView, so the scroll position survives a
     * rebuilt view.
     */
    private Parcelable savedLayoutState;
    private String positionLocation = "AllBrands";
    private String merchantCode = "";
    private UUID searchCriteriaId;
    private SearchCriteria searchCriteria = new SearchCriteria();
    private boolean isSelectBrand = false;
    private boolean hiddenFeature = false;
    private boolean landingPage = false;

    /**
     * Passes no ZONE_MODE_KEY, so onCreateView reads brandIds, position location and merchant code
     * from these arguments.
     */
    public static BrandListFragment newInstance(int[] brandIds, String positionLocation, String merchantCode, UUID criteriaId, boolean isHiddenFeature, boolean landingPage) {
        BrandListFragment fragment = new BrandListFragment();
        Bundle args = new Bundle();
        args.putIntArray("BRAND_ID_ARRAY", brandIds);
        args.putString(ARG_POSITION_LOCATION, positionLocation);
        args.putString(ARG_MERCHANT_CODE, merchantCode);
        args.putBoolean("HIDDEN_FEATURE", isHiddenFeature);
        args.putBoolean("LANDING_PAGE",landingPage);
        args.putSerializable("SEARCH_CRITERIA_KEY", criteriaId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets ZONE_MODE_KEY, so onCreateView takes the zone branch and brandIds stays null, which
     * makes loadBrands pick brands by zone NONE; featured brands are hidden.
     */
    public static BrandListFragment newInstanceWithCriteria(UUID criteriaId) {
        BrandListFragment fragment = new BrandListFragment();
        Bundle args = new Bundle();
        args.putBoolean("HIDDEN_FEATURE", true);
        args.putInt("ZONE_MODE_KEY", ThemeColor.NONE.ordinal());
        args.putSerializable("SEARCH_CRITERIA_KEY", criteriaId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In select mode a tap finishes the host activity with the chosen brand instead of navigating.
     */
    public static BrandListFragment newSelectBrandInstance() {
        BrandListFragment fragment = new BrandListFragment();
        Bundle args = new Bundle();
        args.putBoolean("HIDDEN_FEATURE", true);
        args.putBoolean("IS_SELECT_BRAND", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brand_zone, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        // The arguments are read in order: zone mode or brand ids first, then the criteria, then
        // the select flag, all before setupRecyclerView builds the adapter that uses them.
        if (getArguments() != null) {
            hiddenFeature = getArguments().getBoolean("HIDDEN_FEATURE");
            landingPage = getArguments().getBoolean("LANDING_PAGE");
        }

        // A bundle from newSelectBrandInstance has no zone key, so it takes the else branch:
        // getIntArray returns null for the missing key, and the location falls back to
        // "AllBrands".
        if (getArguments().containsKey("ZONE_MODE_KEY")) {
            this.zoneMode = ThemeColor.values()[getArguments().getInt("ZONE_MODE_KEY")];
        } else {
            this.brandIds = getArguments().getIntArray("BRAND_ID_ARRAY");
            this.positionLocation = getArguments().getString(ARG_POSITION_LOCATION, "AllBrands");
            this.merchantCode = getArguments().getString(ARG_MERCHANT_CODE, "");
        }

        if (getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
            searchCriteriaId = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            // The registered criteria are copied into this fragment's own SearchCriteria object,
            // which onBrandSelected then changes.
            SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
            if (criteria != null) {
                this.searchCriteria.copyFrom(criteria);
            }
        }
        this.isSelectBrand = getArguments().getBoolean("IS_SELECT_BRAND", false);

        if (this.searchCriteria == null) {
            this.searchCriteria = new SearchCriteria();
            this.searchCriteriaId = SearchCriteriaRegistry.getInstance().register(this.searchCriteria);
        }

        setupRecyclerView();

        // On first creation the adapter is new and empty, so brands load; after a view rebuild the
        // kept adapter still holds items and the load is skipped.
        if (adapter.getItemCount() == 0) {
            loadBrands();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the view analytics event each time the fragment becomes visible again, not just
        // once.
        recordView();
    }

    @Override
    public Track getTrack() {
        // The view location is fixed at "AllBrands", whatever positionLocation the arguments set.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Brand")
                .setViewRef("")
                .setViewLocation("AllBrands")
                .setViewKey(TextUtils.isEmpty(getViewKey()) ? "" : getViewKey())
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        // The view key may arrive before onCreateView creates the adapter; in that case
        // setupRecyclerView passes it later through getViewKey.
        if (adapter != null) {
            adapter.setViewKey(viewKey);
        }
    }

    @Override
    public void onBrandSelected(Brand brand) {
        // Select mode returns the Brand under "BRAND_KEY" with RESULT_OK and closes the activity.
        if (brand == null) return;
        if (isSelectBrand) {
            Intent resultData = new Intent();
            resultData.putExtra("BRAND_KEY", brand);
            getCompatActivity().setResult(Activity.RESULT_OK, resultData);
            getCompatActivity().finish();
        } else {
            ActivityUtil.hideKeyboard(getCompatActivity());
            List<Brand> brands = new ArrayList<>();
            brands.add(brand);
            // Replaces any earlier brand filter with a one-element list holding only this brand.
            this.searchCriteria.setBrandid(brands);
            this.searchCriteria.setSearchType(SearchCriteria.SearchType.BRAND);
            ActivityUtil.hideKeyboard(getCompatActivity());
            // Inside AllBrandSearchActivity the caller gets RESULT_OK with no data and has to read
            // the choice from the shared criteria.
            if (getCompatActivity() != null && getCompatActivity() instanceof AllBrandSearchActivity) {
                getCompatActivity().setResult(Activity.RESULT_OK);
                getCompatActivity().finish();
            } else {
                if (this.searchCriteria.getBrandid() != null && this.searchCriteria.getBrandid().size() > 0) {
                    Brand brandSearch = this.searchCriteria.getBrandid().get(0);
                    // Only the "MPP" location swaps in an embedded product list; it registers the
                    // criteria under a new id. Every other location opens the brand page URL.
                    if (positionLocation.equals("MPP")) {
                        //get from MPP
                        replaceWithFragment(ContainerProductListFragment.newInstance(
                                null, false, false, true, SearchCriteriaRegistry.getInstance().register(this.searchCriteria),landingPage));
                    } else {
                        UrlRouter.getInstance().openUrl("https://m.store.example/#/brand/" + brandSearch.getBrandId());
                    }
                } else if (this.searchCriteria.getMerchantid() != null && this.searchCriteria.getMerchantid().size() > 0) {
                    Merchant merchantSearch = this.searchCriteria.getMerchantid().get(0);
                    Bundle extras = new Bundle();
                    // Used when the criteria hold no brand but do hold a merchant; the merchant
                    // page opens with DISCOVER_PAGE_TYPE set to 0.
                    extras.putInt("DISCOVER_PAGE_TYPE", 0);
                    UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/merchant/" + merchantSearch.getMerchantId(), extras);
                } else {
                    // With neither brand nor merchant, the criteria become a plain search, and the
                    // no-result screen opens only if the server returns no items.
                    this.searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);
                    checkEmptySearch();
                }
            }
        }
    }

    protected void loadBrands() {
        BrandCache.getInstance().refreshBrands(new BrandCache.BrandListCallback() {
            @Override
            public void onBrands(List<Brand> brands) {
                // The view may be destroyed before the cache answers; onDestroyView nulls rvBrand,
                // and this check stops the callback there.
                if (rvBrand == null) {
                    return;
                }
                List<Brand> brandsToShow;
                if (brandIds != null) {
                    brandsToShow = BrandCache.getInstance().getBrandsByIds(brandIds);
                } else {
                    brandsToShow = BrandCache.getInstance().getBrandsByZone(zoneMode);
                }

                showBrands(brandsToShow);
            }

            @Override
            public void onError(Throwable error) {
                onLoadFailed();
            }
        });
    }

    /**
     * Splits brands by their first character, keeping input order within each group. For [Zara,
     * 7up, Avon] this gives Latin [Zara, Avon] and other [7up], merged into [Zara, Avon, 7up]. The
     * headers are added next, and then each entry is wrapped in a FilterItem2.
     */
    protected void showBrands(List<Brand> brands) {
        setViewVisible(viewLoadingPlaceHolder, false);
        List<Brand> brandsEn = new ArrayList<>();
        List<Brand> brandsOther = new ArrayList<>();
        featuredBrands.clear();
        for (Brand brand : brands) {
            String first = String.valueOf(brand.getBrandName().charAt(0));
            if (first.matches("[a-zA-Z]")) {
                brandsEn.add(brand);
            } else {
                brandsOther.add(brand);
            }
            //Generate features brand
            if (!hiddenFeature) {
                if (featuredBrands.size() < 8 && brand.getIsListedBrand() == 1) {
                    this.featuredBrands.add(brand);
                }
            }
        }
        brandsEn.addAll(brandsOther);

        insertIndexHeaders(brandsEn);

        List<FilterItem2<Brand>> items = new ArrayList<>();
        for (Brand brand : brandsEn) {
            items.add(new FilterItem2<>(brand));
        }
        brandItems.clear();
        brandItems.addAll(items);
        adapter.setFeaturedBrands(this.featuredBrands);

        // The featured count goes to the index view as its offset, since featured cells come
        // before the alphabetical rows.
        rvBrand.setOffSet(this.featuredBrands.size());
        adapter.setDisplayedBrands(brandItems);
    }

    protected void onLoadFailed() {
        // Only the loading placeholder is hidden; the no-data layout stays as it was.
        setViewVisible(viewLoadingPlaceHolder, false);

    }

    /**
     * Adds a header Brand, built with -200 and the letter, before each run of brands that share a
     * first letter. Inserting at i pushes the current brand to i+1, so the next pass sees it again
     * with a matching header and adds nothing. Trace [Apple, Avon, Zara, 7up]: "A" goes in at 0,
     * "Z" at 3 and "#" at 5, and the loop stops on reaching 7up, giving [A, Apple, Avon, Z, Zara,
     * #, 7up].
     */
    private void insertIndexHeaders(List<Brand> items) {
        if (items.isEmpty()) {
            return;
        }
        String lastHeader = "";

        int count = items.size() - 1;
        Brand lastItem = items.get(count);
        // the list grows as headers are inserted, so run until the original last item is reached
        for (int i = 0; ; i++) {
            Brand item = items.get(i);
            // Only the first character is upper-cased, so "apple" and "Avon" fall under the same
            // "A" header.
            String firstWord = String.valueOf(item.getBrandName().charAt(0)).toUpperCase(Locale.CHINA);
            if (!firstWord.matches("[a-zA-Z]")) {
                firstWord = "#";
            }
            if (!lastHeader.equals(firstWord)) {
                lastHeader = firstWord;
                items.add(i, new Brand(-200, lastHeader));
            }
            if (item.equals(lastItem)) {
                break;
            }
        }

    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {

    }

    @Override
    public void onSearchSubmitted(CharSequence text) {

    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the grid's state here because onDestroyView, which follows, detaches the adapter
        // and drops rvBrand.
        if (rvBrand.getLayoutManager() instanceof GridLayoutManager) {
            savedLayoutState = rvBrand.getLayoutManager().onSaveInstanceState();
        }
    }

    private void setupRecyclerView() {
        // A null adapter means a first creation. A kept adapter already holds its data, so only
        // the placeholder needs hiding.
        if (adapter == null) {
            brandItems = new ArrayList<>();
            featuredBrands = new ArrayList<>();

            adapter = new AllBrandAdapter(getCompatActivity(), brandItems, this.featuredBrands, -1, this.zoneMode);
            adapter.setPositionLocation(positionLocation);
            adapter.setMerchantCode(merchantCode);
            adapter.setViewKey(getViewKey());
            adapter.setBrandListener(this);
        } else {
            setViewVisible(viewLoadingPlaceHolder, false);
        }

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // The grid has four columns. Positions below the featured count take one column, so up to
        // eight featured brands fill two rows of four. Every later position (header or brand)
        // takes all four. Positions at or past the item count get 0. With 3 featured and 20 items,
        // positions 0 to 2 span 1 and 3 to 19 span 4.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemCount = adapter.getItemCount();
                int span = 0;
                if(itemCount > position){
                    if(position < featuredBrands.size()){
                        span = 1;
                    } else {
                        span = 4;
                    }
                }
                return span;
            }
        });

        rvBrand.setHasFixedSize(true);
        rvBrand.setLayoutManager(manager);
        rvBrand.setAdapter(adapter);
        // Restores the position saved in onPause once the adapter is attached.
        if (savedLayoutState != null) {
            rvBrand.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
        rvBrand.setIndexBarColor("#FFFFFF");
        rvBrand.setIndexBarTextColor("#333333");
        rvBrand.setShowPreview(false);
        PaddedDividerDecoration decoration = new PaddedDividerDecoration(getActivity(), 0);
        rvBrand.addItemDecoration(decoration);
    }

    private void checkEmptySearch() {
        // Builds a search request for the current criteria; only an empty result page matters
        // here.
        SearchRequests
                .buildSearchRequest(this.searchCriteria, 1, 30)
                .enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
                    @Override
                    public void onSuccess(Response<SearchResponse> response) {
                        // The response may come after the fragment has left its activity, and
                        // showNoSearchResult needs that activity.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.body().getPageData().size() == 0) {
                            // Posted to the main looper because it starts an activity.
                            new Handler(Looper.getMainLooper()).post(() -> showNoSearchResult());
                        }
                    }
                });
    }

    private void showNoSearchResult() {
        final Intent intent = new Intent(getCompatActivity(), NoSearchResultActivity.class);

        // The blur runs first, and the no-result screen opens without animation from its callback,
        // under request code 1002.
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), () -> {
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1002);
        });
    }

    @Override
    public void onDestroyView() {
        if(rvBrand != null){
            // Clearing the adapter and listeners lets the view go while the fragment and its
            // adapter are kept; the null rvBrand also tells the load callback to stop.
            rvBrand.clearOnScrollListeners();
            rvBrand.setAdapter(null);
            rvBrand = null;
        }
        super.onDestroyView();
    }
}
