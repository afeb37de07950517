/*
 * Shows a paged, gender-filtered list of product categories in a RecyclerView and turns a tap on a
 * category, or on a brand or merchant under it, into a product search. onCreateView resolves a
 * shared SearchCriteria by its UUID, builds the adapter with its click listeners and creates the
 * scroll listeners. onResume resets to page 1, reloads through CategoryCache and reattaches the
 * listeners that onPause clears. Each load callback appends results to categories and rebuilds
 * categoryItems with only the entries flagged for the current gender, plus a header item on page
 * 1. The gender header and the pagination listener change page and isFemale on the fragment
 * through weak references and start a new load.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.adapter.strorefront.discover.DiscoverCategoryRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.CategoryItem;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DiscoverCategoriesFragment extends BaseFragment {

    /**
     * Search state that category and brand taps fill in; the product list opened next reads the
     * same object through searchCriteriaId in SearchCriteriaRegistry.
     */
    protected SearchCriteria searchCriteria;
    @BindView(R.id.list)
    RecyclerView bannerRecyclerView;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    /**
     * Click handler for rows that carry a position tag: it scrolls that adapter position into view
     * and rebinds it with notifyItemChanged.
     */
    View.OnClickListener categoryTagClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CodeInjectPluginAgent.onViewClick(view);
            // The cast unboxes the tag, so it throws if the tag is null or not an Integer.
            int position = (int) view.getTag();
            if (bannerRecyclerView != null) {
                bannerRecyclerView.scrollToPosition(position);
            }
            if(categoryAdapter != null) {
                categoryAdapter.notifyItemChanged(position);
            }
        }
    };
    @BindView(R.id.flCart)
    View flCart;
    @BindView(R.id.ivSearch)
    ImageButton ivSearch;
    @BindView(R.id.llNoResultLayout)
    LinearLayout llNoResultLayout;
    /**
     * Key under which searchCriteria is held in SearchCriteriaRegistry; it is passed to the
     * product list so both share one criteria object.
     */
    protected UUID searchCriteriaId;
    private DiscoverCategoryRVAdapter categoryAdapter;
    private OnCategoryClickListener categoryClickListener;
    private ScrollIdleRemover scrollIdleListener;
    private PaginationScrollListener paginationListener;
    private GenderClickListener genderClickListener;
    /**
     * Every Category loaded so far across pages, regardless of gender; the list shown is
     * categoryItems.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Rows handed to the adapter: only categories for the current gender, with the gender header
     * at index 0 after a page-1 load.
     */
    private List<CategoryItem> categoryItems = new ArrayList<>();
    /**
     * Current gender filter; it starts as female and only GenderClickListener changes it.
     */
    private boolean isFemale = true;
    /**
     * 1-based page sent to CategoryCache. It is reset to 1 on create, resume and gender tap,
     * raised by PaginationScrollListener and lowered again by a failed load after page 1.
     */
    private int page = 1;
    /**
     * Layout manager state saved in onPause, written to and read from the instance bundle, and
     * reapplied in restoreScrollState.
     */
    private Parcelable scrollState;

    /**
     * Set on btnRetry only while the fragment is resumed.
     */
    private View.OnClickListener retryListener = new DiscoverCategoriesClickListener(this);

    /**
     * Only the criteria UUID is read back here, by initSearchCriteria; the column count is stored
     * but not read in this class.
     */
    public static DiscoverCategoriesFragment newInstance(int columnCount, UUID searchCriteriaId) {
        DiscoverCategoriesFragment fragment = new DiscoverCategoriesFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_category_list, container, false);
        // Binding must come first because setupRecyclerView and the no-result check below use the
        // bound views; the base class keeps the unbinder.
        setUnbinder(ButterKnife.bind(this, view));

        initSearchCriteria();

        setupRecyclerView();
        page = 1;

        // Offline with nothing loaded shows the empty layout at once, since refresh will not
        // request anything without a network.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (categories == null || categories.size() == 0) {
                llNoResultLayout.setVisibility(View.VISIBLE);
            }
        }

        // These listeners are created here but attached later: the idle remover in
        // onFragmentReady, the pagination listener in onResume.
        scrollIdleListener = new ScrollIdleRemover();
        paginationListener = new PaginationScrollListener(this);
        recordTrack(AnalyticsManager.getInstance().record(buildViewTrack()));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NoOpStub.log("DiscoverCategoriesFragment");
    }

    /**
     * Looks up the criteria registered under the argument UUID. If there is no argument, or the
     * registry returns nothing for it, a new SearchCriteria is registered and its UUID kept, so
     * both fields are non-null afterwards.
     */
    protected void initSearchCriteria() {
        if (getArguments() != null && getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
            searchCriteriaId = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
        }

        if (searchCriteriaId == null || searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }
    }

    @Override
    public void onFragmentReady() {
        // Smoothly scrolls back to the top; the idle remover detaches itself once that scroll
        // stops.
        if (bannerRecyclerView != null) {
            bannerRecyclerView.smoothScrollToPosition(0);
            if (scrollIdleListener != null) {
                bannerRecyclerView.addOnScrollListener(scrollIdleListener);
            }
        }
    }

    /**
     * Gives the list a linear layout manager and a new, initially empty adapter wired with the
     * category, gender header and row-tag listeners. onRetryClicked calls this again, which
     * replaces the adapter and its listeners.
     */
    protected void setupRecyclerView() {
        if (bannerRecyclerView != null) {
            // The larger item view cache is set only when logging is enabled in ConfigManager.
            if (ConfigManager.getInstance().logEnabled) {
                bannerRecyclerView.setItemViewCacheSize(4);
            }

            Context context = MyApplication.appContext;
            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManagerWithFastScroll(context);
            bannerRecyclerView.setLayoutManager(layoutManager);

            ArrayList<CategoryItem> emptyList = new ArrayList<>();

            // Both callbacks write the choice into the shared searchCriteria, call the subclass
            // hook, clear the style cache for the criteria's zone and replace this fragment with a
            // product list bound to the same searchCriteriaId. Navigation happens only inside the
            // three listed host activity types.
            categoryClickListener = new OnCategoryClickListener() {
                @Override
                public void onCategoryClick(Category category) {
                    List<Category> selectedCategories = new ArrayList<>();

                    // An id equal to -1 is swapped for the category of the adapter's selected row,
                    // so selectedPosition must be a valid index into categoryItems.
                    if(category.getCategoryId().equals(-1))
                    {
                        CategoryItem categoryItem = categoryItems.get(categoryAdapter.selectedPosition);
                        category = categoryItem.getCategory();
                    }
                    selectedCategories.add(category);
                    searchCriteria.setCategory(selectedCategories);
                    searchCriteria.setSearchType(SearchCriteria.SearchType.CATEGORY);

                    // selectedCategories always holds exactly one element here, so the hook
                    // receives that category.
                    onCategorySelected(selectedCategories.isEmpty() ? null : selectedCategories.get(0));

                    Activity activity = getCompatActivity();
                    if (activity instanceof StorefrontMainActivity || activity instanceof HomePageActivity
                            || activity instanceof BaseContainerActivity) {
                        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);
                        ContainerProductListFragment fragment = ContainerProductListFragment.newInstance(
                                selectedCategories.isEmpty() ? null : selectedCategories.get(0), false, true, searchCriteriaId);
                        replaceWithFragment(fragment);
                    }
                }

                @Override
                public void onBrandClick(Category category, BrandUnionMerchant brandMerchant) {
                    // The category is kept as a filter. An entity equal to "Brand" adds a Brand
                    // filter and BRAND search type; any other entity is treated as a merchant with
                    // MERCHANT search type.
                    List<Category> selectedCategories = new ArrayList<>();
                    selectedCategories.add(category);
                    searchCriteria.setCategory(selectedCategories);
                    searchCriteria.setCategory(selectedCategories);
                    if (brandMerchant.getEntity().equals("Brand")) {
                        List<Brand> brand = new ArrayList<>();
                        Brand brandItem = new Brand();
                        brandItem.setBrandName(brandMerchant.getName());
                        brandItem.setBrandId(brandMerchant.getEntityId());
                        brandItem.setBrandNameInvariant(brandMerchant.getNameInvariant());
                        brand.add(brandItem);
                        searchCriteria.setBrandid(brand);
                        searchCriteria.setSearchType(SearchCriteria.SearchType.BRAND);
                    } else {
                        List<Merchant> merchant = new ArrayList<>();
                        Merchant merchantItem = new Merchant();
                        merchantItem.setMerchantCompanyName(brandMerchant.getName());
                        merchantItem.setMerchantId(brandMerchant.getEntityId());
                        merchant.add(merchantItem);
                        searchCriteria.setMerchantid(merchant);
                        searchCriteria.setSearchType(SearchCriteria.SearchType.MERCHANT);
                    }

                    onBrandSelected(category, brandMerchant);


                    Activity activity = getCompatActivity();
                    // Unlike the category path, this path stops when the fragment has no activity
                    // or is no longer added.
                    if (activity == null || !isAdded()) {
                        return;
                    }

                    if (activity instanceof StorefrontMainActivity || activity instanceof HomePageActivity
                            || activity instanceof BaseContainerActivity) {
                            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);
                            ContainerProductListFragment fragment = ContainerProductListFragment.newInstance(
                                    category, false, true, searchCriteriaId);
                            replaceWithFragment(fragment);
                    }
                }
            };

            // The adapter starts empty; rows arrive through buildCategoryItems after a load.
            categoryAdapter = new DiscoverCategoryRVAdapter(emptyList, categoryClickListener, this);

            genderClickListener = new GenderClickListener(this);
            categoryAdapter.setHeaderClickListener(genderClickListener);
            categoryAdapter.setItemClickListener(categoryTagClickListener);
            bannerRecyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Requests the current page from CategoryCache. The callbacks read page when they run, not
     * when the request was made.
     */
    private void loadCategories() {
        CategoryCache.Callback categoryCallback = new CategoryCache.Callback() {
            @Override
            public void onSuccess(List<Category> result) {

                if (categories == null) {
                    categories = new ArrayList<>();
                }

                if (categoryItems == null) {
                    categoryItems = new ArrayList<>();
                }

                // On page 1 old data is cleared and the empty list pushed to the adapter before
                // new rows are added, so a reload or gender switch replaces rows rather than
                // appending them.
                if (page == 1) {
                    categories.clear();
                    categoryItems.clear();

                    if(categoryAdapter != null) {
                        categoryAdapter.updateItems(categoryItems);
                    }
                }

                // categories keeps the unfiltered result; only categoryItems is filtered by
                // gender.
                categories.addAll(result);
                buildCategoryItems(result);

                setNoResultVisible(false);
            }

            @Override
            public void onFailure() {
                // Undoes the increment made by PaginationScrollListener, so the next scroll to the
                // end asks for the same page again. Example: loading page 3 fails, page goes back
                // to 2, and the next idle at the bottom requests 3 again.
                if (page > 1) {
                    page--;
                }
                if (getContext() == null) {
                    return;
                }

                // Rows already loaded stay on screen; the empty layout appears only when nothing
                // has loaded.
                if (categories != null) {
                    if (categories.size() > 0) {
                        return;
                    }
                }

                setNoResultVisible(true);
            }
        };

        CategoryCache.getInstance().loadCategoriesWithDefault(categoryCallback, page);
    }

    /**
     * Appends one row for each category whose flag for the current gender equals 1. A category
     * flagged for both genders appears under either; one with neither flag, or with a null flag,
     * never appears. Example: isFemale true, female flag 1 and male flag 0 gives one row, and
     * female flag 0 gives none.
     */
    private void buildCategoryItems(List<Category> result) {
        for (Category category : result) {
            if (category.getIsFemale() != null && isFemale && category.getIsFemale().equals(1)) {
                categoryItems.add(new CategoryItem(category.getCategoryImage(), category.getCategoryName(), category));
            }

            if (category.getIsMale() != null && !isFemale && category.getIsMale().equals(1)) {
                categoryItems.add(new CategoryItem(category.getCategoryImage(), category.getCategoryName(), category));
            }
        }

        // The first page starts with a header item carrying the gender selection
        if(categoryAdapter != null && page == 1) {
            // The header carries no image, name or category, only the expanded flag. It is
            // inserted at index 0 after the filter pass, so every page-1 category row sits one
            // position later.
            CategoryItem categoryItem = new CategoryItem(null, null, null);
            categoryItem.setExpanded(isFemale);
            categoryItems.add(0, categoryItem);
        }

        if(categoryAdapter != null) {
            // The adapter always receives the whole accumulated list, not just the new page.
            categoryAdapter.updateItems(categoryItems);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binds the search and cart actions using the current view key; onPause clears them.
        StorefrontNavHelper.bindFragmentActionsSimple(this, ivSearch, null, flCart, getViewKey2(), null);

        // A hidden fragment with nothing loaded returns here and skips the reload and listener
        // wiring below. A visible fragment, or a hidden one that already has categories,
        // continues.
        if (!getUserVisibleHint()) {
            if (categories == null) {
                return;
            }
            if (categories.size() == 0) {
                return;
            }
        }
        // Clears the parent's pendingSearch flag before reloading.
        setParentLoadingState(false);
        // Every resume reloads from the first page.
        page = 1;
        refresh();
        // The saved position is applied 300 ms later, after the list may have been refilled by
        // refresh.
        restoreScrollState();

        // Reattaches the pagination listener, because onPause removes all scroll listeners.
        if (bannerRecyclerView != null && paginationListener != null) {
            bannerRecyclerView.addOnScrollListener(paginationListener);
        }

        if (btnRetry != null) {
            btnRetry.setOnClickListener(retryListener);
        }

        // Restores adapter listeners only when they are missing, so ones already set are left
        // alone.
        if (categoryAdapter != null) {
            if(categoryAdapter.getListener() == null) {
                categoryAdapter.setListener(categoryClickListener);
            }
            if (categoryAdapter.getItemClickListener() == null) {
                categoryAdapter.setItemClickListener(categoryTagClickListener);
            }
        }
    }

    @Override
    public void onPause() {
        // The position is saved before the listeners are cleared, so the next onResume can restore
        // it.
        saveScrollState();

        if (bannerRecyclerView != null) {
            // Removes both the pagination listener and any idle remover, so no page loads start
            // while paused.
            bannerRecyclerView.clearOnScrollListeners();
        }

        if (btnRetry != null) {
            btnRetry.setOnClickListener(null);
        }

        StorefrontNavHelper.clearClickListenersFour(ivSearch, null, flCart,
                null);

        super.onPause();
    }

    private void restoreScrollState() {
        // The Handler posts to the looper of the calling thread. The checks run when the post
        // fires, so a view destroyed in the meantime, which sets bannerRecyclerView to null, is
        // skipped.
        new Handler().postDelayed(() -> {
            if (scrollState != null && bannerRecyclerView != null) {
                if (bannerRecyclerView.getLayoutManager() != null) {
                    bannerRecyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
                }
            }
        }, 300);
    }

    private void saveScrollState() {
        if (bannerRecyclerView != null) {
            if (bannerRecyclerView.getLayoutManager() != null) {
                scrollState = bannerRecyclerView.getLayoutManager().onSaveInstanceState();
            }
        }
    }

    /**
     * Reads back what onSaveInstanceState stored under "SCROLL_STATE"; the next onResume applies
     * it.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whatever onPause last saved; nothing is written when no position has been
        // captured.
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }

    /**
     * Without a network nothing is requested and the no-result layout is left as it is.
     */
    protected void refresh() {
        if (NetworkUtils.isNetworkAvailable()) {
            loadCategories();
        }
    }

    /**
     * Counts unfiltered categories across all loaded pages, or 0 when the list is null.
     */
    public int getCategoryCount() {
        return categories != null ? categories.size() : 0;
    }

    /**
     * Builds the view event for this screen, with the user key and user name as parameters and
     * empty strings when either is missing.
     */
    @Override
    public Track buildViewTrack() {
        String viewParams = UserSession.getInstance().getUserKey() != null
                ? String.format("%s", UserSession.getInstance().getUserKey()) : "";
        String userDisplayName = UserSession.getInstance().getUser() != null
                && UserSession.getInstance().getUser().getUserName() != null
                ? String.format("%s", UserSession.getInstance().getUser().getUserName()) : "";
        Track track = new Track(AnalyticsApi.Type.View)
                .setViewType("Product")
                .setViewRef("")
                .setViewLocation("BrowseByCategory")
                .setViewParameters(viewParams)
                .setViewDisplayName(userDisplayName)
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
        return track;
    }

    @Override
    public void onViewKeySet(String viewKey2) {
        this.setViewKey2(viewKey2);
    }

    /**
     * Empty hook called after the criteria are set and before navigation; subclasses can override
     * it.
     */
    public void onCategorySelected(Category category) {

    }

    /**
     * Empty hook called after brand or merchant filters are set and before navigation.
     */
    public void onBrandSelected(Category category, BrandUnionMerchant brandMerchant) {

    }

    /**
     * Does nothing without a context or network. Otherwise it marks the parent as pending,
     * rebuilds the adapter and loads the current page without resetting it.
     */
    final void onRetryClicked(View view) {
        if (getContext() == null || !NetworkUtils.isNetworkAvailable()) {
            return;
        }
        setParentLoadingState(true);
        setupRecyclerView();
        loadCategories();
    }

    private void setNoResultVisible(boolean isVisible) {
        // The layout field is null once the view is unbound, so late callbacks do nothing.
        if(this.llNoResultLayout != null) {
            this.llNoResultLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void setParentLoadingState(boolean pendingSearch) {
        // The flag is set only when the parent is a DiscoverMainFragment and this fragment is
        // added.
        if(isAdded() && getParentFragment() != null && getParentFragment() instanceof DiscoverMainFragment) {
            ((DiscoverMainFragment)getParentFragment()).pendingSearch = pendingSearch;
        }
    }

    /**
     * Records a tap action whose source reference is the selected gender.
     */
    private void trackGenderSelection(boolean isFemale) {
        String gender = isFemale ? "Female" : "Male";

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.CATEGORY)
                .setSourceRef(gender)
                .setTargetType(ActionElement.CATEGORY)
                .setTargetRef("CategoryListing");

        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached and the field nulled before super, so delayed posts and
        // callbacks that null-check bannerRecyclerView skip their work afterwards.
        if (bannerRecyclerView != null) {
            bannerRecyclerView.setAdapter(null);
            bannerRecyclerView = null;
        }

        super.onDestroyView();
    }

    /**
     * Implemented inline in setupRecyclerView and handed to the adapter.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);

        void onBrandClick(Category category, BrandUnionMerchant brandMerchant);
    }

    /**
     * One-shot listener: at the first idle state it removes itself and does nothing else.
     */
    public static class ScrollIdleRemover extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this);
            }
        }
    }

    /**
     * Handles taps on the gender header; it holds the fragment only weakly, so the adapter keeping
     * this listener does not keep the fragment reachable.
     */
    public static class GenderClickListener implements View.OnClickListener {

        WeakReference<DiscoverCategoriesFragment> fragmentRef;

        GenderClickListener(DiscoverCategoriesFragment fragment) {
            this.fragmentRef = new WeakReference<DiscoverCategoriesFragment>(fragment);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CodeInjectPluginAgent.onViewClick(view);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            // page becomes 1 on every click, including taps that return early below.
            fragmentRef.get().page = 1;

            switch (view.getId()) {
                case R.id.rlMale:
                    // Loads again only when the gender actually changes; a tap on the current
                    // gender returns before anything is tracked.
                    if (fragmentRef.get().isFemale) {
                        fragmentRef.get().isFemale = false;
                        fragmentRef.get().loadCategories();
                    }
                    else {
                        return;
                    }
                    break;
                case R.id.rlFemale:
                    if (!fragmentRef.get().isFemale) {
                        fragmentRef.get().isFemale = true;
                        fragmentRef.get().loadCategories();
                    }
                    else {
                        return;
                    }
                    break;
                default:
                    return;
            }

            // Tracking runs only after a gender change and a new load request.
            fragmentRef.get().trackGenderSelection(fragmentRef.get().isFemale);
        }
    }

    /**
     * Loads the next page once the list comes to rest at its last item.
     */
    public static class PaginationScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Weak reference to the owning fragment, checked before each use.
         */
        WeakReference<DiscoverCategoriesFragment> fragmentRef;

        PaginationScrollListener(DiscoverCategoriesFragment fragment) {
            this.fragmentRef = new WeakReference<DiscoverCategoriesFragment>(fragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The adapter must be set here, or getItemCount throws.
                int itemCount = recyclerView.getAdapter().getItemCount();

                // The cast requires the layout manager type that setupRecyclerView installs.
                WrapContentLinearLayoutManagerWithFastScroll layoutManager = (WrapContentLinearLayoutManagerWithFastScroll)
                        recyclerView.getLayoutManager();

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Triggers once the last item is visible. Example: 21 rows, header plus 20, with
                // last visible 20 gives 20 >= 20, so the next page loads. An empty list also
                // passes, because -1 >= -1.
                if (lastVisiblePosition >= (itemCount - 1)) {
                    if (fragmentRef == null || fragmentRef.get() == null) {
                        return;
                    }
                    // page is raised before the request; onFailure lowers it again if the load
                    // fails.
                    fragmentRef.get().page++;
                    fragmentRef.get().loadCategories();
                }
            }
        }
    }
}
