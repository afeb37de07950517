/*
 * Shows product search results as a pager of product-list pages, with a sort bar, a pop-down sort
 * option panel, a filter dialog and a search header above them. The search criteria come in one of
 * two ways: the newInstance factories pass a registry key, or a deep-link bundle is parsed and
 * registered in onCreate. onCreateView inflates the layout once and caches it, then loads all
 * categories; the callback for that load builds the pager and turns sorting on. Sort and filter
 * taps change the current page's criteria through currentCriteria() and refresh that page.
 * onResume binds the click listeners and onPause removes them. Results from the search screen and
 * the filter dialog come back through onActivityResult, which passes them on to the pages.
 */
package com.mm.main.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.product.CategoryTagAdapter;
import com.mm.main.app.adapter.strorefront.product.ProductPagerAdapter;
import com.mm.main.app.adapter.strorefront.product.ProductRVAdapter;
import com.mm.main.app.adapter.strorefront.product.SortingOptionAdapter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.fragment.category.CategoriesFragment;
import com.mm.main.app.fragment.filter.FilterDialogFragment;
import com.mm.main.app.fragment.filter.FilterGroup;
import com.mm.main.app.fragment.filter.FilterSelectionListener;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.layout.SlidingTabStrip;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.navigation.ProfileType;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.Aggregations;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.listener.SearchHost;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CustomViewPager;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

/**
 * Implements FilterSelectionListener so the filter dialog can report a selection back, which
 * onFilterSelected turns into a request-2001 result.
 */
public class ContainerProductListFragment extends BaseFragment implements FilterSelectionListener {

    /**
     * Argument keys shared with callers. onCreate reads JUST_FOR_PLP_KEY into showPlp and
     * SHOW_TOOL_BAR_KEY into showToolBar, both defaulting to true. A bundle without
     * FROM_NAVIGATOR_KEY also counts as true, so a bundle with no criteria key goes through
     * deep-link parsing.
     */
    public static String JUST_FOR_PLP_KEY = "JUST_FOR_PLP";
    public static String FROM_NAVIGATOR_KEY = "IS_FROM_NAVIGATOR";
    public static String SHOW_TOOL_BAR_KEY = "SHOW_TOOL_BAR";
    public static int savedPosition;
    public static int savedOffset;
    /**
     * Latest totals of the red and of the black zone; each zone's list shows the other's as its
     * "more to check" count.
     */
    public static int sortDefaultIndex;
    /**
     * Static, so every instance shares the value and it outlives this fragment; only
     * setTextPlaceholder writes it in this class.
     */
    public static int sortLastIndex;

    /**
     * Set from EXTRA_FROM_SEARCH_PAGE and set to true after a search result arrives;
     * hideSearchItem hides the menu search item while it is true.
     */
    public boolean fromSearchPage = false;
    /**
     * Passed unchanged to ProductPagerAdapter when setupPager builds it.
     */
    public boolean trackingEnabled = true;
    /**
     * When true, onCreateOptionsMenu returns before building any menu.
     */
    public boolean menuHidden;
    /**
     * Passed to the pager adapter. getTrack fills it from the criteria's single merchant when it
     * is still null on a merchant landing.
     */
    public Merchant merchant;
    /**
     * Kept across view re-creation. A second onCreateView only rebinds ButterKnife to it and skips
     * cache clearing and first-time setup.
     */
    private View rootView;
    @BindView(R.id.rv_merchant_brand)
    RecyclerView rvMerchantBrand;
    @BindView(R.id.product_pager)
    CustomViewPager viewPager;
    @BindView(R.id.ic_back)
    LinearLayout icBack;
    @BindView(R.id.tv_search_word)
    TextView tvSearchWord;
    @BindView(R.id.account_btn_search)
    LinearLayout btnSearch;
    @BindView(R.id.product_tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.tvDescScore)
    TextView tvDescScore;
    @BindView(R.id.iv_top_sort)
    ImageView ivAllSorting;
    @BindView(R.id.txv_sorting_price)
    TextView txvSortingPrice;
    @BindView(R.id.img_price_arrow)
    ImageView imgPriceArrow;
    @BindView(R.id.fragment_txv_title)
    TextView txvTitle;
    @BindView(R.id.fragment_img_search)
    ImageView imgSearch;
    @BindView(R.id.fragment_search_bar_group)
    RelativeLayout searchBarGroup;
    @BindView(R.id.fragment_search_btn_keyword_delete)
    LinearLayout btnKeywordDel;
    @BindView(R.id.fragment_search_textview_searchresult)
    TextView textSearchResult;
    @BindView(R.id.fragment_search_searchtip_textview)
    TextView searchTipTv;
    @BindView(R.id.fragment_search_header)
    RelativeLayout searchBoxHeader;
    @BindView(R.id.ll_tabs_container)
    LinearLayout llTabsContainer;
    @BindView(R.id.llSortingOptionPanel)
    LinearLayout llSortingOptionPanel;
    @BindView(R.id.llSortingOptionList)
    LinearLayout llSortingOptionList;
    @BindView(R.id.lvSortingOption)
    ListView lvSortingOption;
    @BindView(R.id.llSortingAll)
    LinearLayout llSortingAll;

    @BindView(R.id.llSortingHot)
    LinearLayout llSortingHot;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;
    @BindView(R.id.llSortingPrice)
    LinearLayout llSortingPrice;
    @BindView(R.id.txv_sorting_hot)
    TextView txvSortingHot;
    @BindView(R.id.tvFilter)
    TextView tvFilter;
    @BindView(R.id.ivFilter)
    CheckedTextView imgFilter;
    @BindView(R.id.imgFilterTab)
    ImageView imgFilterTab;
    @BindView(R.id.filter_group)
    LinearLayout filterLayout;
    @BindView(R.id.dim_tv)
    View dimLayer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_tab_bar)
    LinearLayout llTabBar;
    @BindView(R.id.plp_action_bar_title)
    TextView plpTitleTv;
    @BindView(R.id.imgSortingTab)
    TextView imgSorting;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.PLP_Top_bar)
    RelativeLayout PLPTitlell;
    @BindView(R.id.product_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.goods_count)
    TextView countTv;
    @BindView(R.id.ll_loading_placeholder)
    LinearLayout llLoadingPlaceHolder;
    /**
     * Title and category source. It comes from "view_category", then EXTRA_CATEGORY, then the
     * first category in the criteria, in that order.
     */
    private Category category;
    /**
     * Created inside a posted runnable in setupPager, so it is null until the category load
     * succeeds and that runnable has run; currentPageFragment returns null until then.
     */
    private ProductPagerAdapter pagerAdapter;
    /**
     * The criteria this container owns. currentCriteria() uses it only when the current page has
     * no criteria of its own.
     */
    private SearchCriteria searchCriteria;
    /**
     * Registry key of searchCriteria; it is passed to the pager adapter so the pages can look up
     * the same criteria.
     */
    private UUID criteriaKey;
    private CategoryTagAdapter categoryAdapter;
    /**
     * Integer SKU ids read from the "SkuIdList" argument, which applyDeepLinkArguments fills;
     * handed to the pager adapter.
     */
    private ArrayList<Integer> skuIds;
    /**
     * Created on first use and reused; showFilterDialog replaces its arguments on every opening.
     */
    private FilterDialogFragment filterDialog;
    private Set<Integer> selectedCategoryIds = new HashSet<>();
    /**
     * Sort name and order used by sort option 0. They default to DisplayRanking descending; a deep
     * link with a non-built-in sort name replaces both.
     */
    private String sortString = SearchCriteria.Sort.DisplayRanking.toString();
    private SearchCriteria.SearchOrder sortOrder = SearchCriteria.SearchOrder.desc;
    /**
     * Index into sortKeys and into the sort option list (0 to 4). getSortLabel, page selection and
     * option taps set it.
     */
    private int sortIndex = 0;
    /**
     * True while the sort panel's show or hide animation runs; the all-sort click listener ignores
     * taps during that time.
     */
    private boolean sortPanelAnimating = false;
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMyCollectionClick(v);
        }
    };
    private View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCartClick(v);
        }
    };
    /**
     * Set to true only in the category-load success callback. Until then the sort and filter tap
     * handlers return without acting.
     */
    private boolean sortAllowed = false;
    boolean sortPending = false;
    boolean filterEnabled = true;
    /**
     * True means plain PLP mode: the PLP title bar shows, swiping between pages is off and the
     * tabs are hidden.
     */
    private boolean showPlp = true;
    /**
     * Whether the overall sort can show the brand row. It is true only when the fragment was
     * opened from none of discover landing, deep link or category.
     */
    private boolean showOverallSort = false;
    /**
     * Top offset given to the pager pages: toolbar height + tab bar height + 1dp, measured from
     * layout params in onCreateView.
     */
    private int headerHeight;
    /**
     * Remembers the sort option chosen in each zone, so switching pages brings back that zone's
     * sortIndex instead of resetting it to 0.
     */
    private final ConcurrentHashMap<SearchCriteria.ZoneType, Integer> zoneIndexMap = new ConcurrentHashMap<>();
    private boolean fromLanding;
    private boolean deepLinkEntry = false;
    private boolean fromCategory;
    private boolean showToolBar;
    /**
     * True only while onCreateView reuses an existing rootView. It is set to true first and
     * cleared when the layout is inflated fresh, and onCreateOptionsMenu uses it to choose between
     * the toolbar menu and inflating one.
     */
    private boolean viewCreated;
    private ProductRVAdapter.StyleSelectionListener productClickListener;
    private List<Category> categoryList;
    /**
     * When set, onPause snapshots the zone's aggregations and style lists; opening search or the
     * filter dialog clears it.
     */
    boolean filterDirty;
    /** Whether the tab row is expanded; the product lists collapse it on scroll and expand it at the top. */
    boolean tabsExpanded = true;
    private Menu menu;
    /**
     * The four snapshots below are copies taken in onPause from the current zone's ZoneStyleCache,
     * so later cache changes do not alter them.
     */
    private Aggregations savedAggregations;
    private Aggregations savedFilterAggregations;
    private List<Style> savedStyles;
    private List<Style> previousStyles;
    /**
     * Localized texts for sortKeys, in the same order, built by ensureSortAdapter; the label at
     * the chosen index is written to tvDescScore.
     */
    private ArrayList<String> sortLabels;
    private View.OnClickListener dimClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onResetClick(v);
        }
    };
    /**
     * Set after the sort adapter is built so ensureSortAdapter does its work only once.
     */
    boolean sortListReady = false;
    /**
     * Localization keys in option order. Position n here must match case n in onSortOptionSelected
     * and the indices getSortLabel returns, or labels and applied sorts would disagree.
     */
    private String[] sortKeys = new String[]{
            "LB_CA_SORT_OVERALL",
            "LB_CA_SORT_DATE",
            "LB_CA_SORT_HOT",
            "LB_CA_SORT_PRICE_ASC",
            "LB_CA_SORT_PRICE_DESC"
    };
    private SortingOptionAdapter sortAdapter;
    /**
     * Filter count from the last filter result (request 2001). A non-zero value checks the filter
     * icon and, on the overall sort, hides the brand row.
     */
    private int filterCount = 0;
    private View.OnClickListener searchBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSearchBarClick(v);
        }
    };
    /**
     * Opens or closes the sort option panel from the overall-sort tab or the sort icon. It then
     * logs the tap and sets the zone type on the current criteria.
     */
    private View.OnClickListener sortAllClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // The instrumentation agents receive the click before any handling.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // Taps are ignored while a panel animation runs or before categories have loaded.
            if (!sortPanelAnimating && sortAllowed && ivAllSorting != null) {
                // In this class the selected state changes only inside toggleSortPanel, and only
                // when fromLanding. Outside landing the state stays false, so each tap calls
                // toggleSortPanel(true).
                toggleSortPanel(!ivAllSorting.isSelected());
                // Read after the toggle, so it reflects the new state: a now-selected icon logs
                // Sort-Overall, otherwise Sort-Date.
                String entryPoint = ivAllSorting.isSelected() ? "Sort-Overall" : "Sort-Date";
                String location = (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP";
                trackSortAction(entryPoint, location);

                // Deep-link entries sort within the EXTRA zone. A landing-page entry keeps its
                // zone unchanged by returning here; all other entries reset the zone to NONE.
                if (deepLinkEntry) {
                    currentCriteria().setZoneType(SearchCriteria.ZoneType.EXTRA);
                } else {
                    if (landingType != null) {
                        return;
                    }
                    currentCriteria().setZoneType(SearchCriteria.ZoneType.NONE);
                }
            }
        }
    };
    /**
     * Switches the sort to LastCreated descending. It makes the hot tab red, resets the other
     * tabs' colours and arrow icons, then refreshes the visible page.
     */
    private View.OnClickListener sortHotClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // The guard requires loaded categories and all five bound views, since each one is
            // restyled below.
            if (!sortAllowed || txvSortingHot == null || tvDescScore == null || txvSortingPrice == null || ivAllSorting == null || imgPriceArrow == null) {
                return;
            }
            txvSortingHot.setTextColor(ContextCompat.getColor(getContext(), R.color.mm_red));
            tvDescScore.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
            txvSortingPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
            ivAllSorting.setImageResource(R.drawable.ic_down_triangle_default);
            ivAllSorting.setTag(R.drawable.ic_down_triangle_default);
            imgPriceArrow.setImageResource(R.drawable.ic_price_arrow_default);

            // Changes the criteria of the visible page itself, so refresh() on that page reloads
            // with the new sort.
            currentCriteria().setSort(SearchCriteria.Sort.LastCreated);
            currentCriteria().setSearchOrder(SearchCriteria.SearchOrder.desc);
            // currentPageFragment returns a SearchHost; this cast assumes the visible page is a
            // ProductListFragment.
            ProductListFragment pl = (ProductListFragment) currentPageFragment();
            if (pl != null) {
                pl.refresh();
            }

            String entryPoint = "Sort-Hot";
            String location = (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP";
            trackSortAction(entryPoint, location);
        }
    };
    /**
     * Applies a price sort and flips its direction on each tap. The arrow's tag records the
     * current direction.
     */
    private View.OnClickListener sortPriceClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            if (!sortAllowed || txvSortingHot == null || tvDescScore == null || txvSortingPrice == null || ivAllSorting == null || imgPriceArrow == null) {
                return;
            }

            txvSortingHot.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
            tvDescScore.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
            txvSortingPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.mm_red));
            ivAllSorting.setImageResource(R.drawable.ic_down_triangle_default);
            ivAllSorting.setTag(R.drawable.ic_down_triangle_default);

            SearchCriteria.SearchOrder orderCandidate = null;
            String orderStr = "Sort-Price-Asc";
            // The tag drives the cycle. With no tag, or a tag for the up arrow, the sort becomes
            // descending and the arrow points down. With a down-arrow tag it becomes ascending and
            // points up. So the taps go desc, asc, desc, and so on.
            if (imgPriceArrow.getTag() == null) {
                orderCandidate = SearchCriteria.SearchOrder.desc;
                orderStr = "Sort-Price-Desc";
                imgPriceArrow.setImageResource(R.drawable.ic_down_triangle_red);
                imgPriceArrow.setTag(R.drawable.ic_down_triangle_red);
            } else {
                switch ((int) imgPriceArrow.getTag()) {
                    case R.drawable.ic_up_triangle_red:
                        orderCandidate = SearchCriteria.SearchOrder.desc;
                        orderStr = "Sort-Price-Desc";
                        imgPriceArrow.setImageResource(R.drawable.ic_down_triangle_red);
                        imgPriceArrow.setTag(R.drawable.ic_down_triangle_red);
                        break;
                    case R.drawable.ic_down_triangle_red:
                        orderCandidate = SearchCriteria.SearchOrder.asc;
                        orderStr = "Sort-Price-Asc";
                        imgPriceArrow.setImageResource(R.drawable.ic_up_triangle_red);
                        imgPriceArrow.setTag(R.drawable.ic_up_triangle_red);
                }
            }

            String location = (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP";
            trackSortAction(orderStr, location);

            // Set after tracking; orderCandidate is the direction chosen above.
            currentCriteria().setSort(SearchCriteria.Sort.PriceSort);
            currentCriteria().setSearchOrder(orderCandidate);
            ProductListFragment pl = (ProductListFragment) currentPageFragment();
            if (pl != null) {
                pl.refresh();
            }
        }
    };
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onFilterTabClick(v);
        }
    };
    /**
     * Keeps the sort state and zone in step with the page being shown.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Page events can arrive after the fragment has been detached; those are dropped.
            if (!isAdded()) return;
            // instantiateItem hands back the page fragment already held for this position, so this
            // reads the live page rather than a new one.
            Fragment page = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
            if (page instanceof ProductListFragment) {
                ProductListFragment productListFragment = (ProductListFragment) page;
                SearchCriteria.ZoneType z = productListFragment.getZoneType();
                // A page without a zone counts as NONE so it can still be used as a zoneIndexMap
                // key.
                if (z == null) {
                    z = SearchCriteria.ZoneType.NONE;
                }
                // Called directly so the newly selected page runs its resume logic, which the
                // pager does not trigger on a swipe.
                productListFragment.onResume();
                // Restores the sort option last picked for this zone, or 0 when none was picked.
                // Example: picking option 3 on the BLACK page and swiping back to it sets
                // sortIndex to 3 again.
                sortIndex = 0;
                if (zoneIndexMap.containsKey(z)) {
                    sortIndex = zoneIndexMap.get(z);
                }
                // currentCriteria() already points at the new page here, because getCurrentItem
                // equals position by the time onPageSelected runs.
                currentCriteria().setZoneType(z);
            }

            // The filter bar and the merchant/brand row show only on the first page.
            filterLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            rvMerchantBrand.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Turns a filter selection into the same path a filter-screen result takes. It builds a 2001
     * RESULT_OK intent whose FILTER_NUMBER is the first list item. The cast assumes that item is
     * an Integer, and an empty list gives a count of 0.
     */
    @Override
    public void onFilterSelected(FilterGroup.FilterType filterType, List items) {
        Intent intent = new Intent();
        intent.putExtra("ARG_TOTAL_PRODUCT", 0);
        if (items.size() > 0) {
            intent.putExtra("FILTER_NUMBER", ((Integer) items.get(0)).intValue());
        }
        onActivityResult(2001, Activity.RESULT_OK, intent);
    }

    /**
     * Opens the user's collection and logs the action under this view's key.
     */
    final void onMyCollectionClick(View view) {
        replaceWithFragment(MyCollectionFragment.newInstance(UserSession.getInstance().getUserKey()));
        StorefrontNavHelper.trackCollectionAction(getViewKey2());
    }

    final void onCartClick(View view) {
        replaceWithFragment(new ShoppingCartFragment());
        StorefrontNavHelper.trackCartAction(getViewKey2());

    }

    /**
     * Where the list was opened from. getTrack maps MLP, BLP and OLD to the locations MPP, BPP and
     * PLP; a null value is treated as OLD.
     */
    public enum LandingType {
        MLP,
        BLP,
        OLD
    }

    private LandingType landingType;

    /**
     * Returns the criteria of the visible page when it has some; otherwise this fragment's own.
     * Before the pager exists, that means the fragment's own criteria.
     */
    private SearchCriteria currentCriteria() {
        if (currentPageFragment() != null && currentPageFragment().getSearchCriteria() != null) {
            return currentPageFragment().getSearchCriteria();
        }
        return searchCriteria;
    }

    /**
     * Factory for discover and landing entries. FROM_NAVIGATOR_KEY is false, so onCreate uses the
     * given criteria key and skips deep-link parsing.
     */
    public static ContainerProductListFragment newInstance(boolean fromSearch, boolean fromDiscover, LandingType landingType, UUID searchCriteriaKey) {
        ContainerProductListFragment fragment = new ContainerProductListFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_FROM_SEARCH_PAGE", fromSearch);
        args.putBoolean("DISCOVER_LANDING_ENTRY", fromDiscover);
        args.putSerializable("EXTRA_FROM_MLP", landingType);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaKey);
        args.putBoolean(JUST_FOR_PLP_KEY, false);
        args.putBoolean(FROM_NAVIGATOR_KEY, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for category entries. JUST_FOR_PLP_KEY is false, so showPlp is false; the tabs still
     * stay hidden when fromCategory is true.
     */
    public static ContainerProductListFragment newInstance(Category category, boolean fromSearch, boolean fromCategory, UUID searchCriteriaKey) {
        ContainerProductListFragment fragment = new ContainerProductListFragment();
        Bundle args = new Bundle();

        args.putSerializable("EXTRA_CATEGORY", category);
        args.putBoolean("EXTRA_FROM_SEARCH_PAGE", fromSearch);
        args.putBoolean("EXTRA_FROM_CATEGORY", fromCategory);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaKey);
        args.putBoolean(JUST_FOR_PLP_KEY, false);
        args.putBoolean(FROM_NAVIGATOR_KEY, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full category factory that also sets the plain-PLP flag and the discover-entry flag.
     */
    public static ContainerProductListFragment newInstance(Category category, boolean fromSearch, boolean fromCategory, boolean justForPlp, UUID searchCriteriaKey, boolean fromDiscover) {
        ContainerProductListFragment fragment = new ContainerProductListFragment();
        Bundle args = new Bundle();

        args.putSerializable("EXTRA_CATEGORY", category);
        args.putBoolean("EXTRA_FROM_SEARCH_PAGE", fromSearch);
        args.putBoolean("EXTRA_FROM_CATEGORY", fromCategory);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaKey);
        args.putBoolean(JUST_FOR_PLP_KEY, justForPlp);
        args.putBoolean(FROM_NAVIGATOR_KEY, false);
        args.putBoolean("DISCOVER_LANDING_ENTRY", fromDiscover);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new SearchCriteria from deep-link bundle keys, registers it, and rewrites this
     * fragment's arguments. Afterwards onCreate reads the bundle like a normal entry with
     * DEEPLINK_ENTRY and landing type OLD.
     */
    private void applyDeepLinkArguments(Bundle bundle) {

        String colorKey = "color";
        String sizeKey = "size";
        String merchantKey = "merchant";
        String fromPriceKey = "pf";
        String toPriceKey = "pr";
        String catKey = "cat";
        String brandKey = "brand";
        String badgeIdKey = "badge";
        String skuKey = "sku";
        String keyword = "keyword";
        String issaleCriteria = "issale";
        String overseaKey = "iscrossborder";
        String zoneKey = "zone";
        String sortKey = "sort";
        String orderKey = "order";

        SearchCriteria criteria = new SearchCriteria();

        List<Integer> skuIds = new ArrayList<>();

        // Id lists are comma-separated. Example: color "3,7" gives two Color entries with ids 3
        // and 7. A part that is not a number is still added, but it keeps a new Color's default id
        // because the parse failure is only printed.
        if (bundle.containsKey(colorKey)) {
            String colorStr = bundle.getString(colorKey, "");
            if (colorStr != null) {
                String[] colorStrs = colorStr.split(",");
                if (colorStrs.length > 0) {
                    List<Color> colors = new ArrayList<>();
                    for (String id : colorStrs) {
                        Color color = new Color();
                        try {
                            color.setColorId(Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        colors.add(color);
                    }

                    criteria.setColorid(colors);
                }
            }
        }

        if (bundle.containsKey(sizeKey)) {
            String sizeStr = bundle.getString(sizeKey, "");
            if (sizeStr != null) {
                String[] sizeStrs = sizeStr.split(",");
                if (sizeStrs.length > 0) {
                    List<Size> sizes = new ArrayList<>();
                    for (String id : sizeStrs) {
                        Size size = new Size();
                        try {
                            size.setSizeId(Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        sizes.add(size);
                    }

                    criteria.setSizeid(sizes);
                }
            }
        }

        if (bundle.containsKey(catKey)) {
            String catStr = bundle.getString(catKey, "");
            if (catStr != null) {
                String[] catStrs = catStr.split(",");
                if (catStrs.length > 0) {
                    List<Category> categories = new ArrayList<>();
                    for (String id : catStrs) {
                        Category category = new Category();
                        try {
                            category.setCategoryId(Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        categories.add(category);
                    }
                    criteria.setCategory(categories);
                }
            }
        }

        if (bundle.containsKey(brandKey)) {
            String brandStr = bundle.getString(brandKey);
            if (brandStr != null) {
                String[] brandStrs = brandStr.split(",");
                if (brandStrs.length > 0) {
                    List<Brand> brands = new ArrayList<>();
                    for (String id : brandStrs) {
                        Brand brand = new Brand();
                        try {
                            brand.setBrandId(Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        brands.add(brand);
                    }
                    criteria.setBrandid(brands);
                }
            }
        }

        // A merchant filter also forces DisplayRanking descending. A later sort or order key can
        // still override it.
        if (bundle.containsKey(merchantKey)) {
            String merchantStr = bundle.getString(merchantKey);
            if (merchantStr != null) {
                String[] merchantStrs = merchantStr.split(",");
                if (merchantStrs.length > 0) {
                    List<Merchant> merchants = new ArrayList<>();
                    for (String id : merchantStrs) {
                        Merchant merchant = new Merchant();
                        try {
                            merchant.setMerchantId(Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        merchants.add(merchant);
                    }
                    criteria.setMerchantid(merchants);

                    criteria.setSort(SearchCriteria.Sort.DisplayRanking);
                    criteria.setSearchOrder(SearchCriteria.SearchOrder.desc);
                }
            }
        }

        // Prices must be whole numbers; a value such as "9.5" is printed as an error and the bound
        // is left unset.
        if (bundle.containsKey(fromPriceKey)) {
            String fromPriceStr = bundle.getString(fromPriceKey);
            if (fromPriceStr != null) {
                try {
                    criteria.setPricefrom(Integer.parseInt(fromPriceStr));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bundle.containsKey(toPriceKey)) {
            String toPriceStr = bundle.getString(toPriceKey);
            if (toPriceStr != null) {
                try {
                    criteria.setPriceTo(Integer.parseInt(toPriceStr));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bundle.containsKey(badgeIdKey)) {
            String badgeStr = bundle.getString(badgeIdKey);
            if (badgeStr != null) {
                String[] badgeStrs = badgeStr.split(",");
                if (badgeStrs.length > 0) {
                    List<Badge> badges = new ArrayList<>();
                    for (String id : badgeStrs) {
                        Badge badge = new Badge();
                        try {
                            badge.setBadgeId(Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        badges.add(badge);
                    }

                    criteria.setBadgeid(badges);
                }
            }
        }

        if (bundle.containsKey(keyword)) {
            String keywordStr = bundle.getString(keyword);
            if (keywordStr != null) {
                // Undoes URL encoding of spaces only. Example: "red+dress" or "red%20dress" both
                // become "red dress"; other escapes stay as they are.
                String keywordRPValue = keywordStr.replace("+", " ").replace("%20", " ");
                criteria.setQueryString(keywordRPValue);
            }
        }


        // The criteria keeps the SKU ids as strings, while the numeric ones are also collected as
        // Integers for the "SkuIdList" argument.
        if (bundle.containsKey(skuKey)) {
            String skuStr = bundle.getString(skuKey);
            if (skuStr != null) {
                String[] skuStrs = skuStr.split(",");
                if (skuStrs.length > 0) {
                    List<String> skuIdStrs = new ArrayList<>();
                    skuIdStrs.addAll(Arrays.asList(skuStrs));
                    for (String id : skuIdStrs) {
                        try {
                            skuIds.add(Integer.valueOf(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    criteria.setSkuIds(skuIdStrs);
                }
            }
        }

        if (bundle.containsKey(issaleCriteria)) {
            String criteriaStr = bundle.getString(issaleCriteria);
            if (criteriaStr != null) {
                // Only all-digit values are applied, so Integer.valueOf cannot throw here.
                if (StringUtils2.isNumeric(criteriaStr)) {
                    criteria.setIssale(Integer.valueOf(criteriaStr));
                }
            }
        }


        if (bundle.containsKey(overseaKey)) {
            String criteriaStr = bundle.getString(overseaKey);
            if (criteriaStr != null) {
                if (StringUtils2.isNumeric(criteriaStr)) {
                    criteria.setIsOverSea(Integer.valueOf(criteriaStr));
                }
            }
        }

        // Zone names match the enum ignoring case. Example: "black" becomes ZoneType.BLACK; an
        // unknown name is printed and leaves the zone unset.
        if (bundle.containsKey(zoneKey)) {
            String zoneStr = bundle.getString(zoneKey);
            if (zoneStr != null && !TextUtils.isEmpty(zoneStr)) {
                SearchCriteria.ZoneType zoneType = null;
                try {
                    zoneType = SearchCriteria.ZoneType.valueOf(zoneStr.toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (zoneType != null) {
                    criteria.setZoneType(zoneType);
                }
            }
        }

        // Any sort key clears the SKU ids gathered above, so "SkuIdList" goes out empty. A name
        // that is not a Sort constant is kept as a raw sort string.
        if (bundle.containsKey(sortKey)) {
            skuIds.clear();
            String sortStr = bundle.getString(sortKey);
            if (sortStr != null && !TextUtils.isEmpty(sortStr)) {
                SearchCriteria.Sort sort = null;
                try {
                    sort = SearchCriteria.Sort.valueOf(sortStr);
                } catch (Exception e) {
                    criteria.setSortStr(sortStr);
                }
                if (sort != null) {
                    criteria.setSort(sort);
                }
            }
        }

        // The order must match a SearchOrder constant exactly (no case change); anything else is
        // silently ignored.
        if (bundle.containsKey(orderKey)) {
            String order = bundle.getString(orderKey);
            if (order != null && !TextUtils.isEmpty(order)) {
                SearchCriteria.SearchOrder searchOrder = null;
                try {
                    searchOrder = SearchCriteria.SearchOrder.valueOf(order);
                } catch (Exception e) {
                }
                if (searchOrder != null) {
                    criteria.setSearchOrder(searchOrder);
                }
            }
        }

        criteria.setSearchType(SearchCriteria.SearchType.DEEP_LINK);
        // A sort outside the three built-in ones becomes sortString, with its order, so sort
        // option 0 ("overall") re-applies that custom sort later.
        String sort = criteria.getSortString();
        if (sort != null && (!sort.equals(SearchCriteria.Sort.LastCreated.toString()) && !sort.equals(SearchCriteria.Sort.PriceSort.toString()) && !sort.equals(SearchCriteria.Sort.DisplayRanking.toString()))) {
            sortString = sort;
            String order = criteria.getSearchOrder();
            if (order != null) {
                sortOrder = SearchCriteria.SearchOrder.valueOf(order);
            }
        }

        // Registered so the pages can fetch the same criteria by key.
        UUID criteriaId = SearchCriteriaRegistry.getInstance().register(criteria);

        // Drops this zone's cached styles so the pages do not show results from an earlier search.
        ZoneStyleCache.forZone(criteria.getZoneType()).setStyles(null);

        bundle.putInt("DISCOVER_TYPE_KEY", UrlConfig.ContentType.PRODUCT.ordinal());
        bundle.putSerializable("EXTRA_FROM_MLP", LandingType.OLD);
        bundle.putIntegerArrayList("SkuIdList", (ArrayList<Integer>) skuIds);

        bundle.putBoolean("DEEPLINK_ENTRY", true);
        bundle.putSerializable("SEARCH_CRITERIA_KEY", criteriaId);
        // Replaces the arguments with the bundle now holding the derived keys; onCreate reads them
        // again right after.
        setArguments(bundle);
    }

    /**
     * Resolves the arguments into flags, category and criteria. A registered criteria always
     * exists when it returns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Deep-link parsing happens only when FROM_NAVIGATOR_KEY is true or absent and no
            // criteria key is present; the factories set both keys.
            if (args.getBoolean(FROM_NAVIGATOR_KEY, true) && (UUID) args.getSerializable("SEARCH_CRITERIA_KEY") == null) {
                applyDeepLinkArguments(args);
                // applyDeepLinkArguments calls setArguments, so the new bundle has to be fetched
                // again.
                args = getArguments();
            }

            category = (Category) args.getSerializable("view_category");
            fromSearchPage = args.getBoolean("EXTRA_FROM_SEARCH_PAGE", false);
            fromLanding = args.getBoolean("DISCOVER_LANDING_ENTRY", false);
            deepLinkEntry = args.getBoolean("DEEPLINK_ENTRY", false);
            fromCategory = args.getBoolean("EXTRA_FROM_CATEGORY", false);
            showToolBar = args.getBoolean(SHOW_TOOL_BAR_KEY, true);
            showPlp = args.getBoolean(JUST_FOR_PLP_KEY, true);
            landingType = (LandingType) args.getSerializable("EXTRA_FROM_MLP");
            skuIds = args.getIntegerArrayList("SkuIdList");

            if (args.containsKey("SEARCH_CRITERIA_KEY") && args.getSerializable("SEARCH_CRITERIA_KEY") != null) {
                criteriaKey = (UUID) args.getSerializable("SEARCH_CRITERIA_KEY");
                searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaKey);
            }
            if (category == null) {
                category = (Category) args.getSerializable("EXTRA_CATEGORY");
            }
            // This reads searchCriteria without a null check. It relies on a deep-link entry
            // always carrying a registered key, which applyDeepLinkArguments provides.
            if (deepLinkEntry && searchCriteria.getZoneType() == SearchCriteria.ZoneType.NONE) {
                searchCriteria.setZoneType(SearchCriteria.ZoneType.EXTRA);
            }
        }

        // Without a usable registered criteria, an empty one is created and registered so every
        // later currentCriteria() call has an object.
        if (searchCriteria == null || criteriaKey == null) {
            searchCriteria = new SearchCriteria();
            criteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        if (category == null) {
            if (searchCriteria != null && searchCriteria.getCategoryid() != null && !searchCriteria.getCategoryid().isEmpty()) {
                category = searchCriteria.getCategoryid().get(0);
            }
        }
        // The overall sort may show the brand row only for an entry that is not discover landing,
        // deep link or category.
        showOverallSort = !fromLanding && !deepLinkEntry && !fromCategory;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and sets up the layout on first call only; later calls rebind to the cached
        // rootView. Visibility rules and the category load run on every call.
        viewCreated = true;
        if (rootView == null) {
            // First creation starts from empty zone caches and no selected filter items.
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedAggregations(null);
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setCachedStyles(null);
            if (searchCriteria != null) {
                searchCriteria.updateSelectedFilterItems(new ArrayList<>());
            }

            ZoneStyleCache.getInstance().setCachedAggregations(null);
            ZoneStyleCache.getInstance().setCachedStyles(null);

            // Reset because this call inflates a fresh layout; see viewCreated.
            viewCreated = false;
            rootView = inflater.inflate(R.layout.fragment_container_product_list, container, false);
            setUnbinder(ButterKnife.bind(this, rootView));
            setupLoadingImage();
            setupToolbar();

            if (fromLanding) {
                setViewVisibility(llTabsContainer, View.GONE);
                setViewVisibility(imgFilter, View.VISIBLE);
                setViewVisibility(imgSorting, View.VISIBLE);
            } else {
                setViewVisibility(imgFilter, View.VISIBLE);
                setViewVisibility(imgSorting, View.VISIBLE);
                setViewVisibility(llTabsContainer, View.VISIBLE);
            }
            // Tabs are hidden in plain PLP mode and for category entries; otherwise the zone tabs
            // show.
            tabs.setVisibility(showPlp || fromCategory ? View.GONE : View.VISIBLE);
            updateTitle();

            if (mToolbar != null && llTabBar != null) {
                // Example: a 48dp toolbar and a 40dp tab bar give 88dp plus 1dp in pixels.
                headerHeight = mToolbar.getLayoutParams().height + llTabBar.getLayoutParams().height + DensityUtils.dipToPx(1);
            }

            if (ivAllSorting != null) {
                // Tag matches the red down arrow so the panel animation can swap in the red up
                // arrow.
                ivAllSorting.setTag(R.drawable.ic_down_triangle_red);
            }
        } else {
            setUnbinder(ButterKnife.bind(this, rootView));
        }

        setHasOptionsMenu(false);

        // Toolbar visibility is decided in this order: discover landing (shown only for OLD),
        // category (hidden), deep link (follows SHOW_TOOL_BAR), not plain PLP (shown), else
        // hidden.
        if (mToolbar != null) {
            if (fromLanding) {
                if (landingType != null && landingType == LandingType.OLD) {
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    mToolbar.setVisibility(View.GONE);
                }
            } else if (fromCategory) {
                mToolbar.setVisibility(View.GONE);
            } else if (deepLinkEntry) {
                mToolbar.setVisibility(showToolBar ? View.VISIBLE : View.GONE);
            } else if (!showPlp) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }

        // Deep-link results hide the tab bar but keep the filter and sort icons.
        if (searchCriteria != null && searchCriteria.getSearchType() == SearchCriteria.SearchType.DEEP_LINK) {
            setViewVisibility(llTabBar, View.GONE);
            setViewVisibility(imgFilter, View.VISIBLE);
            setViewVisibility(imgSorting, View.VISIBLE);

            setHasOptionsMenu(false);
        }

        // Plain PLP that is not a deep link shows its own title bar and locks swiping; other
        // entries allow swiping between zone pages.
        if (showPlp && !deepLinkEntry) {
            PLPTitlell.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(false);
        } else {
            PLPTitlell.setVisibility(View.GONE);
            viewPager.setPagingEnabled(true);
        }

        if (category != null && !TextUtils.isEmpty(category.getCategoryName())) {
            plpTitleTv.setText(category.getCategoryName());
        }

        // Also sets sortIndex from the criteria, so the panel later opens on the matching option.
        String sortStr = getSortLabel(searchCriteria);
        imgSorting.setText(StringUtils2.getLocalizedString(sortStr));

        // Starts the category loads; the pager is built only when all categories arrive.
        loadCategoryAndSorts();
        afterViewCreated();
        return rootView;
    }

    /**
     * Maps the criteria's sort to a sortKeys index and stores it in sortIndex. PriceSort gives 3
     * when ascending and 4 otherwise, LastCreated gives 2 when ascending and 1 otherwise, and any
     * other sort or none gives 0. Example: LastCreated with order "desc" returns
     * "LB_CA_SORT_DATE".
     */
    private String getSortLabel(SearchCriteria criteria) {
        SearchCriteria.Sort sort = criteria.getSortType();
        String order = criteria.getSearchOrder();
        boolean isAsc = SearchCriteria.SearchOrder.asc.toString().equals(order);

        int index = 0;
        if (sort != null) {
            switch (sort) {
                case PriceSort:
                    index = isAsc ? 3 : 4;
                    break;
                case LastCreated:
                    index = isAsc ? 2 : 1;
                    break;

            }
        }

        sortIndex = index;
        return sortKeys[index];
    }

    /**
     * Sets the search hint from the first non-empty of: the search history session id, the hot
     * word, then the localized default hint.
     */
    private void updateSearchHint() {
        String hint = "";

        hint = SearchHistory.getInstance().getSessionId();

        if (!TextUtils.isEmpty(hint)) {
            searchTipTv.setHint(hint);
            return;
        }

        hint = SearchHistory.getInstance().getHotword();

        if (!TextUtils.isEmpty(hint)) {
            searchTipTv.setHint(hint);
            return;
        }

        hint = StringUtils2.getLocalizedString("LB_HOME_PAGE_SEARCH_HINT");
        searchTipTv.setHint(hint);
    }

    /**
     * Binds all click listeners on each resume, because onPause clears them. It also refreshes the
     * search word and the filter tab colour.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (deepLinkEntry) {
            updateSearchHint();
        }
        syncSearchWord();

        updateFilterTab();
        if (lvSortingOption != null) {
            lvSortingOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    onSortOptionSelected(parent, view, position, id);
                }
            });
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });


        if (dimLayer != null) {
            dimLayer.setOnClickListener(dimClickListener);
        }

        // Outside discover landing, the search bar and delete button are bound by the navigation
        // helper. On discover landing, the delete button clears the word and stored history before
        // opening search.
        if (searchBarGroup != null) {
            if (!fromLanding) {
                setupSearchBar(searchBarGroup, deepLinkEntry);
            } else {
                searchBarGroup.setOnClickListener(searchBarClickListener);
            }
        }

        if (btnKeywordDel != null) {
            if (!fromLanding) {
                bindSearchBar(btnKeywordDel, deepLinkEntry, "", true);
            } else {
                btnKeywordDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.onClick(v);
                        tvSearchWord.setText("");
                        SearchHistory.getInstance().clearStoredData();
                        openSearch();
                    }
                });
            }
        }

        if (btnSearch != null) {
            showSearchBar(btnSearch);
        }

        if (llSortingAll != null) {
            llSortingAll.setOnClickListener(sortAllClickListener);
        }

        if (llSortingHot != null) {
            llSortingHot.setOnClickListener(sortHotClickListener);
        }

        if (llSortingPrice != null) {
            llSortingPrice.setOnClickListener(sortPriceClickListener);
        }

        if (llFilter != null) {
            llFilter.setOnClickListener(filterClickListener);
        }

        if (imgFilterTab != null) {
            imgFilterTab.setOnClickListener(filterClickListener);
        }

        if (imgFilter != null) {
            imgFilter.setOnClickListener(filterClickListener);
        }

        if (imgSorting != null) {
            imgSorting.setOnClickListener(sortAllClickListener);
        }

        // Paired with the removal in onPause so the listener is registered once per resume.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        if (txvTitle != null) {
            txvTitle.setOnClickListener(titleClickListener);
        }

        if (imgSearch != null) {
            if (!fromLanding) {
                showSearchBar(imgSearch);
            } else {
                imgSearch.setOnClickListener(searchIconClickListener);
            }
        }
    }


    /**
     * Applies sort option position (0-4) to the current criteria and updates labels and colours.
     * It closes the panel and refreshes the visible page.
     */
    final void onSortOptionSelected(AdapterView parent, View view, int position, long id) {
        sortIndex = position;

        // Stored per zone so onPageSelected can restore this choice.
        zoneIndexMap.put(currentCriteria().getZoneType(), position);

        if (sortAdapter != null) {
            sortAdapter.setSelectedPosition(position);
            sortAdapter.notifyDataSetChanged();

            // The bound check skips the label when the labels are missing or the position is past
            // their end.
            if (sortLabels != null && sortLabels.size() > position) {
                tvDescScore.setText(sortLabels.get(position));
            }

            imgSorting.setText((CharSequence) sortAdapter.getItem(position));
        }
        // Option 0 re-applies sortString/sortOrder (DisplayRanking desc unless a deep link
        // replaced them). Options 1 and 2 are LastCreated desc/asc, and 3 and 4 are PriceSort
        // asc/desc.
        switch (position) {
            case 0:
                currentCriteria().setSortStr(sortString);
                currentCriteria().setSearchOrder(sortOrder);
                break;
            case 1:
                currentCriteria().setSort(SearchCriteria.Sort.LastCreated);
                currentCriteria().setSearchOrder(SearchCriteria.SearchOrder.desc);
                trackSortAction("Sort-Hot", (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP");
                break;
            case 2:
                currentCriteria().setSort(SearchCriteria.Sort.LastCreated);
                currentCriteria().setSearchOrder(SearchCriteria.SearchOrder.asc);
                trackSortAction("Sort-Date", (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP");
                break;
            case 3:
                currentCriteria().setSort(SearchCriteria.Sort.PriceSort);
                currentCriteria().setSearchOrder(SearchCriteria.SearchOrder.asc);
                trackSortAction("Sort-Price-Asc", (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP");
                break;
            case 4:
                currentCriteria().setSort(SearchCriteria.Sort.PriceSort);
                currentCriteria().setSearchOrder(SearchCriteria.SearchOrder.desc);
                trackSortAction("Sort-Price-Desc", (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP");
                break;
            default:
                break;
        }
        toggleSortPanel(false);

        // Any option from the panel counts as the overall sort, so only its tab turns red and the
        // price arrow resets.
        if (txvSortingHot != null) {
            txvSortingHot.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        }
        if (tvDescScore != null) {
            tvDescScore.setTextColor(ContextCompat.getColor(getContext(), R.color.mm_red));
        }

        if (txvSortingPrice != null) {
            txvSortingPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        }
        if (ivAllSorting != null) {
            ivAllSorting.setImageResource(R.drawable.ic_down_triangle_red);
            ivAllSorting.setTag(R.drawable.ic_down_triangle_red);
        }
        if (imgPriceArrow != null) {
            imgPriceArrow.setImageResource(R.drawable.ic_price_arrow_default);
        }
        WeakReference<ProductListFragment> plRef = new WeakReference<>((ProductListFragment) currentPageFragment());
        if (plRef.get() != null && plRef.get().isAdded()) {
            // The brand row shows only for option 0, and only when no filters are active and the
            // overall sort allows it.
            if (showOverallSort && filterCount == 0) {
                plRef.get().setShowBrand(position == 0);
            }
            plRef.get().refresh();
        }
    }

    final void onCloseClick(View view) {
        getActivity().finish();
    }

    final void onBackClick(View view) {
        getActivity().finish();
    }

    public void setProductClickListener(ProductRVAdapter.StyleSelectionListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    /**
     * Widens the header to 315dp and shows either the query text with its delete button or the
     * search tip when the query is empty.
     */
    private void updateSearchHeader(String criteriaString) {
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) searchBoxHeader.getLayoutParams();
        searchBoxHeader.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dipToPx(315), headerParams.height));
        if (textSearchResult != null && searchBarGroup != null && tvSearchWord != null) {
            textSearchResult.setText(criteriaString);
            searchBarGroup.setVisibility(View.VISIBLE);
            tvSearchWord.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(criteriaString)) {
            textSearchResult.setVisibility(View.VISIBLE);
            btnKeywordDel.setVisibility(View.VISIBLE);
            searchTipTv.setVisibility(View.GONE);
        } else {
            textSearchResult.setVisibility(View.GONE);
            btnKeywordDel.setVisibility(View.GONE);
            searchTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title from the current criteria's search type. Brand and merchant titles can be
     * tapped to open their landing page; a search shows the query in the search header instead.
     */
    private void updateTitle() {
        String title = "";
        if (currentCriteria() == null) {
            txvTitle.setText(title);
            return;
        }
        switch (currentCriteria().getSearchType()) {
            case BRAND:
                title = getBrandName();
                if (txvTitle != null) {
                    txvTitle.setOnClickListener(titleClickListener);
                    txvTitle.setVisibility(View.VISIBLE);
                }
                break;
            case MERCHANT:
                title = getMerchantName();
                if (txvTitle != null) {
                    txvTitle.setOnClickListener(titleClickListener);
                    txvTitle.setVisibility(View.VISIBLE);
                }
                break;
            case CATEGORY:
                title = getCategoryName();
                if (txvTitle != null) {
                    txvTitle.setOnClickListener(null);
                    txvTitle.setVisibility(View.VISIBLE);
                }
                break;
            case SEARCH:
                title = this.getQueryText();
                updateSearchHeader(title);
                hideSearchItem();

                if (txvTitle != null) {
                    txvTitle.setVisibility(View.GONE);
                }
                if (imgSearch != null) {
                    imgSearch.setVisibility(View.GONE);
                }
                break;
            case DEEP_LINK:
                title = StringUtils2.getLocalizedString("LB_CA_PLP_PRODUCT_LIST");
                if (txvTitle != null) {
                    txvTitle.setOnClickListener(null);
                    txvTitle.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // For a search the text was already written to the search header.
        if (txvTitle != null && currentCriteria().getSearchType() != SearchCriteria.SearchType.SEARCH) {
            txvTitle.setText(title);
        }
    }

    /**
     * A name is returned only when exactly one brand is selected; with none or several brands the
     * result is an empty string.
     */
    private String getBrandName() {
        String brandName = "";
        if (currentCriteria().getBrandid() != null && currentCriteria().getBrandid().size() == 1) {
            if (currentCriteria().getBrandid().get(0) != null) {
                Brand b = currentCriteria().getBrandid().get(0);
                if (!TextUtils.isEmpty(b.getBrandName())) {
                    brandName = b.getBrandName();
                }
            }
        }
        return brandName;
    }

    /**
     * Falls back to the company name when the display name is empty; exactly one merchant is
     * required.
     */
    private String getMerchantName() {
        String merchantName = "";
        if (currentCriteria().getMerchantid() != null && currentCriteria().getMerchantid().size() == 1) {
            if (currentCriteria().getMerchantid().get(0) != null) {
                Merchant m = currentCriteria().getMerchantid().get(0);
                if (!TextUtils.isEmpty(m.getMerchantDisplayName())) {
                    merchantName = m.getMerchantDisplayName();
                } else {
                    merchantName = m.getMerchantCompanyName();
                }
            }
        }
        return merchantName;
    }


    private Merchant getSingleMerchant() {
        if (currentCriteria().getMerchantid() != null && currentCriteria().getMerchantid().size() == 1) {
            if (currentCriteria().getMerchantid().get(0) != null) {
                return currentCriteria().getMerchantid().get(0);
            }
        }
        return null;
    }

    /**
     * Like getBrandName, this requires exactly one category and returns an empty string otherwise.
     */
    private String getCategoryName() {
        String categoryName = "";
        if (currentCriteria().getCategoryid() != null && currentCriteria().getCategoryid().size() == 1) {
            if (currentCriteria().getCategoryid().get(0) != null) {
                Category c = currentCriteria().getCategoryid().get(0);
                if (!TextUtils.isEmpty(c.getCategoryName())) {
                    categoryName = c.getCategoryName();
                }
            }
        }
        return categoryName;
    }

    /**
     * Returns the current query, or an empty string when it is null or empty.
     */
    private String getQueryText() {
        String query = "";
        if (!TextUtils.isEmpty(currentCriteria().getQueryString())) {
            query = currentCriteria().getQueryString();
        } else if (!TextUtils.isEmpty(currentCriteria().getQueryString())) {
            query = currentCriteria().getQueryString();
        } else if (!TextUtils.isEmpty(currentCriteria().getQueryString())) {
            query = currentCriteria().getQueryString();
        } else if (!TextUtils.isEmpty(currentCriteria().getQueryString())) {
            query = currentCriteria().getQueryString();
        }
        return query;
    }

    /**
     * Opens the filter dialog with the keyword, the visible page's aggregations and its session
     * and request keys. It then marks the filter state as no longer dirty.
     */
    private void showFilterDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", currentCriteria().getQueryString());
        if (currentPageFragment() != null) {
            // getSearchResponse() must be non-null once a page exists; its aggregations feed the
            // filter options.
            bundle.putSerializable("style", currentPageFragment().getSearchResponse().getAggregations());
        }
        if (currentPageFragment() != null && currentPageFragment().getSessionId() != null) {
            UUID sessionId = currentPageFragment().getSessionId();
            bundle.putSerializable("SEARCH_CRITERIA_KEY", currentPageFragment() != null ? currentPageFragment().getSessionId() : sessionId);
        }
        UUID originalCriteria = currentPageFragment() != null ? currentPageFragment().getRequestId() : null;
        if (originalCriteria != null) {
            bundle.putSerializable("ORIGINAL_CRITERIA_KEY", originalCriteria);
        }

        // The dialog is created once and reused, so the selection listener is set once while the
        // arguments change on each opening.
        if (filterDialog == null) {
            filterDialog = FilterDialogFragment.newInstance(bundle);
            filterDialog.setSelectionListener(this);
        }

        filterDialog.setArguments(bundle);
        FilterDialogFragment fragment = filterDialog;
        FragmentManager fm = getChildFragmentManager();
        fragment.show(fm, "FilterDialogFragment");
        // The agent is told about the dialog only when the class and method signature match what
        // it checks.
        if (VdsAgent.isRightClass("com/mm/main/app/fragment/filter/FilterDialogFragment", "show",
                "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment((DialogFragment) fragment, fm, "FilterDialogFragment");
        }
        filterDirty = false;
    }

    final void onResetClick(View view) {
        resetFilter();
    }

    /**
     * "Reset" here only closes the sort panel; criteria and filters are left unchanged.
     */
    private void resetFilter() {
        toggleSortPanel(false);
    }

    /**
     * Opens the landing page for a single selected brand, or else for a single merchant. A brand
     * takes priority when both are single, and nothing opens when neither is.
     */
    private void openLanding() {
        ProfileType profileType = ProfileType.DEFAULT;
        int profileId = 0;
        Fragment fragment = null;

        if (currentCriteria().getBrandid() != null && currentCriteria().getBrandid().size() == 1) {
            profileId = currentCriteria().getBrandid().get(0).getBrandId();
            profileType = ProfileType.BRAND_PROFILE;
        } else if (currentCriteria().getMerchantid() != null && currentCriteria().getMerchantid().size() == 1) {
            profileId = currentCriteria().getMerchantid().get(0).getMerchantId();
            profileType = ProfileType.MERCHANT_PROFILE;
        }

        if (profileType == ProfileType.MERCHANT_PROFILE) {
            fragment = MerchantLandingFragment.newInstance(profileId, 0, UUID.randomUUID());
        } else if (profileType == ProfileType.BRAND_PROFILE) {
            fragment = BrandLandingFragment.newInstance(profileId);
        }
        if (fragment != null) {
            replaceWithFragment(fragment);
        }
    }

    /**
     * Builds the option list before showing it. On discover landing it also mirrors the panel
     * state in the icon's selected flag, which the all-sort listener reads.
     */
    private void toggleSortPanel(boolean show) {
        if (fromLanding) {
            if (show) {
                ensureSortAdapter();
            }
            ivAllSorting.setSelected(show);
        } else {
            if (show) {
                ensureSortAdapter();
            }
        }
        animateSortPanel(show);
    }

    /**
     * Shows or hides the sort panel. Showing fades in the dim layer, then reveals the panel and
     * expands the list to fit the adapter's item count. Hiding collapses the panel, then fades the
     * dim layer out.
     */
    private void animateSortPanel(boolean show) {
        if (show) {
            if (dimLayer != null) {
                dimLayer.setVisibility(View.VISIBLE);
                sortPanelAnimating = true;
                ViewAnimator.fadeIn(dimLayer, 1, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (llSortingOptionPanel != null) {
                            llSortingOptionPanel.setVisibility(View.VISIBLE);
                        }

                        if (llSortingOptionList != null) {
                            llSortingOptionList.setVisibility(View.VISIBLE);
                        }

                        if (sortAdapter != null && llSortingOptionList != null) {
                            // Runs on the UI thread. getActivity() must still be non-null when the
                            // fade ends.
                            getActivity().runOnUiThread(() -> ViewAnimator.expand(llSortingOptionList, 1, sortAdapter.getCount(), 0, null));
                        }

                        sortPanelAnimating = false;
                    }
                });
            }

            // Swaps a down arrow for the up arrow of the same colour, based on the tag, while the
            // panel is open.
            if (ivAllSorting != null && ivAllSorting.getTag() != null) {
                switch ((int) ivAllSorting.getTag()) {
                    case R.drawable.ic_down_triangle_default:
                        ivAllSorting.setImageResource(R.drawable.ic_up_triangle_default);
                        break;
                    case R.drawable.ic_down_triangle_red:
                        ivAllSorting.setImageResource(R.drawable.ic_up_triangle_red);
                        break;
                }
            }
        } else {
            if (llSortingOptionPanel != null) {
                // An already hidden panel is not animated again, and sortPanelAnimating stays
                // unchanged.
                if (llSortingOptionPanel.getVisibility() == View.GONE) {
                    return;
                }

                // Saved before collapse changes the height, so the panel can open again at its
                // full size.
                final int panelHeight = llSortingOptionPanel.getLayoutParams().height;
                sortPanelAnimating = true;

                Animation.AnimationListener listener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (llSortingOptionPanel != null) {
                            llSortingOptionPanel.setVisibility(View.GONE);
                        }
                        if (dimLayer != null) {
                            ViewAnimator.fadeOut(dimLayer, 200, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (dimLayer != null) {
                                        dimLayer.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        // Restore the height the collapse animation changed
                        if (llSortingOptionPanel != null) {
                            llSortingOptionPanel.getLayoutParams().height = panelHeight;
                        }
                        sortPanelAnimating = false;
                    }
                };
                ViewAnimator.collapse(llSortingOptionPanel, 200L, listener);

                if (ivAllSorting != null && ivAllSorting.getTag() != null) {
                    // Puts back the down arrow stored in the tag.
                    ivAllSorting.setImageResource((int) ivAllSorting.getTag());
                }
            }
        }
    }

    /**
     * Builds the option adapter once, with localized sortKeys labels and sortIndex preselected.
     */
    private void ensureSortAdapter() {
        if (sortListReady) return;

        if (sortAdapter != null) return;

        List<String> strings = new ArrayList<>();
        strings.add("LB_CA_SORT_OVERALL");
        strings.add("LB_CA_SORT_DATE");
        strings.add("LB_CA_SORT_HOT");
        strings.add("LB_CA_SORT_PRICE_ASC");
        strings.add("LB_CA_SORT_PRICE_DESC");

        sortLabels = new ArrayList<>();

        for (String key : sortKeys) {
            sortLabels.add(StringUtils2.getLocalizedString(key));
        }

        sortAdapter = new SortingOptionAdapter(currentActivity(), sortLabels, sortIndex);
        if (lvSortingOption != null) {
            lvSortingOption.setDivider(null);
            lvSortingOption.setAdapter(sortAdapter);
        }

        sortListReady = true;
    }

    /**
     * Uses a loaded drawable as the progress bar's spinner and sizes the bar to the drawable.
     * Nothing changes when the bar is hidden, the drawable is null or loading fails.
     */
    private void setupLoadingImage() {
        PhotoUtil.loadDrawable(R.drawable.image_loading, new PhotoUtil.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    if (drawable == null) {
                        return;
                    }
                    progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    progressBar.setIndeterminateDrawable(drawable);
                    progressBar.setIndeterminate(true);
                    progressBar.setLayoutParams(new LinearLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getMinimumHeight()));
                    progressBar.requestLayout();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Makes the fragment's toolbar the activity's action bar, without a title text.
     */
    private void setupToolbar() {
        if (mToolbar != null) {
            currentActivity().setSupportActionBar(mToolbar);
            currentActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            currentActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (tvDescScore != null) {
            tvDescScore.setText(StringUtils2.getLocalizedString("LB_CA_SORT_OVERALL"));
        }
    }

    /**
     * Returns the page at the pager's current item when it is a SearchHost. It returns null before
     * setupPager's runnable has built the adapter.
     */
    private SearchHost currentPageFragment() {
        SearchHost fragment = null;
        if (pagerAdapter != null && viewPager != null) {
            Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (currentFragment instanceof SearchHost) {
                fragment = (SearchHost) currentFragment;
            }
        }

        return fragment;
    }

    public int getFilterCount() {
        return filterCount;
    }

    /**
     * Handles results, but only when a current page exists; otherwise the result is dropped. OK
     * results are handled by request code, and other result codes go straight to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SearchHost fragment = currentPageFragment();
        if (fragment != null) {
            syncSearchWord();
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Result of the search screen that openSearch starts. For a brand or merchant
                    // search with no landing page, it opens that landing page instead of updating
                    // the list.
                    case 2002:
                        switch (currentCriteria().getSearchType()) {
                            case BRAND:
                                if (currentCriteria().getBrandid() != null && currentCriteria().getBrandid().size() > 0) {
                                    if (currentCriteria().getLandingPage().equals(SearchCriteria.LandingPage.NONE)) {
                                        BaseLandingSearchCriteriaFragment newFragment = BrandLandingFragment.newInstance(currentCriteria().getBrandid().get(0).getBrandId());
                                        replaceWithFragment(newFragment);
                                    }
                                }
                                break;
                            case MERCHANT:
                                if (currentCriteria().getMerchantid() != null && currentCriteria().getMerchantid().size() > 0) {
                                    if (currentCriteria().getLandingPage().equals(SearchCriteria.LandingPage.NONE)) {
                                        BaseLandingSearchCriteriaFragment newFragment = MerchantLandingFragment.newInstance(currentCriteria().getMerchantid().get(0).getMerchantId(), 0, UUID.randomUUID());
                                        replaceWithFragment(newFragment);
                                    }
                                }
                                break;
                            default:
                                ZoneStyleCache.forZone(currentCriteria().getZoneType()).setStyles(null);
                                if (searchBoxHeader != null) {
                                    searchBoxHeader.setBackgroundResource(R.drawable.black_search_bar);
                                }
                                if (textSearchResult != null) {
                                    textSearchResult.setTextColor(ContextCompat.getColor(currentActivity(), R.color.secondary2));
                                }
                                if (!TextUtils.isEmpty(currentCriteria().getQueryString())) {
                                    textSearchResult.setVisibility(View.VISIBLE);
                                    btnKeywordDel.setVisibility(View.VISIBLE);
                                    searchTipTv.setVisibility(View.GONE);
                                } else {
                                    textSearchResult.setVisibility(View.GONE);
                                    btnKeywordDel.setVisibility(View.GONE);
                                    searchTipTv.setVisibility(View.VISIBLE);
                                }
                                // Sends the new query and criteria key to every page as request
                                // 2003, with a reset flag, so all zones reload for the new search.
                                if (pagerAdapter != null && viewPager != null) {
                                    data.putExtra("SEARCH_QUERY_STRING", currentCriteria().getQueryString());
                                    UUID criteriaKey = (UUID) data.getSerializableExtra("SEARCH_CRITERIA_KEY");
                                    if (criteriaKey != null) {
                                        pagerAdapter.setCriteriaId(criteriaKey);
                                    }
                                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                        Fragment frag = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
                                        if (frag instanceof ProductListFragment) {
                                            ProductListFragment pl = (ProductListFragment) frag;
                                            pl.setResetSearch(true);
                                            pl.onActivityResult2(2003, resultCode, data);
                                        } else if (frag instanceof SearchUserFragment) {
                                            SearchUserFragment sf = (SearchUserFragment) frag;
                                            sf.setAwaitingResult(true);

                                            sf.onActivityResult2(2003, resultCode, data);
                                        }
                                    }
                                }
                                // From here on the list counts as a search result: the title moves
                                // to the search header and the sort views reset.
                                fromSearchPage = true;

                                currentCriteria().setSearchType(SearchCriteria.SearchType.SEARCH);
                                currentCriteria().updateSelectedFilterItems(new ArrayList<>());

                                updateTitle();
                                resetSortViews();
                                break;
                        }
                        break;
                    // Filter result, also produced by onFilterSelected. The visible page reloads
                    // only when it has a session, and the filter count then updates the icon and
                    // the brand row.
                    case 2001:
                        ZoneStyleCache.forZone(currentCriteria().getZoneType()).setStyles(null);
                        if (currentPageFragment() != null && currentPageFragment().getSessionId() != null) {
                            SearchCriteriaRegistry.getInstance().getCriteria(currentPageFragment().getSessionId());
                            fragment.onActivityResult2(2003, resultCode, data);
                        }
                        currentCriteria();
                        filterCount = data.getIntExtra("FILTER_NUMBER", 0);

                        imgFilter.setChecked(filterCount > 0);

                        if (showOverallSort && sortIndex == 0) {
                            WeakReference<ProductListFragment> plRef = new WeakReference<>((ProductListFragment) currentPageFragment());
                            if (plRef.get() != null && plRef.get().isAdded()) {
                                plRef.get().setShowBrand(filterCount == 0);
                            }
                        }

                        updateSelectedCategories();
                        // Returns early so the shared handling at the end of the outer switch is
                        // skipped.
                        return;
                    // Forwarded to the page as 2005. The criteria then becomes a plain search with
                    // no selected filter items.
                    case 2004:
                        ZoneStyleCache.forZone(currentCriteria().getZoneType()).setStyles(null);

                        fragment.onActivityResult2(2005, resultCode, data);

                        currentCriteria().setSearchType(SearchCriteria.SearchType.SEARCH);
                        currentCriteria().updateSelectedFilterItems(new ArrayList<>());

                        resetSortViews();
                        break;
                    // Sets the brand list from the "resultData" entry of the "result" bundle, then
                    // reloads the page as 2003.
                    case 2006:
                        ZoneStyleCache.forZone(currentCriteria().getZoneType()).setStyles(null);
                        Object criteria = data.getBundleExtra("result").getSerializable("resultData");
                        currentCriteria().setBrandid((List<Brand>) criteria);
                        fragment.onActivityResult2(2003, resultCode, data);
                        break;
                    // Shows a success alert with the localized MSG_SUC_POST text.
                    case 1994:
                        StatusAlertUtil.showStatusAlertWithCallback(currentActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK,
                                StringUtils2.getLocalizedString("MSG_SUC_POST"), null);
                        break;
                    default:
                        fragment.onActivityResult2(requestCode, resultCode, data);
                        break;
                }
            } else {
                fragment.onActivityResult2(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Builds the pager adapter and tabs in a posted runnable so it runs after the current UI
     * message. It stops if the activity is gone by then. The deep-link search bar setup below runs
     * right away, before the adapter exists.
     */
    private void setupPager() {
        new Handler().post(() -> {
            if (currentActivity() == null) {
                return;
            }
            // The last flag repeats the showOverallSort rule: not from discover landing, deep link
            // or category.
            pagerAdapter = new ProductPagerAdapter(getChildFragmentManager(), headerHeight, productClickListener, trackingEnabled,
                    fromLanding, deepLinkEntry, merchant,
                    skuIds, landingType, criteriaKey,
                    !fromLanding && !deepLinkEntry && !fromCategory);
            pagerAdapter.setHighlightMode(fromCategory);

            if (getArguments() != null) {
                boolean bottomPadding = getArguments().getBoolean("EXTRA_BOTTOM_HAS_PADDING");
                pagerAdapter.setShowHeader(bottomPadding);
            }

            if (viewPager != null && tabs != null) {
                viewPager.setAdapter(pagerAdapter);
                tabs.setDistributeEvenly(true);
                tabs.setPaddingItemLeft(25);
                tabs.setLinePadding(0);
                tabs.setDefaultTabColorizer(createTabColorizer());
                tabs.setViewPager(viewPager);
            }

            // With exactly three pages, the first opens when the default zone is RED, otherwise
            // the second.
            if (viewPager != null && pagerAdapter.getCount() == 3) {
                boolean red = ZoneManager.getInstance().getDefaultZone() == ThemeColor.RED;
                viewPager.setCurrentItem(red ? 0 : 1);
            }
        });
        if (currentCriteria() != null && currentCriteria().getSearchType() != null && currentCriteria().getSearchType() == SearchCriteria.SearchType.DEEP_LINK) {
            if (searchBarGroup != null) {
                searchBarGroup.setVisibility(View.VISIBLE);
            }
            // Deep links to a brand landing page hide the filter bar.
            if (currentCriteria().getLandingPage() == SearchCriteria.LandingPage.BLP) {
                filterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the menu's search item once the list shows search results; nothing happens before a
     * menu exists.
     */
    private void hideSearchItem() {
        if (menu != null) {
            MenuItem searchItem = menu.findItem(R.id.action_search);
            if (fromSearchPage) {
                if (searchItem != null) {
                    searchItem.setVisible(false);
                }
            }
        }
    }

    /**
     * Picks the menu to set up: the toolbar menu when the view was reused, otherwise the inflated
     * discover menu. It gives up when the wish-list manager is busy, then adds the badge items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menuHidden) {

            return;
        }
        if (viewCreated) {
            if (!WishListManager.getInstance().requestIdle.get()) {
                return;
            }
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.mm_toolbar);
            menu = toolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_discover, menu);
            this.menu = menu;
        }
        hideSearchItem();

        if (menu != null) {
            StorefrontNavHelper.setupBadgeMenu(currentActivity(), menu, inflater, true, getViewKey2(), null, null, null,
                    null, null, null, true, true, null);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sends the search item to openSearch and the like item to the collection screen. The
     * remaining listed id goes to the cart listener. Each handled item is reported to the agent.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();
        boolean ret;
        if (id == R.id.action_settings) {
            ret = new Boolean(true);
        } else if (id == R.id.action_search) {
            openSearch();
            ret = super.onOptionsItemSelected(item);
        } else if (id == org.chromium.content.R.id.position_in_year) {
            cartClickListener.onClick(item.getActionView());
            ret = super.onOptionsItemSelected(item);
        } else if (id == R.id.action_like) {
            likeClickListener.onClick(item.getActionView());
            ret = super.onOptionsItemSelected(item);
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        VdsAgent.handleClickResult(ret);
        return ret;
    }

    /**
     * Blurs the background and then opens the search screen for result 2002. It passes the current
     * word, the criteria's registry id and a flag for merchant or brand landing.
     */
    private void openSearch() {
        filterDirty = false;

        BackgroundBlurrer.getInstance().startBlur(currentActivity(), new Runnable() {
            @Override
            public void run() {
                StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
                StorefrontActivity activity = currentActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, ProductListSearchActivity.class);
                    intent.putExtra("SEARCH_QUERY_STRING", tvSearchWord.getText());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    if (currentCriteria() != null) {
                        intent.putExtra("SEARCH_CRITERIA_KEY", SearchCriteriaRegistry.getInstance().findId(currentCriteria()));
                        switch (currentCriteria().getLandingPage()) {
                            case MLP:
                                intent.putExtra("MERCHANT_LANDING_PAGE_ENTRY", true);
                                break;
                            case BLP:
                                intent.putExtra("BRAND_LANDING_PAGE_ENTRY", true);
                                break;
                            default:
                                break;
                        }
                    }

                    startActivityForResult(intent, 2002);
                }
            }
        });

    }

    /**
     * Colours the filter tab red when the current criteria's brand filter count plus total filter
     * count is above zero. It also uses a local count, so the filterCount field is not changed.
     */
    private void updateFilterTab() {
        if (tvFilter == null || imgFilterTab == null) {
            return;
        }

        int filterCount = 0;

        filterCount = currentCriteria().getBrandFilterNumber() + currentCriteria().getTotalFilterNumber();

        if (filterCount > 0) {
            tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.mm_red));
            imgFilterTab.setImageResource(R.drawable.ic_filter_red);
        } else {
            tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
            imgFilterTab.setImageResource(R.drawable.ic_filter_default);
        }
    }

    /**
     * Starts two loads. The first fetches the single category to set the action bar title. The
     * second loads all categories, which builds the pager and allows sorting; if it fails, sorting
     * and filtering stay off.
     */
    private void loadCategoryAndSorts() {
        if (category != null && category.getCategoryId() > 0) {
            ServiceProvider.getInstance().getSearchApi().getCategoryById(category.getCategoryId())
                    .enqueue(new ApiCallback<List<Category>>(currentActivity(), true, false) {
                        @Override
                        public void onSuccess(Response<List<Category>> response) {
                            List<Category> result = response.body();
                            CategoryCache.getInstance().applyCategoryNames(result);
                            if (result != null && result.size() > 0) {
                                ActivityUtil.setActionBarTitle(currentActivity(), result.get(0).getCategoryName());
                            }
                            LoadingDialogManager.getInstance().dismissLoading();
                        }
                    });
        }

        CategoryCache.Callback categoryCallback = new CategoryCache.Callback() {
            @Override
            public void onSuccess(List<Category> response) {
                categoryList = response;
                setupPager();
                sortAllowed = true;
            }

            @Override
            public void onFailure() {
            }
        };
        CategoryCache.getInstance().loadAllCategories(categoryCallback);
    }

    /**
     * Hides the filter bar inside a categories parent for category entries. Otherwise it shows the
     * bar on the first page; nothing happens until categories have loaded.
     */
    void refreshSelectedCategories() {
        if (categoryList != null) {
            if (fromCategory && getParentFragment() instanceof CategoriesFragment) {
                filterLayout.setVisibility(View.GONE);
            } else {
                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                    return;
                }
                filterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the selected-id set from the criteria's categories and redraws the tag list. It
     * does nothing when there is no tag adapter.
     */
    private void updateSelectedCategories() {
        if (categoryAdapter != null) {
            selectedCategoryIds.clear();
            List<Category> selectedCategories = currentCriteria().getCategoryid();
            if (selectedCategories != null && selectedCategories.size() > 0) {
                for (Category category : selectedCategories) {
                    selectedCategoryIds.add(category.getCategoryId());
                }
            }
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty query hides the word and clears its text. A non-empty one only sets the text, so it
     * stays hidden if it was hidden before.
     */
    private void syncSearchWord() {
        String query = currentCriteria().getQueryString();
        if (tvSearchWord != null) {
            if (TextUtils.isEmpty(query)) {
                tvSearchWord.setVisibility(View.INVISIBLE);
                query = "";
            }
            tvSearchWord.setText(query);
        }
    }

    final void onSearchClick(View view) {
        openSearch();
    }

    private final View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onProfileClick(v);
        }
    };

    private final View.OnClickListener searchIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSearchClick(v);
        }
    };

    /**
     * Opens the filter dialog once categories have loaded, after setting the zone to EXTRA for
     * deep links and NONE otherwise, and logs the tap.
     */
    final void onFilterTabClick(View view) {
        if (sortAllowed) {
            if (deepLinkEntry) {
                currentCriteria().setZoneType(SearchCriteria.ZoneType.EXTRA);
            } else {
                currentCriteria().setZoneType(SearchCriteria.ZoneType.NONE);
            }
            showFilterDialog();
            String location = (landingType != null && landingType == LandingType.BLP) ? "BLP" : "PLP";
            trackSortAction("Filter", location);

        } else {
            return;
        }
    }

    /**
     * Clears the sort to none with ascending order. It marks the pager for teardown in
     * onDestroyView so the list starts fresh.
     */
    @Override
    public boolean isTabRoot() {
        currentCriteria().setSort(null);
        currentCriteria().setSearchOrder(SearchCriteria.SearchOrder.asc);
        sortResetRequested = true;
        return super.isTabRoot();
    }

    private boolean sortResetRequested;

    /**
     * Returns the sort and filter tabs to their default colours and arrows. The all-sort tag is
     * also set to the default arrow so later panel animations use the grey icons.
     */
    private void resetSortViews() {
        if (txvSortingHot != null) {
            txvSortingHot.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        }
        if (tvDescScore != null) {
            tvDescScore.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        }

        if (txvSortingPrice != null) {
            txvSortingPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        }

        if (tvFilter != null) {
            tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        }

        if (imgFilterTab != null) {
            imgFilterTab.setImageResource(R.drawable.ic_filter_default);
        }

        if (ivAllSorting != null) {
            ivAllSorting.setImageResource(R.drawable.ic_down_triangle_default);
            ivAllSorting.setTag(R.drawable.ic_down_triangle_default);
        }

        if (imgPriceArrow != null) {
            imgPriceArrow.setImageResource(R.drawable.ic_price_arrow_default);
        }
    }

    /**
     * Builds the view-tracking record. Example: category 12 "Shoes" with query "red" gives display
     * name "Category :Shoes | SearchString :red" and parameters "cat = 12". Without a category the
     * parameters become "search = red".
     */
    @Override
    public Track getTrack() {
        StringBuilder displayName = new StringBuilder();
        String query = "";
        if (currentCriteria() != null) {
            query = currentCriteria().getQueryString();
        }
        String params = "";
        if (category != null) {
            params = "cat = " + category.getCategoryId();
            displayName.append("Category :");
            displayName.append(category.getCategoryName());
        } else {
            params = "search = " + query;
        }

        if (!TextUtils.isEmpty(query)) {
            if (category != null) {
                displayName.append(" | ");
            }
            displayName.append("SearchString :");
            displayName.append(query);
        }

        Track track = new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None);
        LandingType landingType = this.landingType != null ? this.landingType : LandingType.OLD;
        switch (landingType) {
            case MLP:
                track.setViewLocation("MPP");
                track.setViewType("Merchant");
                track.setViewDisplayName(getMerchantName());
                // The merchant reference and code are set only when no merchant was given and the
                // criteria names exactly one; in that case the field is filled for later calls.
                if (merchant == null && getSingleMerchant() != null) {
                    merchant = getSingleMerchant();
                    track.setViewRef(String.valueOf(merchant.getMerchantId()));
                    track.setMerchantCode(merchant.getMerchantCode());
                }
                break;
            case BLP:
                track.setViewLocation("BPP");
                track.setViewType("Brand");
                track.setViewDisplayName(getBrandName());
                break;
            case OLD:
                track.setViewLocation("PLP");
                track.setViewType("Product");
                track.setViewDisplayName(displayName.toString());
                track.setViewParameters(params);
                break;
        }

        return track;
    }

    /**
     * Swaps the pager and the loading placeholder. The pager is INVISIBLE rather than GONE so it
     * keeps its size.
     */
    void setLoadingVisible(boolean loadingVisible) {
        if (llLoadingPlaceHolder != null && viewPager != null) {
            llLoadingPlaceHolder.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
            viewPager.setVisibility(loadingVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Closes the sort panel and saves the zone caches when the filter state is dirty. It removes
     * every listener that onResume adds so a paused fragment ignores taps.
     */
    @Override
    public void onPause() {
        resetFilter();
        if (filterDirty) {
            if (ZoneStyleCache.forZone(currentCriteria().getZoneType()) != null && ZoneStyleCache.forZone(currentCriteria().getZoneType()).getAggregations() != null) {
                savedAggregations = new Aggregations(ZoneStyleCache.forZone(currentCriteria().getZoneType()).getAggregations());
            }

            if (ZoneStyleCache.forZone(currentCriteria().getZoneType()) != null && ZoneStyleCache.forZone(currentCriteria().getZoneType()).getCachedAggregations() != null) {
                savedFilterAggregations = new Aggregations(ZoneStyleCache.forZone(currentCriteria().getZoneType()).getCachedAggregations());
            }

            if (ZoneStyleCache.forZone(currentCriteria().getZoneType()) != null && ZoneStyleCache.forZone(currentCriteria().getZoneType()).getStyles() != null) {
                previousStyles = new ArrayList<>(ZoneStyleCache.forZone(currentCriteria().getZoneType()).getStyles());
            }

            if (ZoneStyleCache.forZone(currentCriteria().getZoneType()) != null && ZoneStyleCache.forZone(currentCriteria().getZoneType()).getCachedStyles() != null) {
                savedStyles = new ArrayList<>(ZoneStyleCache.forZone(currentCriteria().getZoneType()).getCachedStyles());
            }
        }
        clearListeners(lvSortingOption);
        clearListeners(dimLayer);

        clearListeners(searchBarGroup);

        clearListeners(btnSearch);
        clearListeners(imgFilterTab);
        clearListeners(imgSorting);
        clearListeners(llSortingAll);
        clearListeners(llSortingHot);
        clearListeners(llSortingPrice);
        clearListeners(llFilter);
        clearListeners(txvTitle);
        clearListeners(imgSearch);
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        super.onPause();
    }

    /**
     * Detaches the sort list adapter. After isTabRoot it also detaches the pager and tabs, so the
     * next view builds a new pager.
     */
    @Override
    public void onDestroyView() {
        if (lvSortingOption != null) {
            lvSortingOption.setAdapter(null);
        }

        if (viewPager != null && sortResetRequested) {
            viewPager.setAdapter(null);
            pagerAdapter = null;
        }

        if (tabs != null && sortResetRequested) {
            tabs.setViewPager(null);
        }

        super.onDestroyView();
    }

    /**
     * A ListView gets its item-click listener cleared instead, because setOnClickListener on an
     * AdapterView throws.
     */
    private void clearListeners(View view) {
        if (view != null) {
            if (view instanceof ListView) {
                ((ListView) view).setOnItemClickListener(null);
            } else {
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * Stores the hit count for the RED or BLACK zone; other zones are not stored. In every case it
     * shows the count.
     */
    void setTextPlaceholder(int totalHit, SearchCriteria.ZoneType zone) {
        if (zone == SearchCriteria.ZoneType.RED) {
            sortDefaultIndex = totalHit;
        } else if (zone == SearchCriteria.ZoneType.BLACK) {
            sortLastIndex = totalHit;
        }
        updateResultCount(totalHit, zone);
    }

    /**
     * Writes the count into the formatted result string. It is skipped when the tabs are not
     * bound.
     */
    void updateResultCount(int count, SearchCriteria.ZoneType zone) {
        if (tabs != null) {
            SlidingTabStrip strip = (SlidingTabStrip) tabs.getChildAt(0);
            String search_product = getString(R.string.string_search_result_count);

            countTv.setText(String.format(search_product, String.valueOf(count)));
        }
    }

    /**
     * Uses dark grey text for all three tabs and a light grey divider. The indicator colours are
     * red, black and red in tab order.
     */
    private SlidingTabStrip.TabColorScheme createTabColorizer() {
        return new SlidingTabStrip.TabColorScheme(new int[]{
                ContextCompat.getColor(MyApplication.appContext, R.color.darkGray),
                ContextCompat.getColor(MyApplication.appContext, R.color.darkGray),
                ContextCompat.getColor(MyApplication.appContext, R.color.darkGray)
        },
                ContextCompat.getColor(MyApplication.appContext, R.color.lightGray),
                new int[]{
                        android.graphics.Color.RED,
                        android.graphics.Color.BLACK,
                        android.graphics.Color.RED
                });
    }

    /**
     * Logs a tap on a sort or filter control. Callers pass the location label BLP or PLP as the
     * second argument, and it becomes the target reference.
     */
    private void trackSortAction(String sortTypeStr, String zoneType) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(sortTypeStr)
                .setTargetType("View")
                .setTargetRef(zoneType);
        recordViewTrack(track);
    }

    /**
     * Null-tolerant setter; the second argument is a visibility constant.
     */
    private void setViewVisibility(View view, int id) {
        if (view != null) {
            view.setVisibility(id);
        }
    }


    final void onProfileClick(View view) {
        openLanding();
    }

    final void onSearchBarClick(View view) {
        openSearch();
    }

    /**
     * Lets the navigation helper bind the view's actions, using the current search word as the
     * name.
     */
    private void showSearchBar(View view) {
        StorefrontNavHelper.bindFragmentActionsWithName(this, null, view, null, null, getViewKey2(), null, tvSearchWord.getText().toString());
    }

    private void setupSearchBar(View view, boolean animated) {
        bindSearchBar(view, animated, tvSearchWord.getText().toString(), false);
    }

    /**
     * The helper binds the search tap. The last argument marks the view as the delete-word
     * control.
     */
    private void bindSearchBar(View view, boolean animated, String searchWord, boolean deleteSearchWord) {
        StorefrontNavHelper.bindSearchClick(this, view, searchWord, animated, deleteSearchWord);
    }
}
