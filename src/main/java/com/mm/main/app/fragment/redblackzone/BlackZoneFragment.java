/*
 * Builds the black-zone storefront page as one flat list of sections in a 12-column grid: top,
 * shortcut and tile banners, product banners with their SKUs, and featured merchants. Loading
 * starts on view creation and on pull-to-refresh. Banners and merchants load at the same time,
 * product banners load only after the first banner request returns items, and every callback
 * rebuilds the whole list from five shared lists. Clicks come back through NavigationListener and
 * go to the deep-link or URL routers, and view keys are passed up to a parent ZoneFragment.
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
import com.mm.main.app.adapter.strorefront.zone.BlackZoneRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.BannerSection;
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

public class BlackZoneFragment extends BaseFragment implements NavigationListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These lists are filled by separate asynchronous callbacks. Each is a CopyOnWriteArrayList,
     * so a loop in rebuildItems works on a snapshot, and a clear or add running at the same time
     * cannot break it.
     */
    private final List<BannerItem> topBanners = new CopyOnWriteArrayList<>();
    private final List<BannerItem> shortcutBanners = new CopyOnWriteArrayList<>();
    private final List<BannerItem> tileBanners = new CopyOnWriteArrayList<>();
    private final List<BannerItem> productBanners = new CopyOnWriteArrayList<>();
    private final List<Merchant> featuredMerchants = new CopyOnWriteArrayList<>();

    private BlackZoneRvAdapter adapter;
    private Parcelable scrollState;

    /**
     * The tag ends with the creation time to the second, so fragments created in different seconds
     * get different tags. The same tag goes to the scroll listener and the adapter.
     */
    private final String logTag = "BlackZoneFragment" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
    private final GlideScrollListener scrollListener = new GlideScrollListener(logTag);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_zone, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        setupAdapter();
        // The first load counts as a full refresh, so saved scroll state is reapplied after the
        // list is rebuilt.
        refreshAll(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh and scroll listeners are attached only while resumed, and onPause removes
        // them again.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        restoreScrollPosition();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollPosition();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }
        if (recyclerView != null) {
            // This removes every scroll listener on the RecyclerView, not just scrollListener.
            recyclerView.clearOnScrollListeners();
        }
    }

    private void restoreScrollPosition() {
        // Applied 300 ms later through a Handler. The view and layout manager are checked again
        // because they may be gone by then.
        new Handler().postDelayed(() -> {
            if (scrollState != null && recyclerView != null &&
                    recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollPosition() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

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
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh on a fragment that is no longer added is ignored. The spinner started here
            // is stopped in the banner callbacks.
            if (isAdded()) {
                swipeRefreshLayout.setRefreshing(true);
                refreshAll(false);
            }
        }
    };

    private void setupAdapter() {
        // An existing adapter is reused when the view is recreated; one is created only the first
        // time.
        if (adapter == null) {
            adapter = new BlackZoneRvAdapter(getCompatActivity(), new ArrayList<>(), this, this, logTag);
        }

        // 12-column grid; each item type decides how many columns it spans
        GridLayoutManager manager = new GridLayoutManager(getContext(), 12);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // Each item type sets its own width. For example, a span size of 12 fills a whole
                // row, and a span size of 4 fits three items in a row.
                return adapter.getItem(pos).getType().spanSize;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void refreshAll(final boolean isFullRefresh) {
        // Both requests run at the same time. Whichever returns first rebuilds the list while the
        // other's lists still hold earlier or empty data.
        loadBanners(isFullRefresh);
        loadMerchants(isFullRefresh);
    }

    private void loadBanners(final boolean isFullRefresh) {
        List<BannerCache.BannerPlacement> placements = Arrays.asList(
                BannerCache.BannerPlacement.BLACK_ZONE_TOP,
                BannerCache.BannerPlacement.BLACK_ZONE_SHORT_CUT,
                BannerCache.BannerPlacement.BLACK_ZONE_TILE);

        BannerCache.getInstance().getBannersForPlacements(true, getContext(), placements, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> items) {
                // The spinner is stopped on both success and error. The merchant load never
                // touches it.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A null or empty result keeps the previous banners on screen and skips loading
                // product banners.
                if (items == null || items.isEmpty()) {
                    return;
                }

                // Clear previous sets to make sure only updated data is shown
                topBanners.clear();
                shortcutBanners.clear();
                tileBanners.clear();

                // Items are sorted into the three lists by banner collection id. Ids for any other
                // placement are skipped.
                for (BannerItem item : items) {
                    List<BannerItem> list;
                    int collectionId = item.getBannerCollectionId();
                    if (collectionId == BannerCache.BannerPlacement.BLACK_ZONE_TOP.value) {
                        list = topBanners;
                    } else if (collectionId == BannerCache.BannerPlacement.BLACK_ZONE_SHORT_CUT.value) {
                        list = shortcutBanners;
                    } else if (collectionId == BannerCache.BannerPlacement.BLACK_ZONE_TILE.value) {
                        list = tileBanners;
                    } else {
                        // Ignore other placements
                        continue;
                    }
                    list.add(item);
                }

                rebuildItems(isFullRefresh);
                // Product banners are requested only on this path, after the first three
                // placements return at least one item.
                loadProductBanners();
            }

            @Override
            public void onError(Throwable cause) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void loadProductBanners() {
        List<BannerCache.BannerPlacement> placements = Collections.singletonList(BannerCache.BannerPlacement.BLACK_ZONE_PRODUCT);

        BannerCache.getInstance().getBannersForPlacements(true, getContext(), placements, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> items) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Clear previous sets to make sure only updated data is shown
                productBanners.clear();

                // Only items with the BLACK_ZONE_PRODUCT collection id are kept.
                for (BannerItem item : items) {
                    int collectionId = item.getBannerCollectionId();
                    if (collectionId == BannerCache.BannerPlacement.BLACK_ZONE_PRODUCT.value) {
                        productBanners.add(item);
                    }
                }

                // The list is rebuilt twice: once right away without styles, and again after
                // StyleCache attaches styles to the product banners. If that fails, the adapter is
                // only redrawn.
                rebuildItems(false);
                StyleCache.getInstance().attachStyles(productBanners, new StyleCache.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        rebuildItems(false);
                    }

                    @Override
                    public void onFailed() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(Throwable cause) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void loadMerchants(final boolean isFullRefresh) {
        MerchantRepository.getInstance().allowRefresh();
        // Each response replaces the merchant list completely and then rebuilds the page. The
        // request is for the BlackZone zone, with 10 as its last argument.
        MerchantRepository.getInstance().getMerchantsByZoneLimited(new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(List<Merchant> items) {
                featuredMerchants.clear();
                featuredMerchants.addAll(items);
                rebuildItems(isFullRefresh);
            }
        }, MerchantRepository.Zone.BlackZone, 10);
    }

    private void rebuildItems(boolean isFullRefresh) {
        // A new section list is built on every call, in this order: top, shortcuts, tiles,
        // products, merchants. For example, 2 top banners, 3 shortcuts, no tiles, 1 product banner
        // with 4 SKUs and 2 merchants give 1+3+1+4+1+2+1 = 13 sections.
        ArrayList<BannerSection> sections = new ArrayList<>();

        if (!topBanners.isEmpty()) {
            // All top banners share a single section, unlike the other groups, which get one
            // section per item.
            BannerSection section = new BannerSection(BannerSection.BannerSectionType.TOP_BANNER, BannerCache.BannerPlacement.BLACK_ZONE_TOP, topBanners);
            sections.add(section);
        }

        if (!shortcutBanners.isEmpty()) {
            for (int i = 0; i < shortcutBanners.size(); i++) {
                BannerItem banner = shortcutBanners.get(i);
                BannerSection section = new BannerSection(BannerSection.BannerSectionType.SHORT_CUT_BANNER, BannerCache.BannerPlacement.BLACK_ZONE_SHORT_CUT, banner);
                // The position is the item's index within its own group, starting at 0.
                section.setPosition(i);
                sections.add(section);
            }
        }
        if (!tileBanners.isEmpty()) {
            for (int i = 0; i < tileBanners.size(); i++) {
                BannerItem banner = tileBanners.get(i);
                BannerSection section = new BannerSection(BannerSection.BannerSectionType.TITE_BANNER, BannerCache.BannerPlacement.BLACK_ZONE_TILE, banner);
                section.setPosition(i);
                sections.add(section);
            }
        }

        if (!productBanners.isEmpty()) {
            for (int i = 0; i < productBanners.size(); i++) {
                BannerItem banner = productBanners.get(i);
                // The header section carries the banner index i. Each SKU row below it carries its
                // own index j and the header index i.
                BannerSection bannerSecitonTitle = new BannerSection(BannerSection.BannerSectionType.PRODUCT_BANNER, BannerCache.BannerPlacement.BLACK_ZONE_PRODUCT, banner, i);
                sections.add(bannerSecitonTitle);

                // Each product row keeps its own index and the index of its header banner
                if (banner.getSkuList() != null) {
                    for (int j = 0; j < banner.getSkuList().size(); j++) {
                        Sku sku = banner.getSkuList().get(j);

                        BannerSection bannerSecitonContent = new BannerSection(BannerSection.BannerSectionType.PRODUCT_BANNER_CONTENT, BannerCache.BannerPlacement.BLACK_ZONE_PRODUCT, sku, j, i);
                        sections.add(bannerSecitonContent);
                    }
                }
            }
        }

        if (!featuredMerchants.isEmpty()) {
            // The title and show-all sections are added only when there is at least one merchant.
            sections.add(new BannerSection(BannerSection.BannerSectionType.FEATURE_MERCHANT_TITLE));
            for (int i = 0; i < featuredMerchants.size(); i++) {
                BannerSection section = new BannerSection(BannerSection.BannerSectionType.FEATURE_MERCHANT, featuredMerchants.get(i));
                section.setPosition(i);
                sections.add(section);
            }
            sections.add(new BannerSection(BannerSection.BannerSectionType.FEATURE_MERCHANT_SHOW_ALL));
        }
        if (adapter != null) {
            adapter.setItems(sections);
            // Saved scroll state is reapplied only on a full refresh. Pull-to-refresh and the
            // product-banner rebuilds leave the scroll position as it is.
            if (isFullRefresh) {
                restoreScrollPosition();
            }
        }
    }

    @Override
    public void onDeepLink(DeepLink deepLink) {
        // Deep links are routed with the hosting activity.
        DeepLinkRouter.getInstance().route(deepLink, getCompatActivity());
    }

    @Override
    public void onMerchant(Merchant merchant) {

        // Works only inside a StorefrontActivity. It opens the merchant page for the merchant id,
        // with DISCOVER_PAGE_TYPE set to 0.
        if (getActivity() instanceof StorefrontActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("DISCOVER_PAGE_TYPE", 0);
            UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + merchant.getMerchantId(), bundle);
        }
    }

    @Override
    public void onSku(Sku sku) {
        // Every value checked here goes into the bundle or the URL. The merchant id is unboxed by
        // putInt, so a null would throw without this guard.
        if (!(getActivity() instanceof StorefrontActivity)
                || sku == null
                || sku.getStyle() == null
                || sku.getStyle().getStyleCode() == null
                || sku.getStyle().getMerchantId() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("STYLE_CODE_DATA", sku.getStyle().getStyleCode());
        bundle.putString("USER_KEY_REFERRER", sku.getUserKeyReferrer());
        bundle.putInt("MERCHANT_ID", sku.getStyle().getMerchantId());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/product/" + sku.getSkuId(), bundle);
    }

    @Override
    public void onBack() {
        // Going back opens the merchant list page.
        UrlRouter.getInstance().openUrl("https://m.shop.example/dk/merchant-list");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // A track is recorded only when the fragment becomes visible, and the result is passed
            // to recordTrack.
            recordTrack(AnalyticsManager.getInstance().record(getTrack()));
        }
    }

    @Override
    public Track getTrack() {
        // The view reference falls back to an empty string when there is no user key.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Homepage")
                .setViewRef(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setViewLocation("Newsfeed-Home-BlackZone")
                .setViewParameters("BlackZone")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onViewKeySet(String key) {
        // Keys reported by the adapter go through setViewKey2, so they also reach the parent.
        setViewKey2(key);
    }

    @Override
    public void onFragmentReady() {
        super.onFragmentReady();
        if (recyclerView != null) {
            // When the fragment is ready, the list scrolls smoothly back to the top.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setViewKey2(String key) {
        super.setViewKey2(key);
        // The key is copied to the parent only when the parent is a ZoneFragment.
        if (getParentFragment() != null && getParentFragment() instanceof ZoneFragment) {
            ((ZoneFragment) getParentFragment()).setViewKey2(getViewKey2());
        }
    }
}
