/*
 * Shows one zone's product styles in a two-column grid inside a ContainerProductListFragment
 * parent, filling it from a paged search. fetchPage sets paging and criteria and sends the
 * request. searchCallback filters each returned page by active flag, stock, availability window
 * and an optional single-colour filter, then stores the accumulated list in ZoneStyleCache for the
 * zone. updateStyleList then rebuilds the displayed styles from that cache and hands them to the
 * adapter. A scroll listener requests the next page, a touch listener expands or collapses the
 * container's tabs, and FragmentTouchRouter feeds touches to a fan menu whose login-gated actions
 * resume in onActivityResult.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.adapter.strorefront.category.CategoryRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.decoration.GridSpacingEdgeDecoration;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ServiceRegistry;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.record.Event;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.StyleCoupon;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.MmRecyclerView;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;
import com.neovisionaries.ws.client.WebSocketState;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryProductsFragment extends BaseFragment {

    /**
     * Class.toString() yields "class " followed by the fully qualified name; the value prefixes
     * sessionKey and is passed to NoOpStub.log.
     */
    public static final String FRAGMENT_TAG = CategoryProductsFragment.class.toString();
    /**
     * Runs only the no-result runnable in searchCallback, so its 500 ms sleep happens off the
     * calling thread.
     */
    private final Executor executor = Executors.newCachedThreadPool();
    /**
     * Tag plus a creation timestamp at one-second resolution; it goes to the GlideScrollListener
     * and the adapter, so two instances built within the same second share a key.
     */
    private final String sessionKey;
    /**
     * Displayed list, rebuilt by updateStyleList from the zone cache; click handlers and the fan
     * menu index into it with adapter positions.
     */
    private final List<Style> styles = new ArrayList<>();
    /**
     * Keyed by style id; fetchStyleCoupons adds entries for every page and nothing here removes
     * them, so coupons from earlier pages and earlier searches stay in the map.
     */
    private ConcurrentHashMap<String, StyleCoupon> styleCoupons = new ConcurrentHashMap<>();
    /**
     * One callback instance serves every fetchPage request, both first-page reloads and next-page
     * loads.
     */
    private final ApiCallback<SearchResponse> searchCallback = new ApiCallback<SearchResponse>(getCompatActivity()) {

        @Override
        public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
            super.onFailure(call, t);
            // The container's loading indicator is cleared on failure so it does not stay visible.
            setContainerRefreshing(false);
        }

        @Override
        public void onSuccess(final Response<SearchResponse> response) {
            // Cleared before the body check, so a response with a null body still stops the
            // indicator.
            setContainerRefreshing(false);
            SearchResponse searchResponse = response.body();

            if (searchResponse == null) {
                return;
            }

            // Paging state takes the server's values, overwriting the page number fetchPage
            // incremented before the request.
            colorId = searchResponse.getMapper().getColorId();
            currentPage = searchResponse.getPageCurrent();
            pageTotal = searchResponse.getPageTotal();
            int totalHit = searchResponse.getHitsTotal();

            // An empty page means nothing follows; a non-empty page re-enables the scroll trigger
            // that fetchPage turned off.
            hasMorePages = !searchResponse.getPageData().isEmpty();
            // Page 1 is a fresh search, so styles gathered from an earlier search are dropped
            // before this page's styles are appended.
            if (currentPage == 1) {
                styles.clear();
                if (adapter != null) {
                    adapter.setStyles(styles);
                    adapter.setDefaultColorId(colorId);
                }
            }
            // A single-page result never loads more, even when its data is non-empty.
            if(searchResponse.getPageTotal() <= 1){
                hasMorePages = false;
            }

            List<Style> responseStyleList = searchResponse.getPageData();

            // Coupons are requested for the raw page, including styles the loop below drops.
            fetchStyleCoupons(responseStyleList);

            for (Style style : responseStyleList) {
                // The out-of-stock and active flags are recomputed on each style before they are
                // tested.
                StyleAvailability.updateOutOfStock(style);
                StyleAvailability.updateStyleActive(style);

                // Only styles that are active, not out of stock and inside their
                // availableFrom/availableTo window can be shown.
                if (style.isActive() && !style.isOutOfStock() && StyleAvailability.isAvailableNow(style.getAvailableFrom(), style.getAvailableTo())) {
                    // With exactly one colour in the filter, a style is kept only through its
                    // matching colours; a style with no colour of that id is dropped. With zero or
                    // several filter colours, every style that passed the check above is kept.
                    if (searchCriteria.getColorid().size() == 1) {
                        int colorId = searchCriteria.getColorid().get(0).getColorId();
                        List<ProductColor> colorList = StyleAvailability.getColorsById(style.getColorList(), colorId);
                        if (colorList.size() > 0) {
                            // the style is added only if one of the filtered colors passes both checks
                            boolean allColorUnavailable = true;

                            // The flag turns false at the first colour where isColorInStock is
                            // false and isColorUnavailable is true, and only then is the style
                            // added.
                            for (ProductColor color : colorList) {
                                if (!StyleAvailability.isColorInStock(style, color)
                                        && StyleAvailability.isColorUnavailable(style, color)) {
                                    allColorUnavailable = false;
                                    break;
                                }
                            }
                            if (!allColorUnavailable) styles.add(style);
                        }
                    } else {
                        styles.add(style);
                    }
                }
            }
            // styles holds every page loaded so far, so this branch runs only when nothing at all
            // has survived filtering.
            if (styles.size() == 0) { // display no result layout
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);

                // The no-result screen opens only when the caller of fetchPage asked for it. The
                // runnable waits 500 ms, blurs the background, clears the container's filterDirty
                // flag, and then opens NoSearchResultActivity without animation, provided the
                // activity is still alive.
                if (showNoResultOnEmpty)
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                AppLogger.debug(this.toString(), e.getMessage());
                            }
                            BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), () -> {
                                StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
                                if (containerFragment != null)
                                    containerFragment.filterDirty = false;
                                Activity activity = getCompatActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    Intent intent = new Intent(activity, NoSearchResultActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivityForResult(intent, 2004);
                                }
                            });
                        }
                    });
            }

            // Zone and merchant are applied to the criteria again before the cache lookups below,
            // so these lookups use this fragment's zone.
            searchCriteria.setZoneType(zoneType);

            if (merchant != null) {
                ArrayList<Merchant> merchantIds = new ArrayList<>();
                merchantIds.add(merchant);
                searchCriteria.setMerchantid(merchantIds);
            }

            // The zone cache receives the filtered, accumulated list, and updateStyleList reads it
            // back from there.
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(styles);

            // Aggregations and unfiltered page data are cached only while the cache holds null, so
            // the first response's values stay until checkZoneEmptiness overwrites them.
            if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedAggregations() == null) {
                ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedAggregations(searchResponse.getAggregations());
                ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(searchResponse.getAggregations());
            }

            if(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedStyles() == null){
                ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedStyles(searchResponse.getPageData());
            }

            updateStyleList();

            // The global loading dialog, the loading backdrop and the retry layout are all hidden
            // after a successful response.
            LoadingDialogManager.getInstance().dismissLoading();

            if (bgView != null)
                bgView.setVisibility(View.GONE);
            if (llNoResultLayout != null)
                llNoResultLayout.setVisibility(View.GONE);
            // The placeholder receives the server's hit count, taken before any local filtering,
            // so it can exceed the number of styles shown.
            if (containerFragment != null)
                containerFragment.setTextPlaceholder(totalHit, zoneType);
        }

        @Override
        public void onThrowable(@NonNull Throwable throwable) {
            super.onThrowable(throwable);
            // When styles are already on screen, a failed page load leaves them in place and does
            // not show the retry layout.
            if (styles.size() > 0) return;

            if (llNoResultLayout != null)
                llNoResultLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Ignored while offline; otherwise it marks the container's filter as overridden and reloads
     * from page 1.
     */
    private final View.OnClickListener retryClickListener = v -> {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        setContainerFlag(true);
        reloadProducts();
    };
    /**
     * Built in the constructor because it needs sessionKey, a final field that is assigned only in
     * the constructor body.
     */
    private final RecyclerView.OnScrollListener scrollTracker;
    /**
     * Keeps the container's view pager from intercepting touches while the fan menu is open, so a
     * drag on the menu does not switch pages.
     */
    private final PinterestView.MenuListener pinMenuListener = new PinterestView.MenuListener() {
        @Override
        public void onMenuOpened() {
            setViewPagerInterceptable(true);
        }

        @Override
        public void onMenuClosed() {
            setViewPagerInterceptable(false);
        }
    };
    /**
     * Given to the adapter; a BLACK zone selects pager page 0, RED selects page 1, and any other
     * zone or a null zone does nothing.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Analytics hooks run first and see every click, before the zone check.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            if (zoneType != null) {
                switch (zoneType) {
                    case BLACK:
                        if (containerFragment != null && containerFragment.viewPager != null) {
                            containerFragment.viewPager.setCurrentItem(0);
                        }
                        break;
                    case RED:
                        if (containerFragment != null && containerFragment.viewPager != null) {
                            containerFragment.viewPager.setCurrentItem(1);
                        }
                        break;
                    default:
                }
            }
        }
    };
    /**
     * Loading backdrop: fetchPage shows it when asked to show loading, and a successful response
     * hides it.
     */
    @BindView(R.id.bgView)
    View bgView;
    /**
     * Retry layout: shown when a request throws with an empty list, or when the view becomes
     * visible while offline.
     */
    @BindView(R.id.llNoResultLayout)
    LinearLayout llNoResultLayout;
    /**
     * Acts on scroll-state changes only. When more pages are flagged, the last item is visible and
     * currentPage < pageTotal, it loads the next page. Example: 30 items, last visible position
     * 29, page 1 of 3, so 29 + 1 == 30 and page 2 is requested. fetchPage clears hasMorePages at
     * once, so further state changes before the response do not request the page again.
     */
    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager set
            // in onCreateView.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // Saved for onResume, which expands the tabs after a short delay only when the list
            // was last seen at position 0.
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            AppLogger.debug("footer", "totalItemCount " + totalItemCount);
            AppLogger.debug("footer", "lastVisibleItem " + lastVisibleItem);
            AppLogger.debug("footer", "pageCurrent mTotalPage " + currentPage + " : " + pageTotal);
            if (hasMorePages && totalItemCount == lastVisibleItem + 1 && currentPage < pageTotal) {
                fetchPage(false, false);
            }

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // The tabs expand when a drag begins while the first attached child sits at the
                // top edge.
                View scrollChild = layoutManager.getChildAt(0);
                // expand tabs if at top-most row
                if (scrollChild != null && scrollChild.getY() == 0) {
                    if (containerFragment != null && !containerFragment.tabsExpanded) {
                        expandTabs();
                        AppLogger.debug("zone bar", "expand 0");
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Set by the first successful login result among the login request codes, and nothing in this
     * class clears it.
     */
    private boolean activityResultHandled;
    /**
     * Assigned in onResume from the parent fragment, so it is null until the first resume; each
     * use checks it first, except the tab animations and setViewPagerInterceptable.
     */
    private ContainerProductListFragment containerFragment;
    /**
     * Default colour id from the response mapper; it is passed to the adapter, to product details
     * and to add-to-cart.
     */
    private int colorId;
    private SearchCriteria searchCriteria;
    private Style selectedStyle;
    private LinearLayout emptyView;
    /**
     * Last requested page number; 0 means nothing has been requested yet, so fetchPage's increment
     * asks for page 1.
     */
    private int currentPage = 0;
    private int pageTotal;
    private boolean hasMorePages = true;
    private float touchDownY;
    private float touchCurrentY;
    private Menu optionsMenu;
    /**
     * When true, result 2003 runs a zone-emptiness probe instead of a plain reload; that branch
     * clears it.
     */
    private boolean needsRefreshCheck;
    private SearchCriteria.ZoneType zoneType;
    private CategoryRVAdapter adapter;
    /**
     * onCreateView already records a track, so the first resume skips recording to avoid a second
     * record for the same display.
     */
    private boolean isFirstResume = true;
    private CategoryRVAdapter.StyleClickListener itemClickListener;
    /**
     * Becomes false when the container sits in a merchant or brand landing page; it is passed to
     * the add-to-cart helpers.
     */
    private boolean isTopLevelList = true;
    /**
     * When true, touch-driven tab collapse and expand is off, and the bottom item is not turned on
     * at the last page.
     */
    private boolean fromMerchantLanding = false;
    private boolean showNoResultOnEmpty;
    /**
     * A chat request waiting on login; whichever runs first and finds it set consumes it, either
     * the chat login result with an open socket or the WEB_SOCKET_CONNECTED event.
     */
    private boolean pendingLoginAction = false;
    /**
     * SKU ids from the arguments; updateStyleList moves styles that contain them to the front, in
     * this list's order.
     */
    private ArrayList<Integer> skuIds;
    /**
     * Registry key for searchCriteria, shared with the adapter so both resolve the same criteria
     * object.
     */
    private UUID searchCriteriaKey;
    /**
     * Guards the tab animations so that a second collapse or expand does not start while one is
     * running.
     */
    private boolean isAnimatingTabs;
    /**
     * First criteria clone passed to cacheSearchCriteria, with its registry key; later calls do
     * not replace it.
     */
    private SearchCriteria cachedCriteria;
    private UUID cachedCriteriaKey;
    private PinterestView pinterestView;
    /**
     * Top offset from the arguments, applied to the fan menu view.
     */
    private int topHeight;
    @BindView(R.id.rv)
    MmRecyclerView rv;
    private ContainerProductListFragment.LandingType listType;
    private Merchant merchant;
    private GridLayoutManager gridLayoutManager;
    private int firstVisiblePosition;

    private void setItemClickListener(CategoryRVAdapter.StyleClickListener listener) {
        this.itemClickListener = listener;
    }

    public CategoryProductsFragment() {
        // Format yields e.g. "yyyy.MM.dd.HH.mm.ss"-shaped text using US digits, so the key does
        // not depend on the device locale.
        sessionKey = FRAGMENT_TAG + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
        scrollTracker = new GlideScrollListener(sessionKey);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Tracks are recorded on returns to this fragment, not on the first resume.
        if (!isFirstResume) {
            Track track = getTrack();
            recordTrack(AnalyticsManager.getInstance().record(track));
        }
        isFirstResume = false;

        if (getParentFragment() != null && getParentFragment() instanceof ContainerProductListFragment) {
            containerFragment = (ContainerProductListFragment) getParentFragment();
            if (containerFragment.getParentFragment() != null && (
                    containerFragment.getParentFragment() instanceof MerchantLandingFragment ||
                            containerFragment.getParentFragment() instanceof BrandLandingFragment)) {
                isTopLevelList = false;
            }
        }

        // Resuming clears the container's filter-override flag that the retry button sets.
        setContainerFlag(false);

        if (firstVisiblePosition == 0 && !isAnimatingTabs &&  containerFragment != null && containerFragment != null &&  containerFragment != null && !containerFragment.tabsExpanded) {
            // Delayed by 200 ms; expandTabs dereferences containerFragment, which the condition
            // has just checked.
            new Handler().postDelayed(CategoryProductsFragment.this::expandTabs, 200);
        }

        if (adapter != null) {
            // Footer and loading state follow the current paging numbers again after a resume.
            updateAdapterState();
        }

        if(rv != null) {
            // Both listeners are added again after onPause's clearOnScrollListeners, which keeps
            // them from being registered twice.
            rv.addOnScrollListener(scrollTracker);
            rv.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Full reload from page 1 that shows the loading backdrop and may open the no-result screen;
     * the tabs are expanded when they are collapsed and not animating.
     */
    void reloadProducts() {
        fetchPage(true, true);

        if (!isAnimatingTabs) {
            if (containerFragment != null && !containerFragment.tabsExpanded) {
                expandTabs();
            }
        }
    }

    /**
     * With showLoading and a bound bgView, paging resets to 0 so the increment requests page 1;
     * otherwise the next page is requested. Example: after page 2, fetchPage(false, false)
     * requests page 3 with 30 items.
     */
    private void fetchPage(boolean showNoResult, boolean showLoading){

        if(showLoading && bgView != null){
            resetPaging();
            bgView.setVisibility(View.VISIBLE);
        }

        // Read by searchCallback when a response leaves the list empty.
        showNoResultOnEmpty = showNoResult;
        // Off until the response arrives, so the scroll listener cannot start an overlapping
        // request.
        hasMorePages = false;
        currentPage++;
        if (styles.isEmpty()) {
            // The container's loading indicator is shown only for an empty list; next-page loads
            // rely on the adapter state instead.
            setContainerRefreshing(true);
        }
        if (merchant != null) {
            ArrayList<Merchant> mcIds = new ArrayList<>();
            mcIds.add(merchant);
            searchCriteria.setMerchantid(mcIds);
        }
        // Order, sort, the not-sold-out flag and the zone are written into the shared registered
        // criteria on each call, overwriting any earlier values.
        searchCriteria.setSearchOrder(SearchCriteria.SearchOrder.desc);
        searchCriteria.setNotSoldOut(1);
        searchCriteria.setSort(SearchCriteria.Sort.DisplayRanking);
        searchCriteria.setZoneType(zoneType);

        Call<SearchResponse> searchCall = SearchRequests.buildSearchRequest(searchCriteria, currentPage, 30);
        searchCall.enqueue(searchCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Track track = getTrack();
        recordTrack(AnalyticsManager.getInstance().record(track));

        fromMerchantLanding = getArguments().getBoolean("EXTRA_FROM_MLP");

        String listenerKey = getArguments().getString("EXTRA_LISTENER");
        // The click listener is looked up in ServiceRegistry by the key passed in the arguments;
        // when none is found, a default is built below.
        setItemClickListener(ServiceRegistry.getInstance().get(listenerKey, CategoryRVAdapter.StyleClickListener.class));
        topHeight = getArguments().getInt("EXTRA_TOP_HEIGHT");

        zoneType = (SearchCriteria.ZoneType) getArguments().getSerializable("EXTRA_ZONE_TYPE");

        listType = (ContainerProductListFragment.LandingType) getArguments().getSerializable("EXTRA_LIST_TYPE");

        if(getArguments().getSerializable("EXTRA_MERCHANT") != null){
            merchant = (Merchant) getArguments().getSerializable("EXTRA_MERCHANT");
        }

        skuIds = getArguments().getIntegerArrayList("SkuIdList");
        // An existing criteria object is reused when the arguments carry a registry key that still
        // resolves.
        if (getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
            searchCriteriaKey = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
        }

        // When no criteria resolves, a new one is registered and a clone is kept as the cached
        // baseline.
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
            cacheSearchCriteria(searchCriteria.getClonedInstance());
        }
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_product_list, container, false);

        // ButterKnife binds the annotated views and the unbinder is handed to the base class.
        Unbinder unbinder = ButterKnife.bind(this, v);
        setUnbinder(unbinder);

        this.emptyView = v.findViewById(R.id.rv_emptyView);

        // The empty view starts hidden and appears only once a response leaves the list empty.
        if (emptyView != null)
        emptyView.setVisibility(View.GONE);

        AppLogger.debug("PIN", v.getTop() + "");


        // Two columns; the lookup makes view type 1001 one column wide and every other type full
        // width. Until the adapter holds styles, type 0 is used, so each position spans both
        // columns.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter == null || adapter.getStyleCount() == 0 ? 0 : adapter.getItemViewType(position)) {
                    case 1001:
                        return 1;
                    case 1002:
                    case 1003:
                        return 2;
                    default:
                        return 2;
                }
            }
        });
        if (ConfigManager.getInstance().logEnabled) {
            // A larger item view cache is set only when logging is enabled.
            rv.setItemViewCacheSize(6);
        }
        rv.setLayoutManager(gridLayoutManager);
        // Children may draw outside the padding and their own bounds, which the fan menu and the
        // item decoration can need.
        rv.setClipToPadding(false);
        rv.setClipChildren(false);

        if (itemClickListener == null) {
            // Default handler opens the product details page for styles[position], with its
            // merchant id, liked flag and colour mapper; positions outside the list are ignored.
            itemClickListener = new CategoryRVAdapter.StyleClickListener() {
                @Override
                public void onStyleClick(int position, boolean liked, Style style) {
                    if (styles.size() > position && position >= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_PRODUCT_DATA", styles.get(position));
                        bundle.putBoolean("EXTRA_LIKED", liked);
                        if (styles.size() > position)
                            bundle.putInt("MERCHANT_ID", styles.get(position).getMerchantId());
                        bundle.putInt("EXTRA_COLOR_MAPPER", colorId);
                        ProductDetailsPageFragment productDetailFragment = new ProductDetailsPageFragment();
                        productDetailFragment.setArguments(bundle);
                        replaceWithFragment(productDetailFragment);
                    }
                }
            };
        }
        // The like menu item is looked up only after the menu is refreshed, and it is null when
        // the options menu has not been created yet.
        refreshOptionsMenu();
        MenuItem likeMenu = optionsMenu != null ? optionsMenu.findItem(R.id.action_like) : null;
        adapter = new CategoryRVAdapter(styles, colorId, itemClickListener,
                getArguments().getString("USER_KEY_REFERRER"), likeMenu, this,
                zoneType, listType, sessionKey, searchCriteriaKey);

        adapter.setStyleCoupons(styleCoupons);
        adapter.setItemClickListener(tabClickListener);
        adapter.setViewKeyProvider(this);
        // When the fragment has no activity or is not added, the view is returned without adapter,
        // fan menu, touch handling or retry button.
        if (getCompatActivity() == null || !isAdded()) return v;

        adapter.setActivity(getCompatActivity());
        rv.setAdapter(adapter);
        rv.addItemDecoration(new GridSpacingEdgeDecoration(2, 1, false));

        Activity pinActivity = getCompatActivity();
        // The fan menu attaches to the parent activity when the current one is embedded in
        // StorefrontMainActivity or HomePageActivity.
        if(pinActivity.getParent() != null
                && (pinActivity.getParent() instanceof StorefrontMainActivity
                || pinActivity.getParent() instanceof HomePageActivity)){
            pinActivity = getCompatActivity().getParent();
        }

        pinterestView = ProductFanMenuHelper.createPinterestView(pinActivity);

        pinterestView.setPinMenuListener(pinMenuListener);
        pinterestView.setPinClickListener(new PinterestView.ItemClickListener() {
            @Override
            public void onItemClick(int pinId) {

                final StorefrontActivity activity = getCompatActivity();
                // FragmentTouchRouter stores the touched item's layout position in the tag before
                // forwarding the touch, so the pin acts on the style under the finger.
                int pinPosition = (int) pinterestView.getTag();

                // A position past the end of the list, such as a footer row, returns without any
                // action.
                if (styles.size() <= pinPosition) return;

                Style style = styles.get(pinPosition);

                // Pins 1 to 3 need a logged-in user. Otherwise login is launched with the style in
                // the bundle and the pin's FAN_MENU_* request code, and onActivityResult repeats the
                // action after login. Pin 4 shares without login.
                if (pinId == 1) {
                    if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                        ProductFanMenuHelper.addToCartFrom(activity, style, colorId, null, isTopLevelList, "PLP");
                    } else {
                        LoginAction action = new LoginAction(new WeakReference<Fragment>(CategoryProductsFragment.this), LoginAction.FAN_MENU_CHECKOUT_LOGIN_REQUEST_CODE);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LOGIN_EXTRA_DATA", style);
                        action.setBundle(bundle);
                        LoginManager.getInstance().launchLoginWithFlag(action, true);
                    }
                } else if (pinId == 2) {
                    if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                        // Kept for request 604 and for the socket-connected event, both of which
                        // start chat with it.
                        selectedStyle = style;
                        ProductFanMenuHelper.contactSeller(activity, selectedStyle);
                    } else {
                        LoginAction action = new LoginAction(new WeakReference<Fragment>(CategoryProductsFragment.this), LoginAction.FAN_MENU_CHAT_LOGIN_REQUEST_CODE);
                        // Set only for chat, because chat also waits for the socket connection
                        // after login.
                        pendingLoginAction = true;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LOGIN_EXTRA_DATA", style);
                        action.setBundle(bundle);
                        LoginManager.getInstance().launchLoginWithFlag(action, true);
                    }
                } else if (pinId == 3) {
                    if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                        ProductFanMenuHelper.createPost(activity, style);
                    } else {
                        LoginAction action = new LoginAction(new WeakReference<Fragment>(CategoryProductsFragment.this), LoginAction.FAN_MENU_PHOTO_COLLEGE_LOGIN_REQUEST_CODE);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LOGIN_EXTRA_DATA", style);
                        action.setBundle(bundle);
                        LoginManager.getInstance().launchLoginWithFlag(action, true);
                    }
                } else if (pinId == 4) {
                    // Sharing needs no login and records an action track with the SLIDE trigger
                    // and Share as source and target.
                    ProductFanMenuHelper.shareStyle(activity, style, CategoryProductsFragment.this.getViewKey2());
                    Track track = new Track(AnalyticsApi.Type.Action)
                            .setViewKey(CategoryProductsFragment.this.getViewKey2())
                            .setActionTrigger(ActionTriggerType.SLIDE)
                            .setSourceType(ActionElement.BUTTON)
                            .setSourceRef("Share")
                            .setTargetType(ActionElement.VIEW)
                            .setTargetRef("Share");
                    AnalyticsManager.getInstance().record(track);
                }

            }

            @Override
            public void onDismiss() {
            }
        });

        pinterestView.setTopOffset(topHeight);
        // Compares the y of the finger going down and coming up. Moving the finger down expands
        // the tabs and moving it up collapses them, unless an animation is running or the list
        // comes from merchant landing. Example: down at 400, up at 250, so the tabs collapse.
        // Returning false lets RecyclerView scroll as usual.
        rv.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    touchCurrentY = event.getY();

                    if (containerFragment != null && containerFragment.llTabsContainer != null && !fromMerchantLanding) {
                        if (touchDownY < touchCurrentY) {
                            if (!isAnimatingTabs) {
                                if (containerFragment != null && !containerFragment.tabsExpanded) {
                                    expandTabs();
                                }

                            }
                        } else if (touchDownY > touchCurrentY) {
                            if (!isAnimatingTabs) {
                                if (containerFragment != null && containerFragment.tabsExpanded) {
                                    collapseTabs();
                                }

                            }

                        }
                    }

                    // performClick keeps click handling and accessibility intact after a touch
                    // listener consumes the gesture.
                    view.performClick();
                    touchDownY = event.getY();
                    break;
            }
            return false;
        });


        // Routes item touches to the fan menu; the router holds this fragment only through a weak
        // reference.
        rv.addOnItemTouchListener(new FragmentTouchRouter(this));

        // Looked up again even though ButterKnife bound them above, with the same ids.
        bgView = v.findViewById(R.id.bgView);
        llNoResultLayout = v.findViewById(R.id.llNoResultLayout);
        Button btnRetry = v.findViewById(R.id.btnRetry);

        btnRetry.setOnClickListener(retryClickListener);

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    DensityUtils.setVisibility(llNoResultLayout, View.VISIBLE);
                    return;
                }

                if (styles.size() == 0) {
                    fetchPage(false, true);
                }
            }
        }, 50);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoOpStub.log(FRAGMENT_TAG);
    }

    private void updateStyleList() {
        // Rebuilds styles from the zone cache and puts styles that carry a requested SKU first.
        // Example: skuIds [7, 3] and cache [A(sku 3), B(sku 9), C(sku 7)]. The pass for 7 moves C
        // and the pass for 3 moves A, giving [C, A, B]. Each moved style leaves the working list,
        // so it appears only once.
        styles.clear();
        List<Style> allStyleList = new ArrayList<>();
        allStyleList.addAll(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getStyles());
        if (skuIds != null && !skuIds.isEmpty()) {
            for (int skuId : skuIds) {
                Iterator<Style> i = allStyleList.iterator();
                while (i.hasNext()) {
                    Style s = i.next();
                    // Every remaining style with this SKU is moved, not only the first match; the
                    // break only ends the scan of that style's SKUs.
                    for (Sku sku : s.getSkuList()) {
                        if (skuId == sku.getSkuId()) {
                            styles.add(s);
                            i.remove(); // remove Styles without cloning the entire list
                            break;
                        }
                    }
                }
            }
        }

        int index = styles.size();
        // The index equals the current size, so the remaining styles are appended in cache order.
        styles.addAll(index, allStyleList);

        if (rv != null) {
            if (emptyView != null) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof ContainerProductListFragment) {
                    if (styles.isEmpty()) {
                        // An empty result inside a brand landing page disables that page's app bar
                        // scrolling.
                        if (((ContainerProductListFragment) parentFragment).getParentFragment() instanceof BrandLandingFragment) {
                            ((BrandLandingFragment) ((ContainerProductListFragment) parentFragment).getParentFragment()).disableAppBarScroll();
                        }
                    }
                }
                if (styles.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);

                } else {
                    emptyView.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
            }

            if (adapter != null) {
                updateAdapterState();

                adapter.setStyles(styles);
                // Only a first page jumps back to the top; later pages keep the scroll position.
                if (currentPage <= 1) rv.scrollToPosition(0);

                // Runs after layout so the visible range is known. Cross-border styles (flag 1)
                // whose default SKU name is longer than 20 characters are re-bound; it returns
                // early when the range is unset or runs past the list.
                rv.post(() -> {
                    if (rv == null || rv.getLayoutManager() == null) return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (styles.size() <= last || last == -1 || first == -1) return;
                    for (int i = first; i <= last; ++i) {
                        Style s = styles.get(i);
                        if (s == null || s.getDefaultSku() == null || s.getIsCrossBorder() != 1) continue;
                        String skuName = s.getDefaultSku().getSkuName();
                        if (skuName == null || skuName.length() <= 20) continue;
                        adapter.notifyItemChanged(i);
                    }
                });

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1993:

                break;
            case 604:
                ProductFanMenuHelper.startChat(getCompatActivity(), selectedStyle);
                break;

            // Each login case carries the style in "LOGIN_EXTRA_DATA" and repeats the action that
            // the fan menu or the like button deferred.
            case LoginAction.LIKE_PRODUCT_LOGIN_REQUEST_CODE:
                // activityResultHandled is set once and never cleared here, so this fragment acts
                // on only the first successful login result among these request codes.
                if (resultCode == Activity.RESULT_OK && !activityResultHandled) {
                    activityResultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");

                    refreshOptionsMenu();
                    MenuItem likeMenu = optionsMenu != null ? optionsMenu.findItem(R.id.action_like) : null;
                    // Toggles the wish-list entry for the style's default SKU; on completion it
                    // invalidates the host's menu and re-sets the adapter's styles so the like
                    // state is drawn again.
                    WishListManager.getInstance().toggleWishListItem(null, style, null, null, getCompatActivity(), isSuccess -> {
                        if (getContext() != null && getContext() instanceof Activity) {
                            ((Activity) getContext()).invalidateOptionsMenu();
                        }

                        if (adapter != null)
                            adapter.setStyles(styles);
                    }, style.getDefaultSku().getSkuId(), getArguments().getString("USER_KEY_REFERRER"), likeMenu);
                }
                break;

            case LoginAction.FAN_MENU_CHECKOUT_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !activityResultHandled) {
                    activityResultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    ProductFanMenuHelper.addToCart((StorefrontActivity) getContext(), style, colorId, null, isTopLevelList);
                }
                break;

            case LoginAction.FAN_MENU_CHAT_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !activityResultHandled) {
                    activityResultHandled = true;
                    selectedStyle = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    // Chat opens at once only when the socket is already open; otherwise
                    // pendingLoginAction stays set and onEvent opens it on WEB_SOCKET_CONNECTED.
                    if (ImSocketManager.getInstance().getState() == WebSocketState.OPEN && pendingLoginAction) {
                        pendingLoginAction = false;
                        ProductFanMenuHelper.contactSeller(getCompatActivity(), selectedStyle);
                    }
                }
                break;

            case LoginAction.FAN_MENU_PHOTO_COLLEGE_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !activityResultHandled) {
                    activityResultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    ProductFanMenuHelper.createPost((StorefrontActivity) getContext(), style);
                }
                break;

            case LoginAction.FAN_MENU_SHARE_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !activityResultHandled) {
                    activityResultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    ProductFanMenuHelper.shareStyle((StorefrontActivity) getContext(), style, getViewKey2());
                }
                break;

            case 2003:
                // Either probes whether the zone is empty before reloading, or reloads from page 1
                // and allows the no-result screen; the tabs are expanded in both cases.
                if (needsRefreshCheck) {
                    needsRefreshCheck = false;
                    checkZoneEmptiness();
                } else {
                    fetchPage(true, true);
                }
                if (!isAnimatingTabs) {
                    if (containerFragment != null && !containerFragment.tabsExpanded) {
                        expandTabs();
                    }
                }
                break;

            case 2005:
                // Reloads from page 1 with the loading backdrop but without opening the no-result
                // screen.
                fetchPage(false, true);
                break;
        }
    }

    private void resetPaging() {
        // Clearing the cached styles and page together makes the next fetchPage ask for page 1 and
        // rebuild the zone cache from scratch.
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);
        currentPage = 0;
        hasMorePages = true;
    }

    private void checkZoneEmptiness() {
        // Probes with page 1 and a page size of 1, so the cached style list it writes holds at
        // most one entry, and an empty list means the search found nothing.
        Call<SearchResponse> searchCall = SearchRequests.buildSearchRequest(searchCriteria, 1, 1);

        searchCall.enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
            boolean zoneEmpty = false;

            @Override
            public void onSuccess(Response<SearchResponse> response) {

                SearchResponse searchResponse = response.body();
                if (searchResponse != null) {
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedAggregations(searchResponse.getAggregations());
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(searchResponse.getAggregations());
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedStyles(searchResponse.getPageData());
                }

                // Zone is empty for BLACK or RED only when both zone caches exist and are both
                // empty, and always for NONE; any other zone leaves it false. Example: a RED probe
                // returns 0 and the BLACK cache holds 0, so the reload may show the no-result
                // screen.
                switch (zoneType) {
                    case BLACK:
                        if (ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles() != null && ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles() != null) {
                            int rSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles().size();
                            int bSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles().size();
                            if (bSize == 0 && rSize == 0)
                                zoneEmpty = true;
                        }
                        break;
                    case RED:
                        if (ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles() != null && ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles() != null) {
                            int rSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles().size();
                            int bSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles().size();
                            if (bSize == 0 && rSize == 0)
                                zoneEmpty = true;
                        }
                        break;
                    case NONE:
                        zoneEmpty = true;
                        break;

                }

                fetchPage(zoneEmpty, true);
            }
        });
    }

    @Override
    public Track getTrack() {
        // Product list view tracks exist only for MLP and BLP lists; OLD, other types and a null
        // list type yield null.
        switch (listType != null ? listType : ContainerProductListFragment.LandingType.OLD) {
            case MLP:
            case BLP:
                return TrackFactory.productListView();
            case OLD:
            default:
                return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so events reach this
        // fragment only while it is resumed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ImageLoader.getInstance().trimMemory();


        if (rv != null) {
            if(rv.getAdapter() != null) {
                // Items are rebound after the image cache is trimmed, and both scroll listeners
                // are removed until onResume adds them again.
                rv.getAdapter().notifyDataSetChanged();
            }
            rv.clearOnScrollListeners();
        }

    }

    /**
     * Runs on the thread that posted the event; only WEB_SOCKET_CONNECTED is handled, and it
     * finishes a chat deferred by login.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case WEB_SOCKET_CONNECTED:
                if (pendingLoginAction) {
                    pendingLoginAction = false;
                    ProductFanMenuHelper.contactSeller(getCompatActivity(), selectedStyle);
                }
                break;
        }
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }

    /**
     * Writes the container's filterDirty flag: true from the retry button, false on each resume.
     */
    private void setContainerFlag(boolean isOverrideFilter) {
        if (containerFragment != null) {
            containerFragment.filterDirty = isOverrideFilter;
        }
    }

    private void setContainerRefreshing(boolean loading) {
        if (containerFragment != null) {
            containerFragment.setLoadingVisible(loading);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu.size() > 0)
            menu.clear();
        StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, getViewKey2());
        super.onCreateOptionsMenu(menu, inflater);

        optionsMenu = menu;
    }

    /**
     * Re-runs menu preparation on the stored menu; it does nothing before onCreateOptionsMenu has
     * run.
     */
    private void refreshOptionsMenu() {
        if (optionsMenu != null) {
            onPrepareOptionsMenu(optionsMenu);
        }
    }

    private void setViewPagerInterceptable(boolean isInterceptable) {
        if (containerFragment != null) {
            // Dereferences the container's viewPager without a null check; it is reached only from
            // the fan menu listener.
            containerFragment.viewPager.requestDisallowInterceptTouchEvent(isInterceptable);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the span lookup, scroll listeners and adapter, and nulls rv so that posted
        // callbacks and the touch router see no view.
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(null);
        }

        if (rv != null) {
            rv.clearOnScrollListeners();
            rv.setAdapter(null);
            rv = null;
        }

        // The pin listeners are anonymous classes holding this fragment, so they are detached from
        // the fan menu view.
        if (pinterestView != null) {
            pinterestView.setPinClickListener(null);
            pinterestView.setPinMenuListener(null);
        }

        super.onDestroyView();
    }

    private void fetchStyleCoupons(List<Style> styleList) {
        // One request covers all ids of the page; the results are merged into the shared map by
        // style id and the same map is handed to the adapter again.
        Call<List<StyleCoupon>> couponCall = ServiceProvider.getInstance().getCouponApi().getStyleCoupons(StyleAvailability.joinStyleIds(styleList));
        ServiceProvider.enqueue(couponCall, new ApiCallback<List<StyleCoupon>>(getContext()) {
            @Override
            public void onSuccess(Response<List<StyleCoupon>> response) {
                List<StyleCoupon> styleCouponList = response.body();
                if (styleCouponList != null) {
                    for (StyleCoupon coupon : styleCouponList) {
                        styleCoupons.put(coupon.getStyleId(), coupon);
                    }
                }
                adapter.setStyleCoupons(styleCoupons);
            }
        });
    }

    /**
     * Marks an animation as running so touch and scroll triggers skip; tabsExpanded changes only
     * when the collapse ends. Callers check containerFragment before calling.
     */
    private void collapseTabs() {
        isAnimatingTabs = true;
        ViewAnimator.collapse(containerFragment.llTabsContainer, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimatingTabs = false;
                if (containerFragment != null) {
                    containerFragment.tabsExpanded = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Mirrors collapseTabs: tabsExpanded becomes true only at the end of the animation, so a
     * trigger during the animation sees the old value but is blocked by isAnimatingTabs.
     */
    private void expandTabs() {
        isAnimatingTabs = true;
        ViewAnimator.expand(containerFragment.llTabsContainer, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimatingTabs = false;
                if (containerFragment != null) {
                    containerFragment.tabsExpanded = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * At the last page (currentPage == pageTotal) the adapter enters its loading state and shows
     * the bottom item, except for merchant landing lists; otherwise both are off. Example: page 3
     * of 3 takes the first branch. Before any response both values are 0, so the first branch also
     * runs.
     */
    private void updateAdapterState() {
        if (pageTotal == currentPage) {
            adapter.setLoading(true);
            if (fromMerchantLanding)
                return;
            adapter.setShowBottomItem(true);
        } else {
            adapter.setLoading(false);
            adapter.setShowBottomItem(false);
        }
    }

    /**
     * Keeps only the first non-null criteria and registers it; later calls leave the cached copy
     * and its key unchanged.
     */
    public void cacheSearchCriteria(SearchCriteria criteria) {
        if (cachedCriteria == null && criteria != null) {
            cachedCriteria = criteria;
            cachedCriteriaKey = SearchCriteriaRegistry.getInstance().register(cachedCriteria);
        }
    }

    /**
     * Static with a weak reference, so the RecyclerView's listener does not keep a destroyed
     * fragment alive.
     */
    private static class FragmentTouchRouter implements RecyclerView.OnItemTouchListener {

        WeakReference<CategoryProductsFragment> fragmentRef;

        FragmentTouchRouter(CategoryProductsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().pinterestView == null)
                return false;
            CategoryProductsFragment fragment = fragmentRef.get();

            // Tags the fan menu with the layout position of the item under the finger, then
            // forwards the event. It intercepts, taking over the rest of the gesture, only while
            // the menu is visible, so normal scrolling goes on otherwise.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child == null || fragment.pinterestView == null)
                return false;

            fragment.pinterestView.setTag(fragment.rv.getChildLayoutPosition(child));
            fragment.pinterestView.dispatchTouchEvent(e);
            return fragment.pinterestView.getVisibility() == View.VISIBLE;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Events after an intercept also go to the fan menu, so it can follow the finger until
            // release.
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().pinterestView == null)
                return;
            fragmentRef.get().pinterestView.dispatchTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
