/*
 * Shows a two-column discover grid of banners and brand/merchant entries taken from
 * BrandUnionCache, and routes taps to landing, product-list or search screens. onCreateView seeds
 * brands from the cache and builds the adapter. onResume reloads through loadBrands when the list
 * is empty or the cache is flagged as refreshing, and loadBrands' callback copies the refreshed
 * cache into brands and pushes it to the adapter. Two weakly-referenced scroll listeners trigger
 * further loads: a one-shot idle listener attached by onFragmentReady, and a bottom-reached
 * listener attached on each resume. onPause saves the scroll position and removes the listeners,
 * and the position comes back 300 ms after resume and through saved instance state.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.main.app.adapter.strorefront.discover.DiscoverBrandMainRvAdapter;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.BrandItem;
import com.mm.main.app.layoutManager.BrandGridLayoutManager;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.BrandUnionCache;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.AdvBanner;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoverBrandsFragment extends BaseFragment implements DeepLinkListener {

    private BrandGridLayoutManager layoutManager;

    RecyclerView recyclerView;
    private DiscoverBrandMainRvAdapter adapter;
    private DiscoverBrandMainRvAdapter.OnBrandMerchantClickListener itemClickListener;

    private IdleLoadListener scrollListener;

    private List<AdvBanner> banners;
    private List<BrandUnionMerchant> brands;

    private LinearLayout noResultLayout;
    private Button retryButton;

    /**
     * isLoading blocks overlapping refreshes. It is cleared by the load callback, by onResume and
     * by onRetry, so a reload can start again after any of them.
     */
    private boolean isLoading = false;
    private boolean hasPendingLoad = false;

    public static DiscoverBrandsFragment newInstance(int columnCount) {
        DiscoverBrandsFragment fragment = new DiscoverBrandsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvDiscoverBrandMain);
        // The banner and brand lists live on the fragment, so they survive view recreation and are
        // only created or reseeded when missing or empty.
        if (this.banners == null){
            this.banners = new ArrayList<>();
        }

        if (this.brands == null || this.brands.size() == 0) {
            // A copy of the cache list is taken, so changes to the cache do not reach the adapter
            // until refreshBrands copies it again.
            this.brands = new ArrayList<>(BrandUnionCache.getInstance().getBrandUnions());
        }

        setupRecycler();

        noResultLayout = (LinearLayout) view.findViewById(R.id.llNoResultLayout);
        retryButton = (Button) view.findViewById(R.id.btnRetry);

        // The no-result layout appears only when offline with no brands at all. The load callback
        // hides it again.
        if (!NetworkUtils.isNetworkAvailable() && (brands == null || brands.size() == 0)) {
            noResultLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoOpStub.log("DiscoverBrandsFragment");
    }

    @Override
    public void onFragmentReady() {
        if (recyclerView != null) {
            // Scrolls back to the top, then removes the existing idle listener before adding it,
            // so it is never registered twice.
            recyclerView.smoothScrollToPosition(0);
            if (scrollListener == null) {
                scrollListener = new IdleLoadListener(this);
            } else {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void setupRecycler() {
        // Two spans per row, with spanSizeLookup deciding which positions take the full width.
        // That field is set by its initializer before any lifecycle method runs.
        layoutManager = new BrandGridLayoutManager(MyApplication.appContext, 2);

        layoutManager.setSpanSizeLookup(spanSizeLookup);

        // The larger item view cache is applied only when the config's logEnabled flag is set.
        if (ConfigManager.getInstance().logEnabled) {
            recyclerView.setItemViewCacheSize(8);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        // createBrandItems also starts the banner load, so banners can arrive either before or
        // after the adapter below exists.
        List<BrandItem> brandItems = createBrandItems();

        // callback binding
        itemClickListener = (DiscoverBrandMainRvAdapter.OnBrandMerchantClickListener) (mer, columnIndex) -> {
            // Column 0 opens a screen chosen by the entry's entity string and then records a tap
            // track. Column 1 opens the all-merchant search without tracking, and any other column
            // does nothing.
            if (columnIndex == 0) {

                switch (mer.getEntity()) {
                    case "Brand":
                        Brand brand = new Brand();
                        brand.setBrandId(mer.getEntityId());
                        brand.setBrandName(mer.getName());
                        replaceWithFragment(BrandLandingFragment.newInstance(brand.getBrandId()));
                        break;
                    case "Merchant":
                        Merchant merchant = new Merchant();
                        merchant.setMerchantId(mer.getEntityId());
                        merchant.setMerchantCompanyName(mer.getName());

                        Bundle bundle = new Bundle();
                        // The merchant landing screen gets only the entity id and page type 0
                        // through its arguments.
                        bundle.putInt("ID_KEY", mer.getEntityId());
                        bundle.putInt(DISCOVER_PAGE_TYPE, 0);
                        MerchantLandingFragment merchantFragment = new MerchantLandingFragment();
                        merchantFragment.setArguments(bundle);
                        replaceWithFragment(merchantFragment);
                        break;
                    default:
                        // Entities other than Brand or Merchant open the product list with a null
                        // category, after the cached zone styles are cleared.
                        ZoneStyleCache.getInstance().setStyles(null);

                        Bundle b2 = new Bundle();
                        b2.putSerializable("EXTRA_CATEGORY", null);
                        b2.putBoolean("EXTRA_FROM_SEARCH_PAGE", false);

                        ContainerProductListFragment productsFragment = new ContainerProductListFragment();
                        b2.putBoolean(ContainerProductListFragment.FROM_NAVIGATOR_KEY, false);
                        productsFragment.setArguments(b2);
                        replaceWithFragment(productsFragment);
                        break;
                }
                final Track track = buildMerchantTrack(mer);
                AnalyticsManager.getInstance().record(track);
            } else if (columnIndex == 1) {
                ZoneStyleCache.getInstance().setStyles(null);
                replaceWithFragment(new AllMerchantSearchFragment());
            }
        };

        // The adapter is given the same brands and banners lists that later callbacks refresh
        // through updateMerchants and updateBanners.
        adapter = new DiscoverBrandMainRvAdapter(getCompatActivity(), brandItems, brands, itemClickListener, banners, this, this);

        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(0);
    }


    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new BrandSpanSizeLookup();

    private List<BrandItem> createBrandItems() {
        List<BrandItem> items = new ArrayList<>();

        // Banners load asynchronously and are not part of the returned items. The list always
        // holds a single two-column brand item.
        loadBanners(BannerCache.BannerPlacement.DISCOVER);

        items.add(new BrandItem("3", "4", BrandItem.BrandType.TYPE_TWO_COLUMN_BRAND));
        return items;
    }


    @Override
    public void onResume() {
        // The parent's pending flag and isLoading are reset first, so a load left unfinished
        // before a pause cannot block the reload below.
        setParentLoading(false);
        isLoading = false;
        // An empty list forces the cache's refreshing flag on, which guarantees loadBrands runs.
        if (brands == null || brands.size() == 0) {
            BrandUnionCache.getInstance().refreshing.set(true);
        }
        if (BrandUnionCache.getInstance().refreshing.get()) {
            loadBrands();
        }

        restoreScrollState();

        if (recyclerView != null){
            // Added on every resume, which stays a single listener because onPause clears all
            // scroll listeners.
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        }

        if (retryButton != null) {
            retryButton.setOnClickListener(retryClickListener);
        }

        final Track track = getTrack();
        // The view key returned for this screen's track is stored through onViewKeySet and later
        // read by buildMerchantTrack.
        final String viewKey = AnalyticsManager.getInstance().record(track);
        onViewKeySet(viewKey);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Position is saved before the scroll listeners and view references are let go, so
        // restoreScrollState can reapply it.
        saveScrollState();
        ImageLoader.getInstance().trimMemory();

        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            // Dropping the idle listener makes the next onFragmentReady create a new one.
            scrollListener = null;
        }

        if (retryButton != null) {
            retryButton.setOnClickListener(null);
        }
    }

    private void restoreScrollState() {
        // The restore runs 300 ms later and checks the view again, since the view may have been
        // destroyed in the meantime.
        new Handler().postDelayed(() -> {
            if (scrollState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollState() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    private Parcelable scrollState;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A position saved by onSaveInstanceState replaces the in-memory one when the fragment is
        // recreated.
        if (savedInstanceState != null) {
            scrollState = savedInstanceState.getParcelable(SCROLL_STATE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState != null) {
            outState.putParcelable(SCROLL_STATE_KEY, scrollState);
        }
    }

    /**
     * merchant refresh by total new
     */
    private void refreshBrands() {
        // Nothing is copied while no adapter exists, so brands keeps its old contents until
        // setupRecycler has run.
        if (adapter != null) {
            brands = new ArrayList<>(BrandUnionCache.getInstance().getBrandUnions());
            adapter.updateMerchants(brands);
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


    void loadBrands() {
        // Returns at once when detached or already loading, so repeated scroll or resume triggers
        // start at most one refresh.
        if (!isAdded() || isLoading) {
            return;
        }
        if (hasPendingLoad) {
            return;
        }
        isLoading = true;
        BrandUnionCache.getInstance().refreshBrandUnions(new BrandUnionCache.BrandUnionListCallback() {
            @Override
            public void onResult(List<BrandUnionMerchant> brandUnionMerchants) {
                hasPendingLoad = false;
                isLoading = false;
                setParentLoading(false);
                refreshBrands();
                // noResultLayout is set in onCreateView, and this hides it after any completed
                // refresh.
                noResultLayout.setVisibility(View.GONE);
            }
        });
    }

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String SCROLL_STATE_KEY = "SCROLL_STATE";
    private static final String DISCOVER_PAGE_TYPE = "DISCOVER_PAGE_TYPE";

    @Override
    public void onDeepLinkClick(DeepLink deepLink) {
        // Every deep link from this screen is marked as needing login before it is routed.
        deepLink.getType().setRequiredLogin(true);
        DeepLinkRouter.getInstance().route(deepLink, getCompatActivity());
    }

    @Override
    public Track getTrack() {
        // Parameters become "u=" plus the user key, and the display name "User : " plus the user
        // name. Each is an empty string when that data is missing.
        String queryParam = UserSession.getInstance().getUserKey() != null ? String.format("u=%s", UserSession.getInstance().getUserKey()) : "";
        String displayName = UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getUserName() != null ? String.format("User : %s", UserSession.getInstance().getUser().getUserName()) : "";
        final Track track = new Track(AnalyticsApi.Type.View)
                .setViewType("Brand")
                .setViewRef("")
                .setViewLocation("BrowseByBrand")
                .setViewParameters(queryParam)
                .setViewDisplayName(displayName)
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
        return track;
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }

    int getBrandCount() {
        // Returns 0 while the brand list is unset.
        if (brands != null) {
            return brands.size();
        } else {
            return 0;
        }
    }

    private void loadBanners(BannerCache.BannerPlacement bannerType) {
        BannerCache.getInstance().getBanners(false, getCompatActivity(), bannerType, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> bannerItems) {
                // The existing banner list is emptied and reused, so the adapter keeps the same
                // list instance. It then holds exactly one AdvBanner for the requested placement.
                if (banners != null){
                    banners.clear();
                } else {
                    banners = new ArrayList<>();
                }
                AdvBanner advBanner = new AdvBanner();
                advBanner.setBannerType(bannerType);
                advBanner.setBannerItems(bannerItems);

                banners.add(advBanner);

                // On the first setup the adapter may not exist yet, and then the filled list
                // reaches it through the constructor.
                if (adapter != null){
                    adapter.updateBanners(banners);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    public static class BrandSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Positions 0 and 1 each fill a whole two-span row, and later positions take one span
            // each, so positions 2 and 3 share a row.
            if (position <= 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }


    private Track buildMerchantTrack(BrandUnionMerchant mer) {
        String impRef = mer.getImpressionKey() != null ? mer.getImpressionKey() : "";
        String sourceType = mer.getEntity() != null ? mer.getEntity() : "";
        // An entity id of 42 becomes "42", and a negative id such as -1 leaves the source ref
        // empty.
        String sourceRef = mer.getEntityId() > -1 ? String.format("%d", mer.getEntityId()) : "";
        final Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(impRef)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(sourceType)
                .setSourceRef(sourceRef)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("PLP");
        return track;
    }

    /**
     * Built once for this fragment. It is attached to the retry button in onResume and detached in
     * onPause.
     */
    private View.OnClickListener retryClickListener = new DiscoverBrandsClickListener(this);

    final void onRetry(View v) {
        // Offline taps are ignored. Otherwise the parent is marked loading, the guard is reset,
        // the grid and banners are rebuilt, and brands are reloaded.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        setParentLoading(true);
        isLoading = false;
        setupRecycler();
        loadBrands();
    }

    private void setParentLoading(boolean parentLoading) {
        // Only a DiscoverMainFragment parent is updated. Its pendingSearch flag mirrors this
        // fragment's loading state.
        if ((isAdded()) && (getParentFragment() != null) && (getParentFragment() instanceof DiscoverMainFragment)) {
            ((DiscoverMainFragment)getParentFragment()).pendingSearch = parentLoading;
        }
    }

    @Override
    public void onDestroyView() {
        if (layoutManager != null) {
            layoutManager = null;
        }

        if (recyclerView != null) {
            // Detaching the adapter before dropping the view fields releases the adapter and click
            // listener along with the view.
            recyclerView.setAdapter(null);
            recyclerView = null;
            adapter = null;
            itemClickListener = null;
        }

        if (retryButton != null){
            retryButton = null;
        }

        super.onDestroyView();
    }

    public static class IdleLoadListener extends RecyclerView.OnScrollListener {
        WeakReference<DiscoverBrandsFragment> fragmentRef;

        IdleLoadListener(DiscoverBrandsFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    BrandUnionCache.getInstance().reset();
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().loadBrands();
                    }
                    recyclerView.removeOnScrollListener(this);
                    break;
            }
        }
    }

    /**
     * only for load more at bottom
     */
    public static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        /**
         * A weak reference keeps the listener, which the RecyclerView holds, from keeping a
         * destroyed fragment alive.
         */
        WeakReference<DiscoverBrandsFragment> fragmentRef;

        LoadMoreScrollListener(DiscoverBrandsFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int total = recyclerView.getAdapter().getItemCount();
                BrandGridLayoutManager layoutManager = (BrandGridLayoutManager) recyclerView.getLayoutManager();
                // Loads when the last item is visible at rest. With 20 items, last position 19
                // triggers it. With no items, the layout manager's NO_POSITION (-1) equals 0 - 1,
                // so it triggers as well.
                if (layoutManager.findLastVisibleItemPosition() >= total - 1) {
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().loadBrands();
                    }
                }
            }
        }
    }

}
