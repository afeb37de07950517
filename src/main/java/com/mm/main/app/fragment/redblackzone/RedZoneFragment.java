/*
 * Shows a pull-to-refresh grid of banners, products and merchants for the red zone. Each view
 * creation binds the views, builds a 12-column grid whose row spans come from each item's type,
 * and calls loadData. loadData fetches top, short-cut and title banners, chains product banners
 * after them, and loads merchants alongside. Every callback refills one of the copy-on-write lists
 * and calls rebuildItems, which regenerates the whole adapter list from all of them, so results
 * can arrive in any order. Scroll position is saved on pause and in the instance bundle, then
 * reapplied after resume; taps come back through the NavigationListener methods and open routed
 * URLs.
 */
package com.mm.main.app.fragment.redblackzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.zone.RedZoneRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.HomeSection;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.StyleCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Red Zone Fragment
 */

public class RedZoneFragment extends BaseFragment implements NavigationListener {

    /**
     * Each list is cleared and refilled only by its own loader and read by rebuildItems; being
     * copy-on-write, rebuildItems iterates a snapshot even if a callback replaces the contents
     * meanwhile.
     */
    private final List<BannerItem> topBanners = new CopyOnWriteArrayList<>();
    private final List<BannerItem> shortCutBanners = new CopyOnWriteArrayList<>();
    private final List<BannerItem> titleBanners = new CopyOnWriteArrayList<>();
    private final List<BannerItem> productBanners = new CopyOnWriteArrayList<>();
    private final List<Merchant> merchants = new CopyOnWriteArrayList<>();
    /**
     * Adding the creation time, to the second, gives each instance its own tag; the same string
     * goes to the scroll listener and to the adapter.
     */
    private final String tag = "RedZoneFragment" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
    private final GlideScrollListener scrollListener = new GlideScrollListener(tag);
    /**
     * Bound in onCreateView and nulled by the unbinder, which is why the lifecycle methods below
     * check these views for null.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    private RedZoneRvAdapter adapter;
    /**
     * Layout manager state taken in onPause and carried through the instance bundle under
     * "SCROLL_STATE"; stays null until something is saved.
     */
    private Parcelable scrollState;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_zone, container, false);
        // setUnbinder hands the binding to BaseFragment; the views must be bound here before the
        // swipe setup and setupRecyclerView below use them.
        setUnbinder(ButterKnife.bind(this, view));

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        setupRecyclerView();
        // Data is fetched on every view creation, not only the first, so a view rebuilt from the
        // back stack reloads everything.
        loadData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records a view track once the view exists; setUserVisibleHint records the same track
        // again when the page becomes visible.
        recordTrack(AnalyticsManager.getInstance().record(createTrack()));
    }

    /**
     * Attached only between onResume and onPause. The isAdded guard stops a reload once the
     * fragment is detached; the spinner is turned off by the banner callbacks, not by the merchant
     * callback.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isAdded())
                return;
            swipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners are attached here and removed in onPause, so repeated resume cycles never
        // stack duplicates.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        // restore scroll state
        restoreScrollState();

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // store scroll state
        saveScrollState();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }

        if (recyclerView != null) {
            // clearOnScrollListeners removes every scroll listener on the view, not only
            // scrollListener.
            recyclerView.clearOnScrollListeners();
        }
    }

    private void restoreScrollState() {
        // The state is applied 300 ms later through a Handler on the calling thread's looper; the
        // null checks run inside the delayed task because the view may have been unbound by then.
        new Handler().postDelayed(() -> {
            if (scrollState != null && recyclerView != null && recyclerView.getLayoutManager() != null)
                recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
        }, 300);
    }

    private void saveScrollState() {
        // scrollState is only overwritten when a layout manager exists, so an earlier saved state
        // survives if the view is already gone.
        if (recyclerView != null && recyclerView.getLayoutManager() != null)
            scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation; this runs before onResume, so the restored state
        // is in place for restoreScrollState.
        if (savedInstanceState != null) {
            // restore scroll state
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key is written only when a state was captured, normally by onPause; otherwise it is
        // absent and the restore reads null.
        if (scrollState != null) {
            // save scroll state
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }

    private void setupRecyclerView() {
        // The adapter outlives the view: it is reused on later view creations, starts with an
        // empty list and gets this fragment for both listener arguments.
        if (adapter == null)
            adapter = new RedZoneRvAdapter(getCompatActivity(),
                    new ArrayList<>(), this, this, tag);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 12);
        // Each row spans its HomeSection type's spanSize out of 12, so 12 fills a row and 4 puts
        // three side by side; positions past the end or items without a type return 0.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.getItemCount() > position
                        && adapter.getItem(position) != null
                        && adapter.getItem(position).getType() != null)
                        ? adapter.getItem(position).getType().spanSize : 0;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        loadBanners();
        loadMerchants();
    }

    private void loadBanners() {
        // These three placements go in one request; product banners are fetched separately by
        // loadProducts.
        List<BannerCache.BannerPlacement> placements = Arrays.asList(new BannerCache.BannerPlacement[]{
                BannerCache.BannerPlacement.RED_ZONE_TOP,
                BannerCache.BannerPlacement.RED_ZONE_SHORT_CUT,
                BannerCache.BannerPlacement.RED_ZONE_TITLE
        });

        BannerCache.getInstance().getBannersForPlacements(true, getContext(), placements, new BannerCache.BannerCallback() {

            @Override
            public void onSuccess(List<BannerItem> banners) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A null or empty result keeps the previous banners and also skips loadProducts,
                // so products appear only after a non-empty banner response.
                if (banners == null || banners.isEmpty())
                    return;

                topBanners.clear();
                shortCutBanners.clear();
                titleBanners.clear();
                for (BannerItem item : banners) {
                    // Banners are sorted by collection id into the matching list; ids outside the
                    // three placements are dropped.
                    int key = item.getBannerCollectionId();
                    List<BannerItem> list = null;
                    if (key == BannerCache.BannerPlacement.RED_ZONE_TOP.value)
                        list = topBanners;
                    else if (key == BannerCache.BannerPlacement.RED_ZONE_SHORT_CUT.value)
                        list = shortCutBanners;
                    else if (key == BannerCache.BannerPlacement.RED_ZONE_TITLE.value)
                        list = titleBanners;
                    if (list == null)
                        continue;
                    list.add(item);
                }

                rebuildItems();

                // Products are chained here rather than started in loadData, so each refresh
                // fetches them only after the banners have arrived.
                loadProducts();
            }

            @Override
            public void onError(Throwable e) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    private void loadProducts() {
        BannerCache.getInstance().getBannersForPlacements(true, getContext(), Collections.singletonList(BannerCache.BannerPlacement.RED_ZONE_PRODUCT), new BannerCache.BannerCallback() {

            @Override
            public void onSuccess(List<BannerItem> banners) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Cleared and refilled with RED_ZONE_PRODUCT items only, so the list mirrors the
                // latest response.
                productBanners.clear();
                for (BannerItem item : banners) {
                    int key = item.getBannerCollectionId();
                    if (key == BannerCache.BannerPlacement.RED_ZONE_PRODUCT.value)
                        productBanners.add(item);
                }
                // Rebuilt once with the bare banners so they show at once, then again in onLoaded
                // after styles attach.
                rebuildItems();
                StyleCache.getInstance().attachStyles(productBanners, new StyleCache.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        rebuildItems();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed() {
                        // On failure the adapter is refreshed without a rebuild; on success the
                        // list is rebuilt first.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void loadMerchants() {
        MerchantRepository.getInstance().allowRefresh();
        MerchantRepository.getInstance().getMerchantsByZoneLimited(new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(List<Merchant> merchants) {
                // Replaces the whole list with the callback's; an empty result removes the
                // merchant block on the next rebuild.
                RedZoneFragment.this.merchants.clear();
                RedZoneFragment.this.merchants.addAll(merchants);
                rebuildItems();
            }
        }, MerchantRepository.Zone.RedZone, 10);
    }

    /**
     * Regenerates the list in fixed order: one top section holding all top banners, one section
     * per short-cut and per title banner with its index, then the product and merchant blocks. Two
     * product banners with 3 and 1 SKUs give 1 title, 2 banner and 4 content rows, 7 in all.
     */
    private void rebuildItems() {
        List<HomeSection> items = new ArrayList<>();

        //Top Banner
        if (!topBanners.isEmpty()) {
            HomeSection topBanner = new HomeSection(HomeSection.HomeSectionType.TOP_BANNER, BannerCache.BannerPlacement.RED_ZONE_TOP, topBanners);
            items.add(topBanner);
        }

        //Short Cut Banner
        if (!shortCutBanners.isEmpty()) {
            for (int i = 0; i < shortCutBanners.size(); i++) {
                HomeSection item = new HomeSection(HomeSection.HomeSectionType.SHORT_CUT_BANNER, BannerCache.BannerPlacement.RED_ZONE_SHORT_CUT, shortCutBanners.get(i));
                item.setPosition(i);
                items.add(item);
            }
        }

        //Title Banner
        if (!titleBanners.isEmpty()) {
            for (int i = 0; i < titleBanners.size(); i++) {
                HomeSection item = new HomeSection(HomeSection.HomeSectionType.TITLE_BANNER, BannerCache.BannerPlacement.RED_ZONE_TITLE, titleBanners.get(i), i);
                items.add(item);
            }
        }

        //Product Banner
        if (!productBanners.isEmpty()) {
            HomeSection productTitle = new HomeSection(HomeSection.HomeSectionType.PRODUCT_BANNER_TITLE, BannerCache.BannerPlacement.RED_ZONE_PRODUCT);
            items.add(productTitle);
            for (int i = 0; i < productBanners.size(); i++) {
                BannerItem productBanner = productBanners.get(i);
                HomeSection item = new HomeSection(HomeSection.HomeSectionType.PRODUCT_BANNER, BannerCache.BannerPlacement.RED_ZONE_PRODUCT, productBanner, i);
                items.add(item);

                if (productBanner.getSkuList() != null) {
                    for (int j = 0; j < productBanner.getSkuList().size(); j++) {
                        Sku sku = productBanner.getSkuList().get(j);
                        // Content rows carry both the SKU index j and the index i of the banner
                        // that owns them.
                        HomeSection content = new HomeSection(HomeSection.HomeSectionType.PRODUCT_BANNER_CONTENT, BannerCache.BannerPlacement.RED_ZONE_PRODUCT, sku, j, i);
                        items.add(content);
                    }
                }
            }
        }

        //Merchants
        if (!merchants.isEmpty()) {
            // Merchant block is a title, one row per merchant with its index, then a show-all row;
            // none of it appears when merchants is empty.
            HomeSection merchantTitle = new HomeSection(HomeSection.HomeSectionType.FEATURE_MERCHANT_TITLE);
            items.add(merchantTitle);
            for (int i = 0; i < merchants.size(); i++) {
                HomeSection item = new HomeSection(HomeSection.HomeSectionType.FEATURE_MERCHANT, merchants.get(i));
                item.setPosition(i);
                items.add(item);
            }
            HomeSection merchantShowAll = new HomeSection(HomeSection.HomeSectionType.FEATURE_MERCHANT_SHOW_ALL);
            items.add(merchantShowAll);
        }

        // The adapter receives the complete list in one call each time.
        adapter.setItems(items);
    }

    @Override
    public void onDeepLink(DeepLink deepLink) {
        DeepLinkRouter.getInstance().route(deepLink, getCompatActivity());
    }

    @Override
    public void onMerchant(Merchant merchant) {
        // Navigation happens only under StorefrontActivity; elsewhere the tap does nothing.
        if (getActivity() instanceof StorefrontActivity) {
            Bundle b = new Bundle();
            b.putInt("DISCOVER_PAGE_TYPE", 0);
            UrlRouter.getInstance().openUrlWithArgs("https://m.storefront.example/#/merchant/" + merchant.getMerchantId(), b);
        }

    }

    @Override
    public void onSku(Sku sku) {
        // Every value read below must be present; a SKU lacking a style, style code or merchant id
        // is ignored.
        if (getActivity() instanceof StorefrontActivity
                && sku != null && sku.getStyle() != null
                && sku.getStyle().getStyleCode() != null
                && sku.getStyle().getMerchantId() != null) {

            Bundle b = new Bundle();
            b.putString("STYLE_CODE_DATA", sku.getStyle().getStyleCode());
            b.putString("USER_KEY_REFERRER", sku.getUserKeyReferrer());
            b.putInt("MERCHANT_ID", sku.getStyle().getMerchantId());
            UrlRouter.getInstance().openUrlWithArgs("https://m.storefront.example/#/product/" + sku.getSkuId(), b);
        }

    }

    @Override
    public void onBack() {
        String url = "https://m.storefront.example/dk/merchant-list";
        UrlRouter.getInstance().openUrl(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Records only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            recordTrack(AnalyticsManager.getInstance().record(createTrack()));
        }
    }

    @Override
    public Track createTrack() {

        return new Track(AnalyticsApi.Type.View)
                .setViewType("Homepage")
                .setViewRef(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setViewLocation("Newsfeed-Home-RedZone")
                .setViewParameters("RedZone")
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
        setViewKey2(viewKey);
    }

    @Override
    public void setViewKey2(String viewKey) {
        super.setViewKey2(viewKey);
        // Passes the key up so a ZoneFragment parent holds the same view key; any other parent is
        // left alone.
        if (getParentFragment() != null
                && getParentFragment() instanceof ZoneFragment) {
            ((ZoneFragment) getParentFragment()).setViewKey2(getViewKey2());
        }
    }

    @Override
    public void onFragmentReady() {
        super.onFragmentReady();
        if (recyclerView != null) {
            // Scrolls back to the top whenever the base class reports the fragment ready.
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
