/*
 * Shows a two-column staggered grid of product styles for one search zone and pages through search
 * results as the user scrolls. onCreateView reads the fragment arguments, resolves the shared
 * SearchCriteria from SearchCriteriaRegistry, builds the grid and adapter, and requests page one.
 * Each response goes through searchCallback, which filters the styles, writes them into the
 * ZoneStyleCache bucket for the zone, and then calls updateProductList to rebuild the shown list
 * from that cache. A long-press fan menu (pinterestView) gets its touches from an item touch
 * listener and offers cart, chat, post and share actions; when the user must log in first, the
 * action resumes in onActivityResult2. The EventBus subscription and the scroll listeners are
 * attached in onResume and removed in onPause.
 */
package com.mm.main.app.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.product.ProductRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.decoration.StaggeredColumnDecoration;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.listener.SearchHost;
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
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.FlagShip;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.StyleCoupon;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.MmRecyclerView;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.CacheManager;
import com.mm.main.app.utils.ConfigurableLoadMoreListener;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.Dismissible;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;
import com.neovisionaries.ws.client.WebSocketState;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Product List Fragment
 */
public class ProductListFragment extends BaseFragment implements SearchHost {

    /**
     * Built from Class.toString(), so the value starts with "class " followed by the qualified
     * name; it is only passed to NoOpStub.log in onViewCreated.
     */
    public static final String TAG = ProductListFragment.class.toString();

    /**
     * Page size sent with every paged search request; loadInitialSearch sends its own page size of
     * one instead.
     */
    private static final int MAX_RESULTS_PER_PAGE = 30;

    private static final String EXTRA_MERCHANT = "EXTRA_MERCHANT";

    private static final String EXTRA_SHOW_INVALID_PRODUCT = "EXTRA_SHOW_INVALID_PRODUCT";

    private static final String EXTRA_FROM_MLP = "EXTRA_FROM_MLP";

    private static final String EXTRA_SHOW_BRAND = "EXTRA_SHOW_BRAND";

    private static final String EXTRA_LISTENER = "EXTRA_LISTENER";

    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private static final String EXTRA_TOP_HEIGHT = "EXTRA_TOP_HEIGHT";

    private static final String EXTRA_ZONE_TYPE = "EXTRA_ZONE_TYPE";

    private static final String EXTRA_LIST_TYPE = "EXTRA_LIST_TYPE";

    private static final String EXTRA_BOTTOM_HAS_PADDING = "EXTRA_BOTTOM_HAS_PADDING";

    /**
     * The top button is shown only when the first visible position in the first span is above this
     * value, e.g. position 9 or higher while scrolling up.
     */
    private static final int VISIBLE_CUT = 8;

    /**
     * Y of the last ACTION_DOWN, or of the last ACTION_UP, since ACTION_UP falls through; compared
     * with touchUpY to tell the drag direction.
     */
    private float touchDownY;
    private float touchUpY;
    /**
     * Both animators are loaded in initFabAnimators, which runs on every return path of
     * onCreateView, so toTop and refresh can start hideFabAnimator after the view exists.
     */
    private AnimatorSet hideFabAnimator;
    private AnimatorSet showFabAnimator;

    /**
     * Incremented before each request in loadProducts, so after clearResults resets it to 0 the
     * next request asks for page 1; onSuccess then overwrites it with the page the server reports.
     */
    private int currentPage = 0;

    /**
     * Starts at 1 and is replaced by each response's page total; the load-more listener and
     * updateLoadMoreState both compare it with currentPage.
     */
    private int totalPages = 1;
    /**
     * Cleared before each request and then set from the response: true only when the page has data
     * and the result spans more than one page.
     */
    private boolean hasMore = true;

    private boolean replaceResults;

    private ProductRVAdapter adapter;

    /**
     * Body of the most recent successful search response, exposed through getSearchResponse; it
     * stays null until the first response arrives and becomes null again if a response comes back
     * with no body.
     */
    private SearchResponse searchResponse;

    /**
     * Fan menu created in onCreateView; ProductListTouchListener stores the touched item's layout
     * position in its tag, and onItemClick reads that tag back to pick the style.
     */
    private PinterestView pinterestView;

    /**
     * Resolved in onCreateView from ServiceRegistry by the key stored in the arguments; when the
     * registry returns nothing, a default handler is built that opens the product page.
     */
    private ProductRVAdapter.StyleSelectionListener itemClickListener;

    /**
     * Color mapper id from the latest response; passed to the adapter, to add-to-cart calls and to
     * the product page bundle.
     */
    private int colorId;

    /**
     * Style the chat action targets; kept across a login round trip so onActivityResult2 and the
     * WEB_SOCKET_CONNECTED event can contact the seller for it later.
     */
    private Style selectedStyle;

    @BindView(R.id.bgView)
    View bgView;

    @BindView(R.id.llNoResultLayout)
    LinearLayout llNoResultLayout;

    /**
     * Looked up by id rather than bound; shown whenever the filtered style list is empty.
     */
    private LinearLayout emptyView;

    /**
     * Read from the arguments; stamped onto searchCriteria before and after each request, selects
     * the ZoneStyleCache bucket, and decides which pager page the zone tab click selects.
     */
    private SearchCriteria.ZoneType zoneType;
    /**
     * Set in onResume only when the parent fragment is a ContainerProductListFragment, so it stays
     * null until then; most uses check for null, but refresh, showTabs and hideTabs dereference it
     * directly.
     */
    private ContainerProductListFragment container;
    /**
     * True while a tab animation runs; every caller of showTabs or hideTabs checks it first, so a
     * second animation never starts on top of a running one.
     */
    private boolean animating;
    /**
     * Set to false in onResume when the container sits inside a merchant or brand landing
     * fragment; passed to the add-to-cart helpers.
     */
    private boolean inLandingPage = true;
    @BindView(R.id.rv)
    MmRecyclerView rv;

    @BindView(R.id.topBtn)
    FloatingActionButton topBtn;

    private int loadState;

    /**
     * Saved in onCreateOptionsMenu; until then it is null, and the like-item lookups fall back to
     * a null MenuItem.
     */
    private Menu menu;

    /**
     * Set when chat is requested without a login; whichever comes first, the socket-connected
     * event or a login result with the socket already open, clears it and contacts the seller
     * once.
     */
    private boolean pendingAction = false;

    /**
     * Unmodified clone of the criteria taken when the view is first created, before any request
     * stamps sort, zone or merchant on it; it is set only once and registered to produce
     * getRequestId.
     */
    private SearchCriteria originalCriteria;

    /**
     * Working criteria shared with other screens through SearchCriteriaRegistry under criteriaKey;
     * a request code 2003 result may swap in a different registered instance.
     */
    private SearchCriteria searchCriteria;
    private UUID criteriaKey, originalCriteriaKey;

    private boolean showBrand;

    private boolean resetSearch;

    /**
     * Every login follow-up sets this to true and no code here clears it, so only the first
     * RESULT_OK login result that reaches onActivityResult2 triggers its follow-up action.
     */
    private boolean resultHandled;

    private boolean needsTracking = true;

    /**
     * The filtered and ordered list that is shown; the same list object is handed to the adapter's
     * constructor and to replaceProducts, and it lives as long as the fragment instance, across
     * view re-creation.
     */
    private final List<Style> styles = new ArrayList<>();

    /**
     * Coupons keyed by style id; loadCoupons adds entries for every loaded page and nothing here
     * removes them, so coupons from earlier pages stay in the map.
     */
    private ConcurrentHashMap<String, StyleCoupon> couponMap = new ConcurrentHashMap<>();

    /**
     * Class name followed by the construction time down to the second; used by the scroll listener
     * and the adapter as the session name.
     */
    private final String sessionName = "ProductListFragment"
            + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());

    /**
     * Added in every onResume and removed in onPause, so exactly one registration exists while the
     * fragment is resumed.
     */
    private final GlideScrollListener scrollTracker = new GlideScrollListener(sessionName);

    /**
     * Written from the ARG_TOTAL_PRODUCT extra of a request code 2003 result, or 0 when the extra
     * is absent.
     */
    private int totalProductCount = 0;

    private boolean needsReload = false;

    private boolean sortChanged = false;

    /**
     * Cleared together with needsReload and sortChanged when a reset search is applied in
     * onActivityResult2.
     */
    private List<FlagShip> flagShips = new ArrayList<>();

    /**
     * Top height from the arguments, passed to the fan menu as its top offset.
     */
    private int topOffset;

    /**
     * Created in the constructor and attached to the retry button in onCreateView.
     */
    private final View.OnClickListener retryClickListener;

    /**
     * Sku ids whose styles updateProductList moves to the front of the list; null or empty leaves
     * the cache order unchanged.
     */
    private ArrayList<Integer> skuIds;
    private ContainerProductListFragment.LandingType listType;

    private Merchant merchant;

    /**
     * Recreated in every onResume around the current layout manager and removed again in onPause.
     */
    private ConfigurableLoadMoreListener loadMoreListener;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Set from the arguments; when true the list gets a default sort, drag gestures do not toggle
     * the tabs, and no footer is shown after the last page.
     */
    private boolean fromMlp = false;

    /**
     * Jumps to the first item, marks the top button hidden and plays the hide animation, then
     * dismisses any dismissible parent or host; it does nothing before the view and adapter exist.
     */
    @OnClick(R.id.topBtn)
    public void toTop(){
        if (this.rv != null && this.adapter != null) {
            fabShown = false;
            this.rv.scrollToPosition(0);
            this.rv.invalidateItemDecorations();
            hideFabAnimator.start();
            notifyParentScrolled();
        }
    }

    /**
     * Walks up through at most two ancestors (parent and grandparent), dismissing each one that is
     * attached and implements Dismissible, then dismisses the host context if it implements
     * Dismissible too.
     */
    private void notifyParentScrolled() {
        Fragment parent = this;
        for (int count = 2; parent != null && count > 0; count--) {
            parent = parent.getParentFragment();
            if (parent != null && parent.isAdded()) {
                if (parent instanceof Dismissible) {
                    ((Dismissible) parent).dismiss();
                }
            }
        }

        final Context context = getContext();
        if (context != null && context instanceof Dismissible) {
            ((Dismissible) context).dismiss();
        }
    }

    @Override
    public SearchResponse getSearchResponse() {
        return searchResponse;
    }

    /**
     * Does nothing while offline; otherwise shows the container's loading indicator and restarts
     * the search from page one.
     */
    final void onRetry(View view) {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        setContainerLoading(true);
        refresh();
    }

    public ProductListFragment() {
        retryClickListener = new ProductListRetryClickListener(this);
    }

    /**
     * The style-selection listener cannot go into a Bundle, so it is registered in ServiceRegistry
     * under a random key and only the key is stored; onCreateView looks the listener up again with
     * that key. The criteria key goes under "SEARCH_CRITERIA_KEY", which onCreateView uses to
     * resolve the shared criteria.
     */
    public static ProductListFragment newInstance(
            String message, int topHeight, ProductRVAdapter.StyleSelectionListener listener,
            boolean showInvalidProduct, boolean fromMlp,
            SearchCriteria.ZoneType zoneType,
            Merchant merchant,
            ArrayList<Integer> skuIds,
            ContainerProductListFragment.LandingType listType, UUID key,
            boolean showBrand, boolean bottomHasPadding) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle(1);
        args.putString(EXTRA_MESSAGE, message);
        args.putBoolean(EXTRA_SHOW_INVALID_PRODUCT, showInvalidProduct);
        args.putBoolean(EXTRA_FROM_MLP, fromMlp);
        args.putBoolean(EXTRA_SHOW_BRAND, showBrand);
        args.putSerializable(EXTRA_MERCHANT, merchant);
        args.putIntegerArrayList("", skuIds);
        final String key1 = StringUtils2.randomUuid();
        ServiceRegistry.getInstance().register(key1, listener);
        args.putString(EXTRA_LISTENER, key1);

        args.putInt(EXTRA_TOP_HEIGHT, topHeight);
        args.putSerializable(EXTRA_ZONE_TYPE, zoneType);
        args.putSerializable(EXTRA_LIST_TYPE, listType);
        args.putSerializable("SEARCH_CRITERIA_KEY", key);
        args.putBoolean(EXTRA_BOTTOM_HAS_PADDING, bottomHasPadding);

        fragment.setArguments(args);
        return fragment;
    }

    private void setItemClickListener(ProductRVAdapter.StyleSelectionListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers for events, finds the container, hides the tabs after a short delay when they are
     * not expanded, and attaches the scroll listeners that onPause removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, so registration is guarded
        // because onResume runs again after every pause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!needsTracking) {
            onViewKeySet(AnalyticsManager.getInstance().record(getTrack()));
            needsTracking = false;
        }

        // A container nested in a merchant or brand landing fragment means the list is not shown
        // on its own landing page.
        if (getParentFragment() != null && getParentFragment() instanceof ContainerProductListFragment) {
            container = (ContainerProductListFragment) getParentFragment();
            if (container.getParentFragment() != null && (container.getParentFragment() instanceof MerchantLandingFragment
                    || container.getParentFragment() instanceof BrandLandingFragment)) {
                inLandingPage = false;
            }
        }

        setContainerLoading(false);

        // The 200 ms delay lets the container finish its own setup before the tab animation
        // starts.
        if (loadState == 0 && !animating && container != null && !container.tabsExpanded) {
            new Handler().postDelayed(() -> hideTabs(), 200);

        }

        if (rv != null) {

            rv.addOnScrollListener(this.scrollTracker);

            // Casts the layout manager that onCreateView installed; each load-more trigger
            // requests the next page while currentPage is at most totalPages, without clearing
            // results or showing the loading background.
            loadMoreListener = new ConfigurableLoadMoreListener((StaggeredGridLayoutManager) rv.getLayoutManager()) {
                @Override
                public void onLoadMore(int totalItemsCount) {
                    if (currentPage <= totalPages) {
                        loadProducts(false, false);
                    }
                }
            };

            rv.addOnScrollListener(loadMoreListener);
        }
    }

    /**
     * Clears cached results, requests page one as a replacement, hides the tabs unless they are
     * expanded or animating, and hides the top button if it is shown; it expects onResume to have
     * set container, because it reads container.tabsExpanded without a null check.
     */
    void refresh() {
        loadProducts(true, true);
        if (!animating && !container.tabsExpanded) {
            hideTabs();
        }
        if (hideFabAnimator != null && fabShown) {
            hideFabAnimator.start();
            fabShown = false;
        }
    }

    /**
     * Tracks whether the top button is showing, so each animator starts only when that state
     * changes.
     */
    private boolean fabShown = false;

    /**
     * Shared callback for every paged request; it merges each page into styles, updates the zone
     * cache and the container, and hides the loading views.
     */
    private ApiCallback<SearchResponse> searchCallback = new ApiCallback<SearchResponse>(getCompatActivity()) {

        @Override
        public void onSuccess(Response<SearchResponse> response) {
            notifyContainerLoading(false);
            searchResponse = response.body();
            // A response without a body leaves every list and view as it was; only the loading
            // indicator has been hidden.
            if (null == searchResponse) return;

            colorId = searchResponse.getMapper().getColorId();
            currentPage = searchResponse.getPageCurrent();
            totalPages = searchResponse.getPageTotal();
            int totalHits = searchResponse.getHitsTotal();

            // pass the total hit count to the load more listener
            if (loadMoreListener != null) {
                loadMoreListener.setVisibleThreshold(totalHits);
            }

            // hasMore ends up true only when the page has data and the result has more than one
            // page, e.g. 12 styles on page 1 of 1 gives false.
            hasMore = !searchResponse.getPageData().isEmpty();

            // A first page starts the accumulated list over, so a new search does not append to
            // the old results.
            if (currentPage == 1) {
                styles.clear();
            }
            if (searchResponse.getPageTotal() <= 1) {
                hasMore = false;
            }

            List<Style> sourceData = searchResponse.getPageData();

            // Coupons are requested for the raw page, before filtering, so styles dropped below
            // still get their coupons looked up.
            loadCoupons(sourceData);

            // A style is kept only when it is active, in stock and inside its availability window
            // after the two StyleAvailability updates; with no colors selected that is enough,
            // otherwise one of its colors must also match a selected color id and pass the two
            // color checks as written.
            for (Style style : sourceData) {
                StyleAvailability.updateOutOfStock(style);
                StyleAvailability.updateStyleActive(style);
                if (style.isActive() && !style.isOutOfStock() && StyleAvailability.isAvailableNow(style.getAvailableFrom(), style.getAvailableTo())) {
                    if (searchCriteria.getColorid().isEmpty()) {
                        styles.add(style);
                        continue;
                    }

                    //add style that is valid and contains a user selected colorId
                    top:
                    for (Color color : searchCriteria.getColorid()) {
                        for (ProductColor productColor : style.getColorList()) {
                            if (productColor.getColorId().equals(color.getColorId()) &&
                                    !StyleAvailability.isColorInStock(style, productColor) &&
                                    StyleAvailability.isColorUnavailable(style, productColor)) {
                                styles.add(style);
                                // The labeled break leaves both loops after the first match, so a
                                // style is added at most once however many selected colors it has.
                                break top;
                            }
                        }

                    }
                }
            }


            // The adapter shows the merged list at once; updateProductList below rebuilds it from
            // the cache with any sku ids pinned first.
            if (adapter != null) {
                adapter.replaceProducts(styles);
                adapter.setSourceId(colorId);
                if (rv != null) {
                    rv.invalidateItemDecorations();
                }
            }

            if (emptyView != null) {
                emptyView.setVisibility(styles.size() == 0 ? View.VISIBLE : View.GONE);
            }


            // Zone and merchant are stamped again after the response, so the shared criteria still
            // carry them after another screen has changed them in between.
            searchCriteria.setZoneType(zoneType);

            if (merchant != null) {
                ArrayList<Merchant> merchants = new ArrayList<>();
                merchants.add(merchant);
                searchCriteria.setMerchantid(merchants);
            }

            // The zone bucket holds the full merged list, which updateProductList reads back.
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(styles);

            // Aggregations and cached styles are written only while they are still null for this
            // zone, so later pages do not overwrite the first page's data; loadInitialSearch
            // overwrites them on purpose.
            if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedAggregations() == null) {
                ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedAggregations(searchResponse.getAggregations());
                ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(searchResponse.getAggregations());
            }

            if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedStyles() == null) {
                ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedStyles(searchResponse.getPageData());
            }

            updateProductList();

            LoadingDialogManager.getInstance().dismissLoading();
            if (bgView != null) {
                bgView.setVisibility(View.GONE);
            }

            if (llNoResultLayout != null) {
                llNoResultLayout.setVisibility(View.GONE);
            }

            // The container receives the total hit count, not just the number of filtered styles.
            if (container != null) {
                container.updateResultCount(totalHits, zoneType);
                container.refreshSelectedCategories();
            }
        }

        // Hides the container's loading indicator after the base class has handled the failure.
        @Override
        public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
            super.onFailure(call, t);
            notifyContainerLoading(false);
        }

        // The no-result retry layout appears only when nothing is shown yet; with styles already
        // listed, an error leaves the list in place.
        @Override
        public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);

            if (styles.size() > 0)
                return;

            if (llNoResultLayout != null) {
                llNoResultLayout.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * With showLoading set, clearResults empties the zone cache and resets currentPage to 0, so
     * the request asks for page 1; a load-more call (false, false) keeps the counter, e.g. after
     * page 2 it asks for page 3. The response is handled later by searchCallback.
     */
    private void loadProducts(final boolean replace, boolean showLoading) {
        if (showLoading && bgView != null) {
            clearResults();
            bgView.setVisibility(View.VISIBLE);
        }

        replaceResults = replace;
        hasMore = false;
        currentPage++;

        // The container's loading indicator appears only for an empty list, so paging in later
        // results does not show it.
        if (styles.isEmpty()) {
            notifyContainerLoading(true);
        }

        // Lists opened from MLP default to DisplayRanking in descending order unless the search
        // came from a deep link or the caller already chose a sort or an order.
        if (fromMlp && searchCriteria.getSearchType() != SearchCriteria.SearchType.DEEP_LINK) {
            if (searchCriteria.getSort() == null) {
                searchCriteria.setSort(SearchCriteria.Sort.DisplayRanking);
            }

            if (searchCriteria.getSearchOrder() == null) {
                searchCriteria.setSearchOrder(SearchCriteria.SearchOrder.desc);
            }
        }
        // Restricting to the fragment's merchant replaces any merchant list already in the shared
        // criteria.
        if (merchant != null) {
            ArrayList<Merchant> merchants = new ArrayList<>();
            merchants.add(merchant);
            searchCriteria.setMerchantid(merchants);
        }
        searchCriteria.setZoneType(zoneType);

        SearchRequests.buildSearchRequest(searchCriteria, currentPage, MAX_RESULTS_PER_PAGE).enqueue(searchCallback);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // record the view for analytics; only product listing views are tracked

        onViewKeySet(AnalyticsManager.getInstance().record(getTrack()));

        // Arguments are read on every view creation, so a re-created view restores its settings
        // from the same bundle.
        fromMlp = getArguments().getBoolean(EXTRA_FROM_MLP);
        showBrand = getArguments().getBoolean(EXTRA_SHOW_BRAND);



        //parse style selection listener
        final String listenerKeyForSelectStyle = getArguments().getString(EXTRA_LISTENER);
        // A missing or unregistered key yields null here, and the default click handler further
        // down is used instead.
        setItemClickListener(ServiceRegistry.getInstance().get(listenerKeyForSelectStyle, ProductRVAdapter.StyleSelectionListener.class));

        topOffset = getArguments().getInt(EXTRA_TOP_HEIGHT);
        zoneType = (SearchCriteria.ZoneType) getArguments().getSerializable(EXTRA_ZONE_TYPE);
        listType = (ContainerProductListFragment.LandingType) getArguments().getSerializable(EXTRA_LIST_TYPE);

        if (getArguments().getSerializable(EXTRA_MERCHANT) != null) {
            merchant = (Merchant) getArguments().getSerializable(EXTRA_MERCHANT);
        }

        skuIds = getArguments().getIntegerArrayList("");

        //parse the criteria for the product list from container if provided
        if (getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
            // The key comes from newInstance; when the registry has no criteria for it, the block
            // below creates and registers new criteria, so criteriaKey is always set afterwards.
            criteriaKey = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaKey);
        }

        if (searchCriteria == null) {
            this.searchCriteria = new SearchCriteria();
            criteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }
        // Only the first call stores a clone, so re-creating the view keeps the criteria from the
        // first creation as the original.
        setOriginalCriteria(searchCriteria.getClonedInstance());

        final View result = inflater.inflate(R.layout.fragment_product_list, viewGroup, false);
        // The unbinder is handed to the base fragment, which manages the binding's lifetime.
        this.setUnbinder(ButterKnife.bind(this, result));
        this.emptyView = result.findViewById(R.id.rv_emptyView);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        AppLogger.debug("", "" + result.getTop());
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items to
        // fill gaps between columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);


        // The larger view cache of six is used only when logging is enabled in the configuration.
        if (ConfigManager.getInstance().logEnabled) {
            rv.setItemViewCacheSize(6);
        }

        rv.addItemDecoration(new StaggeredColumnDecoration());
        rv.setLayoutManager(layoutManager);

        // Allow overflow of recycler view contents to be drawn
        rv.setClipToPadding(false);
        rv.setClipChildren(false);

        // Adds 110 dp of bottom padding; since clipToPadding is false, items are still drawn
        // inside that padding while scrolling.
        if (getArguments().getBoolean(EXTRA_BOTTOM_HAS_PADDING)) {
            rv.setPadding(rv.getPaddingLeft(), rv.getPaddingTop(), rv.getPaddingRight(),
                    DensityUtils.dipToPx(110.0F));
        }

        //init the item clicking event handler
        if (itemClickListener == null) {
            // The default handler falls back to styles[index] when no style is passed, saves
            // available active styles together with the query string in CacheManager, then opens
            // the product page through UrlRouter with the style, like flag, merchant id and color
            // mapper in the bundle.
            itemClickListener = (index, like, style) -> {

                if (style == null && styles.size() > index && index >= 0) {
                    style = styles.get(index);
                }

                if (style != null && !style.isOutOfStock() && style.isActive()) {
                    CacheManager.getInstance(MyApplication.appContext).save(style, searchCriteria.getQueryString());
                }

                final Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_PRODUCT_DATA", style);
                bundle.putBoolean("EXTRA_LIKED", like);
                if (styles.size() > index) {
                    bundle.putInt("MERCHANT_ID", style.getMerchantId());
                }
                bundle.putInt("EXTRA_COLOR_MAPPER", colorId);

                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/product/" + style.getSkuId(), bundle);
            };
        }
        //add adapter for recyclerview
        refreshOptionsMenu();
        // The menu may not exist yet on the first creation, in which case the adapter receives a
        // null like item.
        final MenuItem likeMenuItem;
        if (menu != null) {
            likeMenuItem = menu.findItem(R.id.action_like);
        } else {
            likeMenuItem = null;
        }

        // The adapter receives the live styles list, the referrer from the arguments and both
        // keys, so it reads the same data this fragment updates.
        adapter = new ProductRVAdapter(styles, colorId, itemClickListener, getArguments().getString("USER_KEY_REFERRER"),
                likeMenuItem, this,
                this.zoneType,
                listType, sessionName, criteriaKey, showBrand);
        adapter.setCoupons(couponMap);
        adapter.setClickListener(zoneTabClickListener);
        adapter.setPageHost(this);
        // When the fragment is not attached to a compatible activity it returns early: no adapter
        // on the grid, no scroll or touch handling, no fan menu and no first load, though the
        // animators are still built.
        if (getCompatActivity() == null || !isAdded()) {
            initFabAnimators();
            return result;
        } else {
            adapter.setCompatibilityHost(getCompatActivity());
        }

        rv.setAdapter(adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // show the top button when scrolling up below the first rows, hide it otherwise
                if (dy < 0) {
                    // The array is sized to the span count (two), but only the first span's
                    // position decides; e.g. scrolling up with item 12 first shows the button,
                    // with item 5 first hides it.
                    int[] firstVisibleItemPositions = new int[((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount()];
                    ((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItemPositions);
                    if (firstVisibleItemPositions[0] > VISIBLE_CUT) {
                        if (!fabShown) {
                            topBtn.setVisibility(View.VISIBLE);
                            showFabAnimator.start();
                            fabShown = true;
                        }
                    } else {
                        if (fabShown) {
                            hideFabAnimator.start();
                            fabShown = false;
                        }
                    }
                } else if (dy > 2) {
                    if (fabShown) {
                        hideFabAnimator.start();
                        fabShown = false;
                    }
                }
                // Decorations are recomputed on every scroll event, because staggered items can
                // change column while scrolling.
                rv.invalidateItemDecorations();
            }
        });

        Activity parentActivity = this.getCompatActivity();
        if (parentActivity.getParent() != null && parentActivity
                .getParent() instanceof StorefrontMainActivity) {
            parentActivity = parentActivity.getParent();
        }

        // Prefer the main storefront activity when this one is embedded in it
        pinterestView = ProductFanMenuHelper.createPinterestView(parentActivity);
        pinterestView.setPinMenuListener(pinMenuListener);
        pinterestView.setPinClickListener(new PinterestView.ItemClickListener() {

            @Override
            public void onDismiss() {
            }

            // Tag 1 adds to cart, 2 contacts the seller, 3 creates a post and 4 shares. The first
            // three need a valid user; otherwise login starts with a matching request code and the
            // style under "LOGIN_EXTRA_DATA", which onActivityResult2 reads back to finish the
            // action.
            @Override
            public void onItemClick(int tag) {
                final StorefrontActivity context = ProductListFragment.this.getCompatActivity();
                // The position was stored by ProductListTouchListener just before the touch
                // reached the menu; positions past the end of styles are ignored below.
                final int position = (Integer) ProductListFragment.this.pinterestView.getTag();
                if (styles.size() > position) {
                    final Style style = styles.get(position);

                    if (tag == 1) {
                        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                            ProductFanMenuHelper.addToCartFrom(context, style, colorId, null, inLandingPage, "");
                        } else {
                            LoginAction action = new LoginAction(new WeakReference<Fragment>(ProductListFragment.this), LoginAction.FAN_MENU_CHECKOUT_LOGIN_REQUEST_CODE);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LOGIN_EXTRA_DATA", style);
                            action.setBundle(bundle);
                            LoginManager.getInstance().launchLoginWithFlag(action, true);
                        }
                    } else if (tag == 2) {
                        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                            selectedStyle = style;
                            ProductFanMenuHelper.contactSeller(context, selectedStyle);
                        } else {
                            LoginAction action = new LoginAction(new WeakReference<Fragment>(ProductListFragment.this), LoginAction.FAN_MENU_CHAT_LOGIN_REQUEST_CODE);
                            // Marks the chat as waiting, so either the socket-connected event or
                            // the login result can finish it.
                            pendingAction = true;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LOGIN_EXTRA_DATA", style);
                            action.setBundle(bundle);
                            LoginManager.getInstance().launchLoginWithFlag(action, true);
                        }
                    } else if (tag == 3) {
                        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                            ProductFanMenuHelper.createPost(context, style);
                        } else {
                            LoginAction action = new LoginAction(new WeakReference<Fragment>(ProductListFragment.this), LoginAction.FAN_MENU_PHOTO_COLLEGE_LOGIN_REQUEST_CODE);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LOGIN_EXTRA_DATA", style);
                            action.setBundle(bundle);
                            LoginManager.getInstance().launchLoginWithFlag(action, true);
                        }
                    } else if (tag == 4) {
                        // Sharing needs no login here, and it also records an Action track for the
                        // slide on the share button.
                        ProductFanMenuHelper.shareStyle(context, style, getViewKey2());
                        Track track = new Track(AnalyticsApi.Type.Action)
                                .setViewKey(getViewKey2())
                                .setActionTrigger(ActionTriggerType.SLIDE)
                                .setSourceType(ActionElement.BUTTON).setSourceRef("Share")
                                .setTargetType(ActionElement.VIEW).setTargetRef("Share");
                        AnalyticsManager.getInstance().record(track);
                    }
                }
            }
        });

        pinterestView.setTopOffset(this.topOffset);

        // A drag toward the bottom (down Y less than up Y) calls hideTabs when the tabs are not
        // marked expanded, and a drag toward the top calls showTabs when they are; returning false
        // lets the grid keep handling the touch and scrolling.
        rv.setOnTouchListener((v, me) -> {
            switch (me.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    touchUpY = me.getY();
                    if (container != null && container.llTabsContainer != null && !fromMlp) {
                        if (touchDownY < touchUpY) {
                            if (!animating && !container.tabsExpanded) {
                                hideTabs();
                            }
                        } else if (touchDownY > touchUpY) {
                            if (!animating && container.tabsExpanded) {
                                showTabs();
                            }
                        }
                    }
                    v.performClick();
                    // falls through: the release position becomes the next reference point
                case MotionEvent.ACTION_DOWN:
                    touchDownY = me.getY();
                    break;

                default:
                    break;

            }
            return false;
        });

        // Routes touches to the fan menu and lets it take over the gesture once it becomes
        // visible.
        rv.addOnItemTouchListener(new ProductListTouchListener(this));


        //setup the loading background view
        bgView = result.findViewById(R.id.bgView);

        // The retry button gets the retry listener built in the constructor.
        llNoResultLayout = result.findViewById(R.id.llNoResultLayout);
        final Button btnRetry = result.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(retryClickListener);


        //load data immediately when connected, otherwise show the retry layout
        if (!NetworkUtils.isConnected()) {
            // Offline, the retry layout is shown and no request is made.
            DensityUtils.setVisibility(llNoResultLayout, View.VISIBLE);
        } else {

            // Loads only when the list is empty, so a view re-created for the same fragment
            // instance reuses the styles it already holds.
            if (styles.size() == 0) {
                loadProducts(false, true);
            }
        }

        // set up the top button animators
        initFabAnimators();
        // Returns the inflated layout whether or not a request was sent.
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoOpStub.log(TAG);
    }

    /**
     * Rebuilds styles from the zone cache, pinning styles whose sku id is in skuIds at the front
     * in cache order; e.g. cache [A sku 5, B sku 7, C sku 9] with skuIds [9] gives [C, A, B]. It
     * also updates the empty view, footer, highlight mode and load-more offset.
     */
    private void updateProductList() {
        styles.clear();
        final List<Style> temp = new ArrayList<>();
        temp.addAll(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getStyles());


        if (skuIds != null && !skuIds.isEmpty()) {
            for (Style style : temp) {
                if (skuIds.contains(style.getSkuId())) {
                    styles.add(style);
                }
            }
            temp.removeAll(styles);
        }

        // Inserting at styles.size() simply appends the remaining styles after the pinned ones.
        styles.addAll(styles.size(), temp);

        if (rv != null) {

            final Fragment fragment = this.getParentFragment();

            if (emptyView != null) {
                // On a brand landing page, an empty list also turns off the app bar's scrolling.
                if (fragment instanceof ContainerProductListFragment && styles.isEmpty() && ((ContainerProductListFragment) fragment).getParentFragment() instanceof BrandLandingFragment) {
                    ((BrandLandingFragment) ((ContainerProductListFragment) fragment).getParentFragment()).disableAppBarScroll();
                }
                if (styles.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
            }

            if (adapter != null) {

                // The footer state is set before the products are replaced, using currentPage and
                // totalPages from the latest response.
                updateLoadMoreState();

                if (fragment instanceof ContainerProductListFragment) {
                    int highlightModeSetting = ((ContainerProductListFragment) fragment).getFilterCount();
                    adapter.setHighlightMode(highlightModeSetting);
                }

                adapter.replaceProducts(styles);
                if (loadMoreListener != null) {
                    // The listener is told how many promoted items the adapter adds, so its count
                    // starts after them.
                    loadMoreListener.setStartOffset(adapter.getPromotedCount());
                }
                // Only a first page scrolls back to the top; later pages keep the user's position.
                if (currentPage <= 1) {
                    rv.smoothScrollToPosition(0);
                }

                if (rv != null) {
                    rv.invalidateItemDecorations();
                }
            }
        }
    }

    /**
     * Changes only the shared criteria; no request is sent until the next load.
     */
    public void setQueryString(String queryString) {
        if (this.searchCriteria != null) {
            this.searchCriteria.setQueryString(queryString);
        }
    }

    /**
     * Handles results forwarded from the host activity
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 604:
                ProductFanMenuHelper.startChat(getCompatActivity(), selectedStyle);
                break;

            case LoginAction.FAN_MENU_CHECKOUT_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !resultHandled) {
                    resultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    ProductFanMenuHelper.addToCart((StorefrontActivity) getContext(), style, colorId, null, inLandingPage);
                }
                break;

            case LoginAction.FAN_MENU_PHOTO_COLLEGE_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !resultHandled) {
                    resultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    ProductFanMenuHelper.createPost((StorefrontActivity) getContext(), style);
                }
                break;

            case LoginAction.FAN_MENU_CHAT_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !resultHandled) {
                    resultHandled = true;
                    selectedStyle = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    // If the socket is not open yet, pendingAction stays set and onEvent contacts
                    // the seller once WEB_SOCKET_CONNECTED arrives.
                    if (ImSocketManager.getInstance().getState() == WebSocketState.OPEN && pendingAction) {
                        pendingAction = false;
                        ProductFanMenuHelper.contactSeller(getCompatActivity(), selectedStyle);
                    }
                }
                break;


            case 2003:

                if (data != null) {
                    // When the result carries a criteria key, the registered criteria replace the
                    // working criteria; a missing key keeps the current ones.
                    UUID criteriaKey = (UUID) data.getSerializableExtra("SEARCH_CRITERIA_KEY");
                    if (criteriaKey != null) {
                        searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaKey);
                    }

                    totalProductCount = data.getIntExtra("ARG_TOTAL_PRODUCT", 0);
                }

                // A pending reset clears the local flags, applies any returned query string, turns
                // featured items back on and runs loadInitialSearch; otherwise the list simply
                // reloads from page one.
                if (resetSearch) {
                    flagShips.clear();
                    needsReload = false;
                    sortChanged = false;
                    resetSearch = false;

                    if (data != null && data.hasExtra("SEARCH_QUERY_STRING")) {
                        setQueryString(data.getStringExtra("SEARCH_QUERY_STRING"));
                    }

                    adapter.setShowFeatured(true);
                    loadInitialSearch();

                } else {
                    loadProducts(true, true);
                }

                if (!animating && this.container != null && !this.container.tabsExpanded) {
                    hideTabs();
                }

                break;

            case 2005:
                loadProducts(false, true);
                break;

            case LoginAction.FAN_MENU_SHARE_LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !resultHandled) {
                    resultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");
                    ProductFanMenuHelper.shareStyle((StorefrontActivity) getContext(), style, getViewKey2());
                }
                break;

            case LoginAction.LIKE_PRODUCT_LOGIN_REQUEST_CODE: {


                if (resultCode == Activity.RESULT_OK && !resultHandled) {
                    resultHandled = true;
                    Style style = (Style) data.getSerializableExtra("LOGIN_EXTRA_DATA");

                    refreshOptionsMenu();
                    final MenuItem likeMenuItem;
                    if (menu != null) {
                        likeMenuItem = menu.findItem(R.id.action_like);
                    } else {
                        likeMenuItem = null;
                    }

                    // The wish list callback refreshes the activity's options menu and hands the
                    // same list to the adapter again, so the like state on each card is redrawn.
                    WishListManager.getInstance().toggleWishListItem(null, style, null, null, getCompatActivity(),
                            liked -> {
                                if (getContext() != null && getContext() instanceof Activity) {
                                    ((Activity) getContext()).invalidateOptionsMenu();
                                }
                                if (null != adapter) {
                                    adapter.replaceProducts(styles);
                                }

                            }, style.getDefaultSku().getSkuId(), getArguments().getString("USER_KEY_REFERRER"), likeMenuItem);
                }
            }
            break;


            default:
                break;
        }
    }

    /**
     * clear local page data
     * reset page info
     */
    private void clearResults() {
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);
        currentPage = 0;
        hasMore = true;
    }

    /**
     * Make the first search request to the server according to the passed search criteria
     */
    private void loadInitialSearch() {

        // Fetch a single result to refresh the cached aggregations and styles
        SearchRequests.buildSearchRequest(searchCriteria, 1, 1).enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {

            // Belongs to this request only; it becomes true when both the RED and BLACK cached
            // lists exist and are empty, or when the zone is NONE. If either cached list is still
            // null it stays false.
            boolean allEmpty = false;

            @Override
            public void onSuccess(Response<SearchResponse> response) {
                final SearchResponse result = response.body();

                if (result != null) {
                    // Unlike searchCallback, these writes overwrite the zone's cached aggregations
                    // and styles even when they are already set.
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedAggregations(result.getAggregations());
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(result.getAggregations());
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedStyles(result.getPageData());
                }

                switch (zoneType) {
                    case BLACK:
                        if (ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles() != null &&
                                ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles() != null) {
                            int redResultSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles().size();
                            int blackResultSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles().size();

                            if (blackResultSize == 0 && redResultSize == 0) {
                                allEmpty = true;
                            }
                        }
                        break;

                    case RED:
                        if (ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles() != null &&
                                ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles() != null) {
                            int redResultSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.RED).getCachedStyles().size();
                            int blackResultSize = ZoneStyleCache.forZone(SearchCriteria.ZoneType.BLACK).getCachedStyles().size();

                            if (blackResultSize == 0 && redResultSize == 0) {
                                allEmpty = true;
                            }
                        }
                        break;

                    case NONE:
                        allEmpty = true;
                        break;
                }

                // showLoading is true, so the results are cleared and page one is requested
                // whatever allEmpty is; allEmpty is only passed on as the replace flag. On a
                // failure, only the base callback runs and no products are requested.
                loadProducts(allEmpty, true);
            }
        });

    }

    /**
     * A missing list type counts as OLD; only MLP and BLP lists return a product-list view track,
     * and every other type returns null.
     */
    @Override
    public Track getTrack() {
        final ContainerProductListFragment.LandingType type =
                this.listType != null ? this.listType : ContainerProductListFragment.LandingType.OLD;

        switch (type) {
            case MLP:
            case BLP:
                return TrackFactory.productListView();
            default:
                break;
        }

        return null;
    }

    /**
     * Unregisters events, trims the image cache, redraws the adapter and removes both scroll
     * listeners added in onResume, so they do not pile up across resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ImageLoader.getInstance().trimMemory();

        if (rv != null) {

            if (rv.getAdapter() != null) {
                rv.getAdapter().notifyDataSetChanged();
            }

            rv.removeOnScrollListener(scrollTracker);
            rv.removeOnScrollListener(loadMoreListener);
        }
    }

    /**
     * responds to the websocket open event to contact the seller after login
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case WEB_SOCKET_CONNECTED:
                if (pendingAction) {
                    pendingAction = false;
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
     * Does the same as notifyContainerLoading; both do nothing while no container is set.
     */
    private void setContainerLoading(boolean loading) {
        if (container != null) {
            container.setLoadingVisible(loading);
        }
    }

    private void notifyContainerLoading(boolean loading) {
        if (container != null) {
            container.setLoadingVisible(loading);
        }
    }

    /**
     * Clearing first keeps items from being added twice when the menu is built again; the menu is
     * saved for the like-item lookups.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu.size() > 0) {
            menu.clear();
        }
        StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, getViewKey2());
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    /**
     * Re-runs menu preparation on the saved menu; nothing happens before onCreateOptionsMenu has
     * run.
     */
    private void refreshOptionsMenu() {
        if (this.menu != null) {
            onPrepareOptionsMenu(this.menu);
        }
    }

    /**
     * requestDisallowInterceptTouchEvent on the pager asks the pager's own parents not to
     * intercept the touch stream.
     */
    private void setPagerInterceptTouch(boolean b) {
        if (container != null) {
            container.viewPager.requestDisallowInterceptTouchEvent(b);
        }
    }

    private final PinterestView.MenuListener pinMenuListener = new PinterestView.MenuListener() {
        @Override
        public void onMenuOpened() {
            ProductListFragment.this.setPagerInterceptTouch(true);
        }

        @Override
        public void onMenuClosed() {
            ProductListFragment.this.setPagerInterceptTouch(false);
        }
    };

    /**
     * Removes every scroll listener and the adapter and nulls rv, so callbacks that arrive later
     * skip view work through their rv checks; the fan menu loses its listeners so it no longer
     * refers back to this fragment.
     */
    @Override
    public void onDestroyView() {
        if (this.rv != null) {
            this.rv.clearOnScrollListeners();
            this.rv.setAdapter(null);
            this.rv = null;
        }

        if (pinterestView != null) {
            this.pinterestView.setPinClickListener(null);
            this.pinterestView.setPinMenuListener(null);
        }

        super.onDestroyView();
    }

    /**
     * Requests coupons for the joined style ids of one page; each returned coupon is stored by
     * style id, replacing any older entry, and the map is handed to the adapter again so it
     * redraws.
     */
    private void loadCoupons(List<Style> sourceData) {

        ServiceProvider.enqueue(ServiceProvider.getInstance().getCouponApi().getStyleCoupons(StyleAvailability.joinStyleIds(sourceData)), new ApiCallback<List<StyleCoupon>>(getContext()) {
            @Override
            public void onSuccess(Response<List<StyleCoupon>> response) {
                List<StyleCoupon> couponList = response.body();
                if (couponList != null) {
                    for (StyleCoupon cpn : couponList) {
                        couponMap.put(cpn.getStyleId(), cpn);
                    }
                }
                adapter.setCoupons(couponMap);
            }
        });
    }

    /**
     * After the click-tracking hooks, a BLACK list selects pager page 0 and a RED list page 1; any
     * other zone, or a missing pager, does nothing.
     */
    private final View.OnClickListener zoneTabClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackClick(v);

            if (zoneType != null) {
                switch (zoneType) {
                    case BLACK:
                        if (container != null && container.viewPager != null) {
                            container.viewPager.setCurrentItem(0);
                        }
                        break;
                    case RED:
                        if (container != null && container.viewPager != null) {
                            container.viewPager.setCurrentItem(1);
                        }
                        break;
                }
            }

        }

    };


    /**
     * Runs ViewAnimator.collapse on the container's tab bar and marks tabsExpanded false when the
     * animation ends; callers check animating and the current flag first.
     */
    private void showTabs() {
        animating = true;
        ViewAnimator.collapse(container.llTabsContainer, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (container != null) {
                    container.tabsExpanded = false;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Runs ViewAnimator.expand on the container's tab bar and marks tabsExpanded true when the
     * animation ends; animating stays true until then.
     */
    private void hideTabs() {
        animating = true;
        ViewAnimator.expand(container.llTabsContainer, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (container != null) {
                    container.tabsExpanded = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Once the last page is loaded the adapter is set to loading and the footer is shown, e.g.
     * page 5 of 5; before that both are off, e.g. page 2 of 5. MLP lists return before the footer
     * call, so their footer setting stays as it was.
     */
    private void updateLoadMoreState() {
        //all pages have been loaded
        if (totalPages <= currentPage) {
            adapter.setLoading(true);
            if (fromMlp) {
                //MLP lists show no footer
                return;
            }
            adapter.setFooterVisible(true);
        } else {
            adapter.setLoading(false);
            adapter.setFooterVisible(false);
        }


    }


    /**
     * Package-private, so the container can tell which zone each child list shows.
     */
    SearchCriteria.ZoneType getZoneType() {
        return zoneType;
    }

    /**
     * Also passes the value to the adapter as its featured flag, if the adapter already exists.
     */
    public void setShowBrand(boolean showBrand) {
        this.showBrand = showBrand;
        if (adapter != null) {
            adapter.setShowFeatured(this.showBrand);
        }
    }

    /**
     * Read and cleared by the next request code 2003 result.
     */
    public void setResetSearch(boolean resetSearch) {
        this.resetSearch = resetSearch;
    }

    @Override
    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * The session id is the key of the working criteria, while getRequestId returns the key of the
     * original clone.
     */
    @Override
    public UUID getSessionId() {
        return criteriaKey;
    }


    @Override
    public UUID getRequestId() {
        return originalCriteriaKey;
    }

    /**
     * Only the first non-null criteria are kept and registered, so later calls change nothing.
     */
    public void setOriginalCriteria(SearchCriteria criteria) {
        if (this.originalCriteria == null && criteria != null) {
            this.originalCriteria = criteria;
            originalCriteriaKey = SearchCriteriaRegistry.getInstance().register(originalCriteria);
        }
    }


    /**
     * The animators are loaded from resources with the activity context and target the top button;
     * a new pair is built every time the view is created.
     */
    private void initFabAnimators() {
        hideFabAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_hide_fab);
        showFabAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_show_fab);
        hideFabAnimator.setTarget(topBtn);
        showFabAnimator.setTarget(topBtn);
    }

    /**
     * Holds the fragment weakly, so the grid's listener does not keep a destroyed fragment alive.
     * On each down touch it stores the child's layout position in the fan menu's tag and forwards
     * the event; it claims the gesture only once the menu becomes visible, after which the
     * RecyclerView sends the rest of the gesture to onTouchEvent.
     */
    private static class ProductListTouchListener implements RecyclerView.OnItemTouchListener {
        WeakReference<ProductListFragment> fragmentRef;

        ProductListTouchListener(ProductListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().pinterestView != null) {
                ProductListFragment fragment = fragmentRef.get();
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && fragment.pinterestView != null) {
                    fragment.pinterestView.setTag(fragment.rv.getChildLayoutPosition(child));
                    fragment.pinterestView.dispatchTouchEvent(e);
                    if (fragment.pinterestView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().pinterestView != null) {
                // Forwards every event of a claimed gesture to the fan menu, so it can track the
                // finger and choose an item.
                fragmentRef.get().pinterestView.dispatchTouchEvent(e);
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }
}
