/*
 * Shows a searchable grid of brands, fetched 30 per page from the search API, with up to eight
 * featured brands as single cells at the top and every other brand as a full-width row.
 * onCreateView reads the arguments, wires the grid and search bar, and requests page 1; each
 * accepted response appends deduplicated brands and advances pageNumber, and scrolling to the end
 * asks for the next page only while no keyword is typed. Typing resets paging and bumps
 * queryGeneration so replies to older requests are ignored. Picking a brand either returns it to
 * the calling activity or writes it into the registry's SearchCriteria and then finishes or
 * navigates on.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.search.AllBrandSearchActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.adapter.strorefront.discover.AllBrandAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.blur2.BlurCallback;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class AllBrandSearchFragment extends BaseFragment implements AllBrandAdapter.BrandSelectListener, MmSearchBar.SearchBarListener {

    @BindView(R.id.rvFilter)
    RecyclerView rvFilter;
    @BindView(R.id.searchView)
    MmSearchBar searchView;
    @BindView(R.id.viewLoadingPlaceholder)
    ViewLoadingPlaceHolder viewLoadingPlaceHolder;

    /**
     * Created only after the first page arrives, so it is null until then.
     */
    private AllBrandAdapter brandAdapter;
    /**
     * Key read from the arguments outside pick mode; it selects the SearchCriteria object in
     * SearchCriteriaRegistry that onBrandSelected writes to.
     */
    private UUID searchCriteriaKey;
    private SearchCriteria searchCriteria;

    /**
     * At most eight brands with getIsFeaturedBrand() == 1, collected across loaded pages; the
     * adapter receives them and the span lookups give them one column each.
     */
    List<Brand> featuredBrands;
    /**
     * Every loaded brand in load order, deduplicated by brandId; rebuilt from empty whenever page
     * 1 is loaded.
     */
    List<FilterItem2<Brand>> brandItems;
    /**
     * 1-based page to request next; bumped only after a page is accepted, so after a failed
     * request the next load uses the same number.
     */
    int pageNumber = 1;
    /**
     * Incremented on every text change so loadBrands can tell that a reply belongs to an older
     * query.
     */
    private int queryGeneration = 0;
    /**
     * Cleared once a page comes back with fewer than 30 brands; the scroll listener stops paging
     * then.
     */
    boolean hasMorePages = true;
    /**
     * Current search text; paging by scroll only runs while it is empty, and it is also applied as
     * the adapter's filter.
     */
    String searchKeyword = "";
    /**
     * Set from the START_TYPE argument; in pick mode the chosen brand goes back to the caller
     * instead of into SearchCriteria.
     */
    private boolean isPickMode=false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_brand_search, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        rvFilter.setHasFixedSize(true);
        // Four columns: with 8 featured brands, positions 0 to 7 take one column each and fill two
        // rows, while position 8 onward spans all four; positions past the item count get 0.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (brandAdapter.getItemCount() > position) {
                    if (position < featuredBrands.size()) {
                        return 1;
                    }
                    return 4;
                }
                return 0;
            }
        });
        rvFilter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging by scroll applies only when idle, with no keyword and more pages left, so
                // a keyword search only ever shows its first page of matches.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && TextUtils.isEmpty(searchKeyword) && hasMorePages) {
                    if(recyclerView != null && recyclerView.getAdapter() != null) {
                        int count = recyclerView.getAdapter().getItemCount();
                        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                        int visibleLastIndex = linearLayoutManager.findLastVisibleItemPosition();
                        // Example: 30 items loaded and last visible position 29, so the next page
                        // is requested with an empty term.
                        if((visibleLastIndex) >= (count - 1)) {
                            loadBrands("");
                        }

                    }
                }
            }


        });
        rvFilter.setLayoutManager(gridLayoutManager);
        searchView.setMmSearchBarListener(this);
        searchView.setHint(StringUtils2.getLocalizedString("LB_AC_BRAND_SEARCH"));
        // disables auto pop-up
        getCompatActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // ensure loading from page 1
        pageNumber = 1;
        hasMorePages = true;
        // Without arguments, pick mode stays false and searchCriteria stays null.
        if(getArguments()!=null) {
            isPickMode = getArguments().getBoolean("START_TYPE", false);
            if(!isPickMode) {
                searchCriteriaKey = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
                searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
            }
        }

        loadBrands("");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        recordView2();
    }

    @Override
    public Track getTrack() {

        // Fixed view description for analytics: only view type and location carry values, every
        // other field is empty or None.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Brand")
                .setViewRef("")
                .setViewLocation("AllBrands")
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
        // The adapter may not exist yet; setupAdapter sets the view key itself when it creates
        // one.
        if(brandAdapter!=null) {
            brandAdapter.setViewKey(viewKey);
        }

    }

    @Override
    public void onSearchTextChanged(CharSequence query) {
        // reset state
        pageNumber = 1;
        hasMorePages = true;
        // Any loadBrands reply still in flight now carries an older generation and is dropped.
        queryGeneration++;
        searchKeyword = query.toString();
        // The keyword goes to the server and, once page 1 arrives, also to the adapter filter.
        loadBrands(searchKeyword);

    }

    @Override
    public void onSearchSubmitted(CharSequence query) {

    }

    @Override
    public void onSearchCleared() {
        // reset state
        pageNumber = 1;
        hasMorePages = true;
    }



    @Override
    public void onBrandSelected(Brand brand) {
        if(brand == null) {
            return;
        }
        ActivityUtil.hideKeyboard(getCompatActivity());
        // With a keyword, an extra Input action links the typed text to the chosen brand before
        // the Tap action below.
        if(!searchKeyword.isEmpty()){
            AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey2())
                    .setActionTrigger("Input")
                    .setSourceType("Text")
                    .setSourceRef(searchKeyword)
                    .setTargetType(brand.getBrandName())
                    .setTargetRef(String.valueOf(brand.getBrandName())));
        }

        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType(brand.getBrandName())
                .setSourceRef(String.valueOf(brand.getBrandName()))
                .setTargetType("View")
                .setTargetRef("PLP"));

        // Pick mode hands the Brand back under BRAND_RESULT_KEY with RESULT_OK and closes the host
        // activity.
        if (isPickMode){
            Intent msgIntent = new Intent();
            msgIntent.putExtra("BRAND_RESULT_KEY", brand);
            getActivity().setResult(Activity.RESULT_OK, msgIntent);
            getActivity().finish();
            return;

        }else {
            List<Brand> brandList = new ArrayList<>();
            brandList.add(brand);

            // Replaces any brand filter with just this brand on the criteria object taken from the
            // registry.
            searchCriteria.setBrandid(brandList);
            searchCriteria.setSearchType(SearchCriteria.SearchType.BRAND);

            // Inside AllBrandSearchActivity the result carries no extras; the selection lives in
            // the criteria object under searchCriteriaKey.
            if (getCompatActivity() != null && getCompatActivity() instanceof AllBrandSearchActivity) {
                getCompatActivity().setResult(Activity.RESULT_OK);
                getCompatActivity().finish();
            } else {
                // brandid was just set to a one-element list, so this opens the landing page for
                // the selected brand's id.
                if (searchCriteria.getBrandid() != null && searchCriteria.getBrandid().size() > 0) {
                    replaceWithFragment(BrandLandingFragment.newInstance(searchCriteria.getBrandid().get(0).getBrandId()));
                } else if (searchCriteria.getMerchantid() != null && searchCriteria.getMerchantid().size() > 0) {
                    Merchant merchant = searchCriteria.getMerchantid().get(0);
                    String routerString = "https://m.shop.example/#/merchant/" + merchant.getMerchantId();
                    Bundle b = new Bundle();
                    b.putInt("DISCOVER_PAGE_TYPE", 0);
                    UrlRouter.getInstance().openUrlWithArgs(routerString, b);
                } else {
                    searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);
                    checkSearchResults();
                }
            }
        }
    }

    /**
     * pageNumber is read when the request is sent and again when the response arrives. A
     * response is dropped when pageNumber or the query has changed since the request was sent.
     */
    private void loadBrands(final String searchTerm) {
        // Captured so onSuccess can compare them; queryGeneration joins pageNumber in that check.
        final int requestedPage = pageNumber;
        final int requestedGeneration = queryGeneration;
        // The full-screen placeholder shows only for a first page, not while appending.
        if(pageNumber == 1) {
            setViewVisible(viewLoadingPlaceHolder, true);
        }
        ServiceProvider.getInstance().getSearchApi().getBrandsSorted(pageNumber, 30, searchTerm)
                .enqueue(new ApiCallback<List<Brand>>(getContext()) {
                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        // On failure the placeholder hides and pageNumber is left unchanged, so
                        // the next load asks for the same page.
                        setViewVisible(viewLoadingPlaceHolder, false);
                    }

                    @Override
                    public void onSuccess(Response<List<Brand>> response) {
                        // Example: page 1 for "ad" is in flight at generation 2, the user types
                        // "adi" and generation becomes 3; the reply still matches page 1 but not
                        // the generation, so it is ignored.
                        if (requestedPage != pageNumber || requestedGeneration != queryGeneration) {
                            return;
                        }
                        setViewVisible(viewLoadingPlaceHolder, false);
                        List<Brand> brands = response.body();

                        // Page 1 starts both lists over, dropping brands and featured picks from a
                        // previous query.
                        if(pageNumber == 1 || brandItems == null) {
                            brandItems = new ArrayList<>();
                            featuredBrands = new ArrayList<>();
                        }

                        final List<FilterItem2<Brand>> filterItems = new ArrayList<>();
                        for (int i = 0; i < brands.size(); i++) {
                            // The first brand of a fresh list goes straight in; each later one is
                            // compared by brandId against brandItems, and a stored null id never
                            // matches.
                            if (brandItems.isEmpty()) {
                                brandItems.add(new FilterItem2(brands.get(i)));
                            } else {
                                boolean isItemExist = false;
                                for (FilterItem2<Brand> item: brandItems) {
                                    if(item.getValue().getBrandId() != null && item.getValue().getBrandId().equals(brands.get(i).getBrandId())) {
                                        isItemExist = true;
                                    }
                                }
                                if(!isItemExist) {
                                    filterItems.add(new FilterItem2(brands.get(i)));
                                }
                            }

                            // Featured picks are capped at eight and taken in arrival order.
                            if (featuredBrands.size() < 8 && brands.get(i).getIsFeaturedBrand() == 1) {
                                featuredBrands.add(brands.get(i));
                            }
                        }
                        // load all brands
                        brandItems.addAll(filterItems);
                        // Page 1 builds a fresh adapter; later pages push the grown list into the
                        // existing one and re-run the keyword filter.
                        if(pageNumber == 1) {
                            setupAdapter(brandItems);

                            // A keyword search that returns no brands on page 1 is recorded as an
                            // Input action with an empty target.
                            if(!searchTerm.isEmpty() && brandItems.isEmpty()) {
                                AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                                        .setViewKey(getViewKey2())
                                        .setActionTrigger("Input")
                                        .setSourceType("Text")
                                        .setSourceRef(searchKeyword)
                                        .setTargetType("")
                                        .setTargetRef(""));
                            }
                        } else {
                            brandAdapter.setBrands(brandItems);
                            brandAdapter.getFilter().filter(searchKeyword);
                        }

                        // Example: a page of 25 brands ends paging; a page of exactly 30 keeps it
                        // open, and an empty next page then closes it.
                        if (brands.size() < 30) {
                            hasMorePages = false;
                        }
                        // Advanced only after the page is applied, so the scroll listener asks for
                        // the following page next.
                        pageNumber++;
                    }
        });
    }

    /**
     * Called for page 1; rvFilter can already be null when a reply lands after onDestroyView, so
     * the adapter is still built but not attached.
     */
    private void setupAdapter(List<FilterItem2<Brand>> items) {
        this.brandItems = items;
        brandAdapter = new AllBrandAdapter(getCompatActivity(), brandItems, featuredBrands, -1, null);
        brandAdapter.setViewKey(getViewKey2());
        brandAdapter.setBrandListener(this);
        if(rvFilter!=null) {
            rvFilter.setAdapter(brandAdapter);
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (brandAdapter != null && brandAdapter.getItemCount() > position) {
                    if (position < featuredBrands.size()) {
                        return 1;
                    }
                    return 4;
                }
                return 0;
            }
        });
        brandAdapter.notifyDataSetChanged();
        brandAdapter.getFilter().filter(searchKeyword);
    }

    private void checkSearchResults() {
        // Probes page 1 with 30 results for the updated criteria; only an empty result has any
        // effect.
        SearchRequests.buildSearchRequest(searchCriteria, 1, 30)
                .enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
                    @Override
                    public void onSuccess(@NonNull Response<SearchResponse> response) {
                        if(response.body().getPageData().size() == 0) {
                            // The screen switch is posted to the main looper; a non-empty result
                            // does nothing.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                openNoResultScreen();
                            });
                        }
                    }
                });
    }

    private void openNoResultScreen() {
        final Intent noResultIntent = new Intent(getCompatActivity(), NoSearchResultActivity.class);
        // The blur of the current screen finishes before NoSearchResultActivity starts, without
        // animation and with request code 1002.
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), new BlurCallback() {
            @Override
            public void onBlurComplete() {
                StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
                noResultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AllBrandSearchFragment.this.startActivityForResult(noResultIntent, 1002);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaching listeners and adapter before super stops scroll-driven loads on a dead view;
        // nulling rvFilter lets setupAdapter skip attaching.
        if (rvFilter != null) {
            rvFilter.clearOnScrollListeners();
            rvFilter.setAdapter(null);
            rvFilter = null;
        }

        super.onDestroyView();
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }
}
