/*
 * Runs a product-search filter screen: it edits a working copy of a registered SearchCriteria,
 * shows how many products match, and on OK publishes the copy back to SearchCriteriaRegistry and
 * returns the count and the number of chips. Each change ends in refreshSearch, which starts
 * ProgressWaitTask and then refreshProductCount; the search result feeds applyAggregations, which
 * calls startLoading, and startLoading fires six option fetches. When the sixth fetch succeeds,
 * LoadDataTask rebuilds the groups on the main thread and clears the shared loading flag, which
 * ends the progress loop. filterItems holds the chips shown in group 0, and the selected lists
 * hold the choices behind them. filterGroups has fixed positions 0 to 8 that the rest of the code
 * indexes by number.
 */
package com.mm.main.app.activity.storefront.filter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.filter.FilterListRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.backpress.FilterUtils;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.DetailItem;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Aggregations;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.ForcedKeyboardEdittext;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

/**
 * Keeps all filter state in instance fields that the listeners, fetch callbacks and the two nested
 * AsyncTasks read and write directly. The nested tasks reach those fields through a WeakReference,
 * so nothing keeps the activity alive once it has been destroyed. The chip list, the selected
 * lists and searchCriteria have to stay in step: refreshProductCount copies the fields into the
 * criteria before each search, and loadFromSearch and onActivityResult copy them back the other
 * way.
 */
public class FilterActivity extends BaseActivity {

    /**
     * Localized labels that ButterKnife.bind fills in onCreate. The brand, category, colour, size
     * and merchant labels become group titles in buildFilterGroups, and the two NUM_PRODUCTS
     * strings are placed around the count in showProductCount.
     */
    @BindString(R.string.LB_CA_MERCHANT)
    String LB_CA_MERCHANT;

    @BindString(R.string.LB_CA_FILTER)
    String LB_CA_FILTER;
    @BindString(R.string.LB_CA_BRAND)
    String LB_CA_BRAND;
    @BindString(R.string.LB_CA_CATEGORY)
    String LB_CA_CATEGORY;
    @BindString(R.string.LB_CA_COLOUR)
    String LB_CA_COLOUR;
    @BindString(R.string.LB_CA_SIZE)
    String LB_CA_SIZE;
    @BindString(R.string.LB_CA_RESET)
    String LB_CA_RESET;
    @BindString(R.string.LB_CA_NUM_PRODUCTS_1)
    String LB_CA_NUM_PRODUCTS_1;
    @BindString(R.string.LB_CA_NUM_PRODUCTS_2)
    String LB_CA_NUM_PRODUCTS_2;

    /**
     * Views bound in onCreate. bgView and progressBar together form the loading overlay that
     * ProgressWaitTask shows and animateProgressOut hides.
     */
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;
    @BindView(R.id.textview_product_number)
    TextView textViewProductNumber;
    @BindView(R.id.root_view)
    RelativeLayout parentView;
    @BindView(R.id.view_bg)
    View bgView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * The adapter is created once over the filterGroups list instance. buildFilterGroups later
     * adds to that same list, so setItems only has to be called again with the same reference.
     */
    private FilterListRvAdapter filterAdapter;
    /**
     * Groups in fixed positions: 0 chips, 1 badges, 2 static badges, 3 price, 4 brand, 5 category,
     * 6 color, 7 size, 8 merchant. The list stays empty until LoadDataTask first runs
     * buildFilterGroups, so code that indexes it directly must run after that.
     */
    private List<DetailItem> filterGroups;
    private List<FilterItem2<Badge>> badgeOptions;
    /**
     * After buildStaticBadges it holds exactly two items: index 0 is discount and index 1 is
     * oversea. applyStaticBadgeState and the static badge listener depend on that order.
     */
    private List<FilterItem2<Badge>> staticBadgeOptions;

    /**
     * filterItems is the list of chips for the current selection. backupItems is a snapshot taken
     * in syncPriceAndFlags, which onBackPressed writes back into the criteria.
     */
    List<FilterOption> filterItems;
    List<FilterOption> backupItems;
    /**
     * Option lists built by the fetch callbacks. Each is the full list from its source, narrowed
     * by ListFilters to the ids in the current aggregations.
     */
    List<Category> categoryOptions;
    List<Brand> allBrands;
    List<Color> colorOptions;
    List<Size> sizeOptions;
    List<Badge> allBadges;
    List<Merchant> allMerchants;
    /**
     * Current choices per dimension. Each chip is tied to an entry by its sortOrder, which
     * removeFilterItem and markSelectedItems compare against the entity id.
     */
    List<Category> selectedCategories;
    List<Brand> selectedBrands;
    List<Color> selectedColors;
    List<Size> selectedSizes;
    List<Badge> selectedBadges;
    List<Merchant> selectedMerchants;
    /**
     * A null price bound or null flag means no constraint. The two flags are set to Integer 1 when
     * on.
     */
    Integer priceFrom;
    Integer priceTo;
    Integer issale;
    Integer isOverSea;

    /**
     * The floating label that FilterUtils.createFilterItemView creates for a newly added chip.
     * layoutChangeListener animates it, and LoadDataTask removes it from parentView after each
     * rebuild.
     */
    public View tipView;
    private CategoryCache.Callback categoryListener;
    /**
     * Source for Reset, which clones it. It also supplies the category list in onActivityResult
     * when the returned selection has no categories.
     */
    private SearchCriteria originalCriteria;
    private UUID originalCriteriaKey;
    private Aggregations aggregations;
    /**
     * Analytics tracks buffered during the session. okButtonClick records them all, so they are
     * not recorded if the user leaves by Back.
     */
    private List<Track> tracks;
    /**
     * firstSelection is passed once to the category screen. firstLoad and firstRun are cleared by
     * the first LoadDataTask run, so groups are built only once and restore methods create chips
     * only on the first load.
     */
    boolean firstSelection = true;
    boolean firstLoad = true;
    boolean firstRun = true;
    int lastResultCode = 0;
    /**
     * Set by initFilterItems when the criteria held no saved chips. Restore methods then create
     * chips from the id lists, and markSelectedItems sorts the chips.
     */
    private boolean fromScratch = false;

    /**
     * Running total of saved chips and ids counted in initFilterItems. syncPriceAndFlags sets it
     * back to 0, so a later call to initFilterItems, as from Reset, is not skipped.
     */
    private int selectedCount;
    /**
     * Read by ProgressWaitTask's background loop on another thread. The progress bar keeps running
     * while this is true; failure callbacks and LoadDataTask set it back to false.
     */
    private boolean loading = false;
    private boolean resetting;

    /**
     * Static, so it is shared by every ProgressWaitTask instance; onPreExecute sets it to 0 each
     * time a task starts.
     */
    private static int progressCounter;
    /**
     * Counts successful option fetches in the current round. startLoading sets it to 0, and
     * reaching 6 starts LoadDataTask.
     */
    private int loadedCount;

    private List<Style> styles;

    private int productCount = 0;
    /**
     * anchorRect is the tapped control's rectangle and viewRect the target rectangle, both in
     * parentView coordinates. Their difference is the offset of the tip slide-in.
     */
    public Rect anchorRect;
    public Rect viewRect;

    /**
     * The key under which okButtonClick stores searchCriteria in the registry. It is passed to the
     * sub-screens so they can look up the same entry.
     */
    private UUID searchCriteriaKey;
    protected SearchCriteria searchCriteria;

    /**
     * Opens the selection screen for the tapped filter group
     */
    View.OnClickListener filterTagClickListener = new View.OnClickListener() {
        // The view tag is the group position, and cases 4 to 8 match the positions created in
        // buildFilterGroups. Any other position launches nothing, because shouldLaunchIntent stays
        // false.
        @Override
        public void onClick(View view) {
            // Before a sub-screen opens, chips of the price, badge, static-flag and new types are
            // set to not selected. markSelectedItems sets every chip back to selected when
            // onResume runs on return.
            for (FilterOption filterOption : filterItems) {
                switch (filterOption.getType()) {
                    case ISSALE:
                    case ISOVERSEA:
                    case PRICE:
                    case BADGE:
                    case STATIC_BADGE:
                    case ISNEW:
                        filterOption.setSelected(false);
                        break;
                }
            }

            Intent intent = null;
            boolean shouldLaunchIntent = false;
            Bundle data = new Bundle();
            // Each group has its own request code, from 1234 for brand to 1238 for merchant;
            // onActivityResult uses it to choose which submit tracks to buffer.
            int requestCode = 1234;
            int index = (int) view.getTag();
            switch (index) {
                case 4:
                    shouldLaunchIntent = true;
                    intent = new Intent(FilterActivity.this, BrandFilterSelectionActivity.class);
                    ArrayList<FilterItem2<Brand>> filterItems = new ArrayList<FilterItem2<Brand>>();
                    // If brands have been chosen but the option list is still empty, the chosen
                    // brands stand in as the options, so the matching loop below can still produce
                    // checked items.
                    if ((selectedBrands != null) && (!selectedBrands.isEmpty()) && allBrands.isEmpty()) {
                        allBrands = selectedBrands;
                    }
                    // Builds one checked item for each selected brand found in allBrands by
                    // integer id. A selected brand with no matching option is left out of the list
                    // sent to the sub-screen.
                    if ((selectedBrands != null) && (allBrands != null)) {
                        for (Brand selectedBrand : selectedBrands) {
                            for (Brand brand : allBrands) {
                                if (selectedBrand.getBrandId().intValue() == brand.getBrandId().intValue()) {
                                    FilterItem2<Brand> filterItem = new FilterItem2<Brand>(brand);
                                    filterItem.setChecked(true);
                                    filterItems.add(filterItem);
                                    break;
                                }
                            }
                        }
                    }
                    data.putSerializable("brandData", filterItems);
                    intent.putExtra("selection", data);

                    // Recorded at once through AnalyticsManager, unlike the submit tracks, which
                    // wait in the tracks buffer until OK.
                    Track brandTrack = new Track(AnalyticsApi.Type.Action)
                            .setViewKey(getViewKey())
                            .setActionTrigger(ActionTriggerType.TAP)
                            .setSourceType(ActionElement.BUTTON)
                            .setSourceRef("Brand")
                            .setTargetType(ActionElement.VIEW)
                            .setTargetRef("PLP-Filter-Brand");
                    AnalyticsManager.getInstance().record(brandTrack);
                    break;
                case 5:
                    shouldLaunchIntent = true;
                    intent = new Intent(FilterActivity.this, CategoryFilterSelectionActivity.class);
                    // Same fallback as for brands: when categoryOptions is empty, the selected
                    // categories are used as the options.
                    if ((selectedCategories != null) && (!selectedCategories.isEmpty()) && categoryOptions.isEmpty()) {
                        categoryOptions = selectedCategories;
                    }

                    // Clears isSelected on every child category first, so a mark left from an
                    // earlier visit is not carried over. The next loop then marks only the
                    // children whose ids are currently selected. Example: selected [12], and a
                    // parent has children 11 and 12, so only child 12 ends up selected.
                    if (categoryOptions != null) {
                        for (Category category : categoryOptions) {
                            List<Category> childs = category.getCategoryList();
                            if (childs != null) {
                                for (Category child : childs) {
                                    child.setIsSelected(false);
                                }
                            }
                        }
                    }
                    if ((categoryOptions != null) && (selectedCategories != null)) {
                        for (Category item : selectedCategories) {
                            for (Category category : categoryOptions) {
                                List<Category> childs = category.getCategoryList();
                                if (childs != null) {
                                    for (Category catagorySet : childs) {
                                        if (item.getCategoryId().intValue() == catagorySet.getCategoryId().intValue()) {
                                            catagorySet.setIsSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    ArrayList<FilterItem2<Category>> textCatItems = new ArrayList<FilterItem2<Category>>();
                    // Creates an empty list when there is none, so the loop below and the category
                    // case in onActivityResult have a list to iterate.
                    if (selectedCategories == null) {
                        selectedCategories = new ArrayList<>();
                    }
                    if (selectedCategories != null) {
                        for (Category category : selectedCategories) {
                            FilterItem2<Category> filterItem2 = new FilterItem2<>(category);
                            textCatItems.add(filterItem2);
                        }
                    }

                    data.putSerializable("textData", textCatItems);
                    // The flag is true only for the first category launch of this activity,
                    // because it is cleared right after being put in the intent.
                    intent.putExtra("first_selection", firstSelection);
                    firstSelection = false;
                    intent.putExtra("selection", data);

                    Track categoryTrack = new Track(AnalyticsApi.Type.Action)
                            .setViewKey(getViewKey())
                            .setActionTrigger(ActionTriggerType.TAP)
                            .setSourceType(ActionElement.BUTTON)
                            .setSourceRef("Category")
                            .setTargetType(ActionElement.VIEW)
                            .setTargetRef("PLP-Filter-Category");
                    AnalyticsManager.getInstance().record(categoryTrack);

                    requestCode = 1235;
                    break;
                case 6:
                    shouldLaunchIntent = true;
                    intent = new Intent(FilterActivity.this, ColorFilterSelectionActivity.class);
                    ArrayList<FilterItem2<Color>> filterColorItems = new ArrayList<FilterItem2<Color>>();
                    // Every color option goes into the list unchecked, and each selected color
                    // matched by id is then added as a checked item under the same "colorData"
                    // key.
                    if ((selectedColors != null) && (!selectedColors.isEmpty()) && colorOptions.isEmpty()) {
                        colorOptions = selectedColors;
                    }
                    if (colorOptions != null) {
                        for (Color color : colorOptions) {
                            FilterItem2<Color> filterItem2 = new FilterItem2<Color>(color);
                            filterColorItems.add(filterItem2);
                        }
                    }
                    if ((selectedColors != null) && (colorOptions != null)) {
                        for (Color color : selectedColors) {
                            for (Color option : colorOptions) {
                                if (color.getColorId().intValue() == option.getColorId().intValue()) {
                                    FilterItem2<Color> filterItem = new FilterItem2<Color>(option);
                                    filterItem.setChecked(true);
                                    filterColorItems.add(filterItem);
                                    break;
                                }
                            }
                        }
                    }
                    data.putSerializable("colorData", filterColorItems);
                    intent.putExtra("selection", data);

                    Track colorTrack = new Track(AnalyticsApi.Type.Action)
                            .setViewKey(getViewKey())
                            .setActionTrigger(ActionTriggerType.TAP)
                            .setSourceType(ActionElement.BUTTON)
                            .setSourceRef("Color")
                            .setTargetType(ActionElement.VIEW)
                            .setTargetRef("PLP-Filter-Color");
                    AnalyticsManager.getInstance().record(colorTrack);

                    requestCode = 1236;
                    break;
                case 7:
                    // Returns without opening anything until fetchSizes has succeeded, because the
                    // size screen is built from sizeOptions.
                    if (sizeOptions == null) {
                        return;
                    }
                    shouldLaunchIntent = true;
                    intent = new Intent(FilterActivity.this, SizeFilterSelectionActivity.class);
                    ArrayList<FilterItem2<Size>> filterSizeItems = new ArrayList<FilterItem2<Size>>();
                    if ((selectedSizes != null) && (!selectedSizes.isEmpty()) && sizeOptions.isEmpty()) {
                        sizeOptions = selectedSizes;
                    }
                    if ((selectedSizes != null) && (sizeOptions != null)) {
                        for (Size size : selectedSizes) {
                            for (Size option : sizeOptions) {
                                if (size.getSizeId().intValue() == option.getSizeId().intValue()) {
                                    FilterItem2<Size> filterItem = new FilterItem2<Size>(option);
                                    filterItem.setChecked(true);
                                    filterSizeItems.add(filterItem);
                                    break;
                                }
                            }
                        }
                    }
                    // Sizes travel under the same "textData" key that the category screen uses.
                    data.putSerializable("textData", filterSizeItems);
                    intent.putExtra("selection", data);

                    Track sizeTrack = new Track(AnalyticsApi.Type.Action)
                            .setViewKey(getViewKey())
                            .setActionTrigger(ActionTriggerType.TAP)
                            .setSourceType(ActionElement.BUTTON)
                            .setSourceRef("Size")
                            .setTargetType(ActionElement.VIEW)
                            .setTargetRef("PLP-Filter-Size");
                    AnalyticsManager.getInstance().record(sizeTrack);

                    requestCode = 1237;
                    break;
                case 8:
                    shouldLaunchIntent = true;
                    intent = new Intent(FilterActivity.this, MerchantFilterSelectionActivity.class);
                    ArrayList<FilterItem2<Merchant>> filterItems2 = new ArrayList<FilterItem2<Merchant>>();
                    // Same fallback as the other groups. Merchant ids are compared directly with
                    // ==, while the other groups compare intValue.
                    if ((selectedMerchants != null) && (!selectedMerchants.isEmpty())) {
                        if (allMerchants.isEmpty()) {
                            allMerchants = selectedMerchants;
                        }
                    }
                    if ((selectedMerchants != null) && (allMerchants != null)) {
                        for (Merchant selectedMerchant : selectedMerchants) {
                            for (Merchant merchant : allMerchants) {
                                if (selectedMerchant.getMerchantId() == merchant.getMerchantId()) {
                                    FilterItem2<Merchant> filterItem = new FilterItem2<Merchant>(merchant);
                                    filterItem.setChecked(true);
                                    filterItems2.add(filterItem);
                                    break;
                                }
                            }
                        }
                    }

                    data.putSerializable("merchantData", filterItems2);
                    intent.putExtra("selection", data);

                    Track merchantTrack = new Track(AnalyticsApi.Type.Action)
                            .setViewKey(getViewKey())
                            .setActionTrigger(ActionTriggerType.TAP)
                            .setSourceType(ActionElement.BUTTON)
                            .setSourceRef("Merchant")
                            .setTargetType(ActionElement.VIEW)
                            .setTargetRef("PLP-Filter-Merchant");
                    AnalyticsManager.getInstance().record(merchantTrack);

                    requestCode = 1238;
                    break;
                default:
                    break;
            }
            // Extras common to every group: the header title from the tapped group, both criteria
            // keys when present, and the working criteria itself. onActivityResult reads the
            // sub-screen's edited copy back from the "result" bundle under the same key.
            if (shouldLaunchIntent) {
                intent.putExtra("extra_header", filterGroups.get(index).getTitle());
                if (searchCriteriaKey != null) {
                    intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaKey);
                }
                if (originalCriteriaKey != null) {
                    intent.putExtra("ORIGINAL_CRITERIA_KEY", originalCriteriaKey);
                }

                intent.putExtra("SEARCH_INSTANCE_CRITERIA_KEY", searchCriteria);

                startActivityForResult(intent, requestCode);
                ActivityUtil.disableActivityTransition(FilterActivity.this);
            }
        }
    };

    View.OnClickListener sectionClickListener = new FilterActivityClickListener(this);

    /**
     * OnClick listener for badges
     */
    View.OnClickListener badgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is a single-entry map from badge position to its item, and the position is
            // taken as its only key. The tapped view's rectangle is converted to parentView
            // coordinates before applyBadgeSelection, because the tip animation starts from
            // anchorRect.
            Map<Integer, FilterItem2<Badge>> indexKeyMap = (Map<Integer, FilterItem2<Badge>>) view.getTag();
            int index = (int) indexKeyMap.keySet().toArray()[0];
            FilterItem2<Badge> filterItem = indexKeyMap.get(index);
            if (filterItem == null) {
                return;
            }
            if (filterItem.isChecked()) {
                filterItem.setChecked(false);
            } else {
                filterItem.setChecked(true);
            }

            anchorRect = new Rect();
            view.getDrawingRect(anchorRect);
            parentView.offsetDescendantRectToMyCoords(view, anchorRect);
            applyBadgeSelection(filterItem, index);
            recordToggleTrack(filterItem.getValue().getBadgeCode(), filterItem.isChecked());
        }
    };

    /**
     * OnClick listener for static badges
     */
    View.OnClickListener staticBadgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Position 0 means discount and 1 means oversea, matching the order in
            // buildStaticBadges. The item is read from staticBadgeOptions by that position rather
            // than from the map value.
            Map<Integer, FilterItem2<Badge>> indexKeyMap = (Map<Integer, FilterItem2<Badge>>) view.getTag();
            int index = (int) indexKeyMap.keySet().toArray()[0];
            FilterItem2<Badge> filterItem = staticBadgeOptions.get(index);
            if (filterItem == null) {
                return;
            }
            if (filterItem.isChecked()) {
                filterItem.setChecked(false);
            } else {
                filterItem.setChecked(true);
            }

            anchorRect = new Rect();
            view.getDrawingRect(anchorRect);
            parentView.offsetDescendantRectToMyCoords(view, anchorRect);
            // Recomputes both flags from both items, not only the tapped one, and adds or removes
            // the matching chips.
            applyStaticBadgeState(staticBadgeOptions);

            // Any position other than 0 is reported as "Oversea" in the toggle track.
            String sourceRef = index == 0 ? "Discount" : "Oversea";
            recordToggleTrack(sourceRef, filterItem.isChecked());
        }
    };

    /**
     * Each registration fires once, because the listener removes itself on the first layout
     * change. Focus is blocked on parentView's descendants while the rectangles are measured and
     * the slide starts, and the previous focusability is restored afterwards. Exceptions here are
     * caught, so a failed measurement leaves the tip where it is.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        private int descendantFocusability;

        @Override
        public void onLayoutChange(View oldView, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            oldView.removeOnLayoutChangeListener(this);
            try {
                viewRect = new Rect();
                oldView.getDrawingRect(viewRect);
                descendantFocusability = parentView.getDescendantFocusability();
                parentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                parentView.offsetDescendantRectToMyCoords(oldView, viewRect);
                // Example for the check below: screen width 1080, a tip 300 wide, and right plus
                // arrow width over 1080, so left is pinned at 780 and the tip ends at the screen
                // edge.
                int arrowWidth = getResources().getDimensionPixelSize(R.dimen.filter_badge_item_tv_margin_left);
                // The arrow width, a dimension resource already in pixels, is added to the chip's
                // right edge to find where the tip would end.
                int tipViewActualRight = right + arrowWidth;
                // Keep the tip view inside the screen
                if (tipViewActualRight > DensityUtils.getScreenWidth()) {
                    viewRect.left = DensityUtils.getScreenWidth() - tipView.getMeasuredWidth();
                }
                // The tip slides by the target rectangle minus the anchor rectangle. Example:
                // anchor top 800 and target top 120 give a y offset of -680.
                float yTranslationValue = viewRect.top - anchorRect.top;
                float xTranslationValue = viewRect.left - anchorRect.left;
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                    ViewAnimator.slideInFromOffset(tipView, animationListener, 0, yTranslationValue, 0,
                            xTranslationValue);
                }

                if (parentView != null) {
                    parentView.setDescendantFocusability(descendantFocusability);
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * Only the end of an animation does anything. refreshSearch runs once the tip has finished
     * sliding, and this is where a checked badge gets its count refresh, because
     * applyBadgeSelection does not call refreshSearch on that path.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            refreshSearch();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

    };

    /**
     * Each price field's tag holds the other price field, so both bounds are read from whichever
     * field fired the action. An empty field gives null. Returning false leaves the editor action
     * unconsumed in every path.
     */
    TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (v instanceof ForcedKeyboardEdittext) {
            ((ForcedKeyboardEdittext) v).setKeyboardShow(false);
        }
        switch (v.getId()) {
            case R.id.edtLowestPrice:
                priceFrom = parsePrice(((EditText) v));
                priceTo = parsePrice(((EditText)v.getTag()));
                break;
            case R.id.edtHighestPrice:
                priceFrom = parsePrice(((EditText)v.getTag()));
                priceTo = parsePrice(((EditText) v));
                break;
        }
        // If the price chip is already expanded, the bounds are stored but the chip, the group and
        // the tip are not touched for this action.
        for (FilterOption filterOption : filterItems) {
            if (filterOption.getType() == FilterOption.FilterOptionType.PRICE) {
                if (filterOption.isExpanded()) {
                    return false;
                }
            }
        }
        // updatePriceItem either adds or renames the price chip, or removes it when both bounds
        // are null or exactly 0 and 10000. The loop below then expands the chip, copies the bounds
        // into group 3 and rebinds the adapter.
        updatePriceItem();
        for (FilterOption filterOption : filterItems) {
            if (filterOption.getType() == FilterOption.FilterOptionType.PRICE) {
                filterOption.setExpanded(true);
                if (filterGroups != null && filterGroups.size() > 3) {
                    filterGroups.get(3).setStartValue(priceFrom);
                    filterGroups.get(3).setEndValue(priceTo);
                }
                if (filterAdapter != null) {
                    filterAdapter.setItems(filterGroups);
                }

                //Get corresponding view location

                anchorRect = new Rect();
                v.getDrawingRect(anchorRect);
                parentView.offsetDescendantRectToMyCoords(v, anchorRect);
                // The tip's anchor is moved to a fixed x of half the screen width minus 250 pixels
                // at the field's top, with zero right and bottom.
                anchorRect = new Rect(DensityUtils.getScreenWidth() / 2 - 250,
                        anchorRect.top,
                        0, 0);
                tipView = FilterUtils.createFilterItemView(parentView, filterOption.getName(), anchorRect);
            }
        }

        if (bgView != null)
            bgView.setVisibility(View.GONE);

        // Buffered until OK. When a bound is unset it is reported as "0" or "10000", the same
        // defaults that updatePriceItem shows in the chip label.
        Track priceRangeTrack = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.SLIDE)
                .setSourceType("PriceRange-From")
                .setSourceRef(priceFrom == null ? "0" : String.valueOf(priceFrom))
                .setTargetType("PriceRange-To")
                .setTargetRef(priceTo == null ? "10000" : String.valueOf(priceTo));
        getTracks().add(priceRangeTrack);

        return false;
    };

    /**
     * loadCriteria must run before initFilterItems, which reads searchCriteria. initFilterItems
     * ends in refreshSearch, which starts the network chain that later builds the groups.
     * filterGroups is created here, before any of those callbacks can arrive, and the adapter is
     * attached while the list is still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setUnbinder(ButterKnife.bind(this));
        ActivityUtil.setupToolbar(this);
        badgeOptions = new ArrayList<FilterItem2<Badge>>();
        staticBadgeOptions = new ArrayList<FilterItem2<Badge>>();

        filterItems = new ArrayList<>();

        loadCriteria();

        initFilterItems();

        filterGroups = new ArrayList<>();

        filterAdapter = new FilterListRvAdapter(this, filterGroups);
        filterAdapter.setBadgeClickListener(badgeClickListener);
        filterAdapter.setSelectedFilterClickListener(sectionClickListener);
        filterAdapter.setStaticBadgeClickListener(staticBadgeClickListener);
        filterAdapter.setItemClickListener(filterTagClickListener);
        filterAdapter.setLayoutChangeListener(layoutChangeListener);
        filterAdapter.setEditorActionListener(editorActionListener);
        rvFilter.setLayoutManager(new LinearLayoutManager(this));
        rvFilter.setHasFixedSize(true);
        rvFilter.setAdapter(filterAdapter);
        rvFilter.addItemDecoration(new DividerDecoration(this));

    }

    /**
     * The working criteria is a clone of the registered entry, so edits reach the registry only
     * when okButtonClick calls updateCriteria. If the key is absent or unregistered, a fresh
     * criteria is registered under a new key. The original criteria is kept as stored and is
     * cloned only on Reset.
     */
    private void loadCriteria() {
        if (getIntent().hasExtra("SEARCH_CRITERIA_KEY")) {
            searchCriteriaKey = (UUID) getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey) != null ? SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey).getClonedInstance() : null;
        }
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        if (getIntent().hasExtra("ORIGINAL_CRITERIA_KEY")) {
            originalCriteriaKey = (UUID) getIntent().getSerializableExtra("ORIGINAL_CRITERIA_KEY");
            originalCriteria = SearchCriteriaRegistry.getInstance().getCriteria(originalCriteriaKey);
        }

        if (originalCriteria == null) {
            originalCriteria = new SearchCriteria();
            originalCriteriaKey = SearchCriteriaRegistry.getInstance().register(originalCriteria);
        }
    }

    /**
     * Runs on first start and on return from each sub-screen. Once groups exist, the chips are
     * reloaded from the criteria into group 0. markSelectedItems then resets the selected and
     * expanded flags, and the adapter is rebound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (filterAdapter != null) {
            if (filterGroups.size() > 0) {
                filterItems = searchCriteria.getSelectedFilterItems();
                filterGroups.get(0).setSelectedItems(filterItems);
            }
            markSelectedItems();
            if (filterAdapter != null) {
                filterAdapter.setItems(filterGroups);
            }
        }
    }

    /**
     * Expects exactly two items, discount at 0 and oversea at 1. Each flag becomes 1 when its item
     * is checked and null otherwise. A flag that is set adds one expanded chip of its type, unless
     * one already exists, and creates a tip view. A flag that is null removes every chip of its
     * type and calls refreshSearch once for each removed chip.
     */
    private void applyStaticBadgeState(List<FilterItem2<Badge>> filterStaticBadgeOptions) {

        issale = filterStaticBadgeOptions.get(0).isChecked() ? Integer.valueOf(1) : null;
        isOverSea = filterStaticBadgeOptions.get(1).isChecked() ? Integer.valueOf(1) : null;

        if (issale != null) {
            boolean shouldAddSaleTag = true;
            for (FilterOption filterOption : filterItems) {
                if (filterOption.getType() == FilterOption.FilterOptionType.ISSALE) {
                    shouldAddSaleTag = false;
                }
            }
            if (shouldAddSaleTag) {
                FilterOption saleItem = new FilterOption(StringUtils2.getLocalizedString("LB_CA_DISCOUNT"), 0,
                        FilterOption.FilterOptionType.ISSALE, -98);
                saleItem.setExpanded(true);
                filterItems.add(saleItem);
                tipView = FilterUtils.createFilterItemView(parentView, StringUtils2.getLocalizedString("LB_CA_DISCOUNT"), anchorRect);

                //Create Discount Toggle track
                Track discountToggleTrack = new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("Discount-Unchecked")
                        .setTargetType(ActionElement.BUTTON)
                        .setTargetRef("Discount-Checked");
                getTracks().add(discountToggleTrack);
            }
        } else {
            // Removal goes through the Iterator, so the list can shrink while it is being walked
            // without a ConcurrentModificationException.
            Iterator<FilterOption> i = filterItems.iterator();
            while (i.hasNext()) {
                FilterOption filterOption = i.next();
                if (filterOption.getType() == FilterOption.FilterOptionType.ISSALE) {
                    i.remove();
                    refreshSearch();
                }
            }
        }

        if (isOverSea != null) {
            boolean shouldAddOverSea = true;
            for (FilterOption filterOption : filterItems) {
                if (filterOption.getType() == FilterOption.FilterOptionType.ISOVERSEA) {
                    shouldAddOverSea = false;
                }
            }

            if (shouldAddOverSea) {
                tipView = FilterUtils.createFilterItemView(parentView, StringUtils2
                         .getLocalizedString("LB_OVERSEAS"), anchorRect);

                FilterOption overseaOption = new FilterOption(StringUtils2.getLocalizedString("LB_OVERSEAS"), 1,
                        FilterOption.FilterOptionType.ISOVERSEA, -97);
                overseaOption.setExpanded(true);
                filterItems.add(overseaOption);
                //Create Oversea Toggle track
                Track overseaToggleTrack = new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("Oversea-Unchecked")
                        .setTargetType(ActionElement.BUTTON)
                        .setTargetRef("Oversea-Checked");
                getTracks().add(overseaToggleTrack);
            }
        } else {
            Iterator<FilterOption> i = filterItems.iterator();
            while (i.hasNext()) {
                FilterOption filterOption = i.next();
                if (filterOption.getType() == FilterOption.FilterOptionType.ISOVERSEA) {
                    i.remove();
                    refreshSearch();
                }
            }
        }


        // Rebinds with the same groups list so the adapter redraws the chips and static badges.
        if ((filterAdapter != null)) {
            filterAdapter.setItems(filterGroups);
        }
    }

    /**
     * A checked badge adds an expanded BADGE chip, appends the badge to selectedBadges, buffers a
     * track and creates a tip view; no refreshSearch is called on this path. An unchecked badge
     * removes each BADGE chip whose sortOrder equals the badge id and each selected badge with
     * that id, then refreshes immediately.
     */
    private void applyBadgeSelection(FilterItem2<Badge> badgeItem, int index) {

        Badge badge = badgeItem.getValue();

        if (badgeItem.isChecked()) {
            FilterOption item = new FilterOption(badge.getBadgeName(), index, FilterOption.FilterOptionType.BADGE,
                    badge.getBadgeId());
            item.setExpanded(true);

            if (filterItems != null) {
                filterItems.add(item);
            }

            if (selectedBadges != null) {
                selectedBadges.add(badge);
            }

            //Create Badge Toggle track
            Track badgeToggleTrack = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType("Badge")
                    .setSourceRef(String.format("%s-%s", badge.getBadgeCode(), "Unchecked"))
                    .setTargetType("Badge")
                    .setTargetRef(String.format("%s-%s", badge.getBadgeCode(), "Checked"));
            getTracks().add(badgeToggleTrack);

            tipView = FilterUtils.createFilterItemView(parentView, badge.getBadgeName(), anchorRect);
            if (filterAdapter != null) {
                filterAdapter.setItems(filterGroups);
            }
        } else {
            Iterator<FilterOption> i = filterItems.iterator();
            while (i.hasNext()) {
                FilterOption option = i.next();
                if (option.getType() == FilterOption.FilterOptionType.BADGE
                        && option.getSortOrder() == badgeItem.getValue().getBadgeId().intValue()) {
                    i.remove();
                }
            }

            Iterator<Badge> itr = selectedBadges.iterator();
            while (itr.hasNext()) {
                Badge x = itr.next();
                if (x.getBadgeId().intValue() == badge.getBadgeId().intValue()) {
                    itr.remove();
                }
            }

            refreshSearch();
        }
    }

    /**
     * Recreates the two static items in fixed order and checks each one whose criteria flag equals
     * 1. A non-null criteria value is copied into the field even when it is not 1, so a chip is
     * still kept for it. Unlike applyStaticBadgeState, chips added here are not expanded, and no
     * tip or refresh is started.
     */
    private void buildStaticBadges() {
        if (staticBadgeOptions != null) {
            staticBadgeOptions.clear();
        }
        if (filterAdapter != null) {
            // Called from LoadDataTask's onProgressUpdate. The adapter update is posted to the
            // main looper, so it runs after the rebuild.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.setItems(filterGroups);
                }
            });
        }

        staticBadgeOptions.add(new FilterItem2<Badge>(new Badge(StringUtils2.getLocalizedString("LB_CA_DISCOUNT"))));
        staticBadgeOptions.add(new FilterItem2<Badge>(new Badge(StringUtils2.getLocalizedString("LB_OVERSEAS"))));

        if (searchCriteria.getIsOverSea() != null) {
            if (searchCriteria.getIsOverSea().intValue() == 1) {
                staticBadgeOptions.get(1).setChecked(true);
            }
            isOverSea = searchCriteria.getIsOverSea();
        }
        if (searchCriteria.getIssale() != null) {
            if (searchCriteria.getIssale().intValue() == 1) {
                staticBadgeOptions.get(0).setChecked(true);
            }
            issale = searchCriteria.getIssale();
        }

        if (isOverSea != null) {
            boolean shouldAddOverSea = true;
            for (FilterOption filterOption : filterItems) {
                if (filterOption.getType() == FilterOption.FilterOptionType.ISOVERSEA) {
                    shouldAddOverSea = false;
                }
            }

            if (shouldAddOverSea) {
                FilterOption overseaItem = new FilterOption(StringUtils2.getLocalizedString("LB_OVERSEAS"), 1,
                        FilterOption.FilterOptionType.ISOVERSEA, -97);
                filterItems.add(overseaItem);
            }
        } else {
            Iterator<FilterOption> i = filterItems.iterator();
            while (i.hasNext()) {
                FilterOption filterOption = i.next();
                if (filterOption.getType() == FilterOption.FilterOptionType.ISOVERSEA) {
                    i.remove();
                }
            }
        }

        if (issale != null) {
            boolean shouldAddSaleTag = true;
            for (FilterOption filterOption : filterItems) {
                if (filterOption.getType() == FilterOption.FilterOptionType.ISSALE) {
                    shouldAddSaleTag = false;
                }
            }
            if (shouldAddSaleTag) {
                FilterOption saleItem = new FilterOption(StringUtils2.getLocalizedString("LB_CA_DISCOUNT"), 0,
                        FilterOption.FilterOptionType.ISSALE, -98);
                filterItems.add(saleItem);
            }
        } else {
            Iterator<FilterOption> i = filterItems.iterator();
            while (i.hasNext()) {
                FilterOption filterOption = i.next();
                if (filterOption.getType() == FilterOption.FilterOptionType.ISSALE) {
                    i.remove();
                }
            }
        }

    }

    /**
     * Offers only badges with an id above 0. An item is checked when a criteria badge id equals
     * allBadges at the same position. Afterwards, a selected BADGE chip stays enabled only if its
     * id is still in allBadges; chips that are not selected are always enabled.
     */
    private void buildBadges() {

        if (badgeOptions != null) {
            badgeOptions.clear();
        }

        if (filterAdapter != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.setItems(filterGroups);
                }
            });
        }

        if (allBadges != null) {
            for (Badge badge : allBadges) {
                if (badge.getBadgeId().intValue() > 0) {
                    FilterItem2<Badge> item = new FilterItem2<Badge>(badge);
                    badgeOptions.add(item);
                }
            }
        }
        selectedBadges = searchCriteria.getBadgeid();
        if (selectedBadges != null) {
            for (int i = 0; i < selectedBadges.size(); i++) {
                for (int j = 0; j < badgeOptions.size(); j++) {
                    if (selectedBadges.get(i).getBadgeId().intValue() == allBadges.get(j).getBadgeId().intValue()) {
                        badgeOptions.get(j).setChecked(true);
                        break;
                    }
                }
            }
        }

        for (FilterOption filterItem : filterItems) {
            if (filterItem.getType() == FilterOption.FilterOptionType.BADGE) {
                boolean found = false;
                if (filterItem.isSelected()) {
                    for (Badge badge : allBadges) {
                        if (filterItem.getSortOrder() == badge.getBadgeId().intValue()) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    found = true;
                }
                filterItem.setEnabled(found);
            }
        }
    }

    /**
     * Sets the counter to 0 and then fires all six fetches. Each successful callback increments
     * loadedCount, and the one that brings it to 6 starts LoadDataTask. A failure does not
     * increment it, so that round never rebuilds.
     */
    private void startLoading() {
        loadedCount = 0;
        fetchCategories();
        fetchBrands();
        fetchBadges();
        fetchColors();
        fetchMerchants();
        fetchSizes();
    }

    /**
     * Runs on the thread pool rather than the default serial executor. ProgressWaitTask is started
     * with execute() and loops until loading is false, and it is this task that clears loading, so
     * queueing it behind ProgressWaitTask would leave both waiting.
     */
    private void runLoadTask() {
        LoadDataTask loadDataTask = new LoadDataTask(FilterActivity.this);
        loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Called by ProgressWaitTask when its loop ends. It fills the bar to its maximum, fades it out
     * over 500 ms, and then hides both the bar and the background overlay.
     */
    private void animateProgressOut() {
        if (progressBar != null) {
            progressBar.setMax(650);
            progressBar.setProgress(650);

            ViewAnimator.fadeOut(progressBar, 500, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if ((progressBar != null) && (bgView != null)) {
                        progressBar.setVisibility(View.INVISIBLE);
                        bgView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Loads both bounds from the criteria into the fields and into group 3, then lets
     * updatePriceItem add, rename or drop the price chip. Group 3 must already exist.
     */
    private void restorePrice() {
        priceFrom = searchCriteria.getPricefrom();
        priceTo = searchCriteria.getPriceTo();
        filterGroups.get(3).setStartValue(priceFrom);
        filterGroups.get(3).setEndValue(priceTo);
        updatePriceItem();
    }

    /**
     * Does nothing when the criteria has no brands. Otherwise it adopts them as the selection and
     * shows their joined names as the hint for group 4. Only on the first load with no saved chips
     * does it create one BRAND chip per brand; a brand without a name takes the name of the
     * allBrands entry with the same id.
     */
    private void restoreBrands() {
        List<Brand> filterBrands = searchCriteria.getBrandid();
        if ((filterBrands != null) && (!filterBrands.isEmpty())) {
            selectedBrands = filterBrands;
            if ((selectedBrands != null) && (!selectedBrands.isEmpty())) {
                filterGroups.get(4).setHint(FilterUtils.joinBrandNames(allBrands, selectedBrands));
            }
            if (firstLoad && fromScratch) {
                for (int i = 0; i < selectedBrands.size(); i++) {
                    Brand brand = selectedBrands.get(i);
                    String name = brand.getBrandName();
                    if (TextUtils.isEmpty(name)) {
                        for (Brand b : allBrands) {
                            if (brand.getBrandId().intValue() == b.getBrandId().intValue()) {
                                brand = b;
                            }
                        }
                        name = brand.getBrandName();
                    }
                    FilterOption item = new FilterOption(name, i, FilterOption.FilterOptionType.BRAND,
                            brand.getBrandId());
                    filterItems.add(item);
                }
            }
        }
    }

    /**
     * A chip's name is taken in this order: merchant name, company name, then the same two fields
     * of the allMerchants entry with the same id. A merchant still without a name gets no chip, so
     * such a merchant stays selected but shows no chip.
     */
    private void restoreMerchants() {
        List<Merchant> filterMerchants = searchCriteria.getMerchantid();
        if ((filterMerchants != null) && (!filterMerchants.isEmpty())) {
            selectedMerchants = filterMerchants;
            if ((selectedMerchants != null) && (!selectedMerchants.isEmpty())) {
                filterGroups.get(8).setHint(FilterUtils.joinMerchantNames(allMerchants, selectedMerchants));
            }

            if (firstLoad && fromScratch) {
                for (int i = 0; i < selectedMerchants.size(); i++) {
                    Merchant merchant = selectedMerchants.get(i);
                    String name = merchant.getMerchantName();
                    if (TextUtils.isEmpty(name))
                        name = merchant.getMerchantCompanyName();
                    if (TextUtils.isEmpty(name) && allMerchants != null && allMerchants.size() > 0) {
                        for (Merchant b : allMerchants) {
                            if (merchant.getMerchantId() == b.getMerchantId()) {
                                merchant = b;
                            }
                        }
                        name = merchant.getMerchantName();
                        if (TextUtils.isEmpty(name))
                            name = merchant.getMerchantCompanyName();
                    }

                    FilterOption item = new FilterOption(name, i, FilterOption.FilterOptionType.MERCHANT,
                            merchant.getMerchantId());
                    if (!TextUtils.isEmpty(name))
                        filterItems.add(item);
                }
            }

        }
    }

    /**
     * A selected CATEGORY chip is enabled only when its sortOrder is found as an id in
     * categoryOptions; a chip that is not selected is enabled regardless. On the first load with
     * no saved chips, chips are created only for categories with an id above 0 and a non-empty
     * name.
     */
    private void restoreCategories() {
        List<Category> filterCategories = searchCriteria.getCategoryid();
        if ((filterCategories != null) && (!filterCategories.isEmpty())) {
            selectedCategories = filterCategories;
            if ((selectedCategories != null) && (!selectedCategories.isEmpty())) {
                for (FilterOption filterOption : filterItems) {
                    if (filterOption.getType() == FilterOption.FilterOptionType.CATEGORY) {
                        filterOption.setEnabled(false);
                        if (!filterOption.isSelected()) {
                            filterOption.setEnabled(true);
                        } else {
                            Category category = ListFilters.findCategoryById(categoryOptions, filterOption.getSortOrder());
                            if (category != null) {
                                filterOption.setEnabled(true);
                            }
                        }
                    }
                }
                filterGroups.get(5).setHint(FilterUtils.joinCategoryNames(categoryOptions, selectedCategories));
            }
            if (firstLoad && fromScratch) {
                for (int i = 0; i < selectedCategories.size(); i++) {
                    Category category = selectedCategories.get(i);
                    FilterOption item = new FilterOption(category.getCategoryName(), i,
                            FilterOption.FilterOptionType.CATEGORY, category.getCategoryId());
                    if ((category.getCategoryId() > 0) && (!TextUtils.isEmpty(category.getCategoryName()))) {
                        filterItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Same enabling rule as for categories, checked against colorOptions by id. On the first load
     * with no saved chips, every selected color gets a chip, named or not.
     */
    private void restoreColors() {
        List<Color> filterColors = searchCriteria.getColorid();
        if ((filterColors != null) && (!filterColors.isEmpty())) {
            selectedColors = filterColors;
            if ((selectedColors != null) && (!selectedColors.isEmpty())) {
                for (FilterOption filterOption : filterItems) {
                    if (filterOption.getType() == FilterOption.FilterOptionType.COLOR) {
                        filterOption.setEnabled(false);
                        if (!filterOption.isSelected()) {
                            filterOption.setEnabled(true);
                        } else {
                            for (Color c : colorOptions) {
                                if (filterOption.getSortOrder() == c.getColorId().intValue()) {
                                    filterOption.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                filterGroups.get(6).setHint(FilterUtils.joinColorNames(colorOptions, selectedColors));
            }
            if (firstLoad && fromScratch) {
                for (int i = 0; i < selectedColors.size(); i++) {
                    Color color = selectedColors.get(i);
                    FilterOption item = new FilterOption(color.getColorName(), i, FilterOption.FilterOptionType.COLOR,
                            color.getColorId());
                    filterItems.add(item);
                }
            }
        }
    }

    /**
     * Same enabling rule, checked against sizeOptions, with the hint on group 7. Chips are created
     * only on the first load with no saved chips.
     */
    private void restoreSizes() {
        List<Size> filterSizes = searchCriteria.getSizeid();
        if ((filterSizes != null) && (!filterSizes.isEmpty())) {
            selectedSizes = filterSizes;
            if ((selectedSizes != null) && (!selectedSizes.isEmpty())) {
                for (FilterOption filterOption : filterItems) {
                    if (filterOption.getType() == FilterOption.FilterOptionType.SIZE) {
                        filterOption.setEnabled(false);
                        if (!filterOption.isSelected()) {
                            filterOption.setEnabled(true);
                        } else {
                            for (Size s : sizeOptions) {
                                if (filterOption.getSortOrder() == s.getSizeId().intValue()) {
                                    filterOption.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                filterGroups.get(7).setHint(FilterUtils.joinSizeNames(sizeOptions, selectedSizes));
            }
            if (firstLoad && fromScratch) {
                for (int i = 0; i < selectedSizes.size(); i++) {
                    Size size = selectedSizes.get(i);
                    FilterOption item = new FilterOption(size.getSizeName(), i, FilterOption.FilterOptionType.SIZE,
                            size.getSizeId());
                    filterItems.add(item);
                }
            }
        }
    }

    /**
     * Returns null for a null list or an index outside it, so callers work even before
     * LoadDataTask has built the groups.
     */
    private DetailItem getGroupAt(int index) {
        if (filterGroups == null) {
            return null;
        }
        if ((index < 0) || (index >= filterGroups.size())) {
            return null;
        }
        return filterGroups.get(index);
    }

    /**
     * A null value is shown as an empty hint rather than passed through to the group.
     */
    private void setGroupValue(int groupIndex, String value) {
        DetailItem group = getGroupAt(groupIndex);
        if (group != null) {
            group.setHint(value != null ? value : "");
        }
    }

    /**
     * Runs only before the first LoadDataTask finishes, so the nine groups are created once in the
     * fixed order that the rest of the class indexes by number. The third argument of the brand
     * group is false when the search type is BRAND, and that of the merchant group is false when
     * it is MERCHANT.
     */
    void buildFilterGroups() {
        if (firstRun) {
            SearchCriteria.SearchType searchType = searchCriteria.getSearchType();

            filterGroups.add(new DetailItem(filterItems));
            filterGroups.add(new DetailItem(badgeOptions, DetailItem.DetailItemType.BADGET_TYPE));
            filterGroups.add(new DetailItem(staticBadgeOptions, DetailItem.DetailItemType.STATIC_BADGET_TYPE));
            filterGroups.add(new DetailItem(priceFrom, priceTo));//Price should sit at index 3
            filterGroups.add(new DetailItem(LB_CA_BRAND, "", (searchType != SearchCriteria.SearchType.BRAND)));
            filterGroups.add(new DetailItem(LB_CA_CATEGORY, "", true));
            filterGroups.add(new DetailItem(LB_CA_COLOUR, "", true));
            filterGroups.add(new DetailItem(LB_CA_SIZE, "", true));

            filterGroups.add(new DetailItem(LB_CA_MERCHANT, "",
                    (searchType != SearchCriteria.SearchType.MERCHANT)));
        }
    }

    /**
     * Goes through setGroupValue, so when groups are missing the hints are skipped without an
     * exception.
     */
    private void refreshGroupValues() {
        if (filterGroups == null) {
            return;
        }
        setGroupValue(4, FilterUtils.joinBrandNames(allBrands, selectedBrands));
        setGroupValue(5, FilterUtils.joinCategoryNames(categoryOptions, selectedCategories));
        setGroupValue(6, FilterUtils.joinColorNames(colorOptions, selectedColors));
        setGroupValue(7, FilterUtils.joinSizeNames(sizeOptions, selectedSizes));
        setGroupValue(8, FilterUtils.joinMerchantNames(allMerchants, selectedMerchants));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK changes nothing. Otherwise the fields are first reloaded
        // from the working criteria, then the criteria takes the sub-screen's returned copy, and
        // the selected lists are read again from it.
        if (resultCode == Activity.RESULT_OK) {
            loadFromSearch();

            Bundle bundleExtra = data.getBundleExtra("result");
            if (bundleExtra.containsKey("SEARCH_INSTANCE_CRITERIA_KEY")) {
                searchCriteria.copyFrom((SearchCriteria) bundleExtra.getSerializable("SEARCH_INSTANCE_CRITERIA_KEY"));

                //Update Criteria
                selectedBrands = searchCriteria.getBrandid();
                selectedCategories = searchCriteria.getCategoryid();
                selectedColors = searchCriteria.getColorid();
                selectedSizes = searchCriteria.getSizeid();
                selectedMerchants = searchCriteria.getMerchantid();

                //We must have category
                if (selectedCategories == null || selectedCategories.isEmpty()) {
                    selectedCategories = new ArrayList<Category>();
                    selectedCategories.addAll(originalCriteria.getCategoryid());
                }
            }

            // Buffers one submit track per selected entity for the group that returned, chosen by
            // the request code from filterTagClickListener.
            switch (requestCode) {
                case 1234:
                    if (selectedBrands != null) {
                        for (Brand item : selectedBrands) {
                            Track track = new Track(AnalyticsApi.Type.Action)
                                    .setViewKey(getViewKey())
                                    .setActionTrigger("Submit")
                                    .setSourceType(ActionElement.VIEW)
                                    .setSourceRef("PLP-Filter-Brand")
                                    .setTargetType(ActionElement.BRAND)
                                    .setTargetRef(item.getBrandId() == null ? null : item.getBrandId().toString());
                            getTracks().add(track);
                        }
                    }
                    break;
                case 1235:
                    for (Category category : selectedCategories) {
                        Track track = new Track(AnalyticsApi.Type.Action)
                                .setViewKey(getViewKey())
                                .setActionTrigger("Submit")
                                .setSourceType(ActionElement.VIEW)
                                .setSourceRef("PLP-Filter-Category")
                                .setTargetType(ActionElement.CATEGORY)
                                .setTargetRef(category.getCategoryId() == null ? null : category.getCategoryId().toString());
                        getTracks().add(track);
                    }
                    break;
                case 1236:
                    if (selectedColors != null) {
                        for (Color item : selectedColors) {
                            Track track = new Track(AnalyticsApi.Type.Action)
                                    .setViewKey(getViewKey())
                                    .setActionTrigger("Submit")
                                    .setSourceType(ActionElement.VIEW)
                                    .setSourceRef("PLP-Filter-Color")
                                    .setTargetType(ActionElement.COLOR)
                                    .setTargetRef(item.getColorId() == null ? null : item.getColorId().toString());
                            getTracks().add(track);
                        }
                    }
                    break;
                case 1237:
                    if (selectedSizes != null) {
                        for (Size item : selectedSizes) {
                            Track track = new Track(AnalyticsApi.Type.Action)
                                    .setViewKey(getViewKey())
                                    .setActionTrigger("Submit")
                                    .setSourceType(ActionElement.VIEW)
                                    .setSourceRef("PLP-Filter-Size")
                                    .setTargetType(ActionElement.SIZE)
                                    .setTargetRef(item.getSizeId() == null ? null : item.getSizeId().toString());
                            getTracks().add(track);
                        }
                    }
                    break;
                case 1238:
                    if (selectedMerchants != null) {
                        for (Merchant item : selectedMerchants) {
                            Track track = new Track(AnalyticsApi.Type.Action)
                                    .setViewKey(getViewKey())
                                    .setActionTrigger("Submit")
                                    .setSourceType(ActionElement.VIEW)
                                    .setSourceRef("PLP-Filter-Merchant")
                                    .setTargetType(ActionElement.MERCHANT)
                                    .setTargetRef(String.valueOf(item.getMerchantId()));
                            getTracks().add(track);
                        }
                    }
                    break;
            }

            // Refreshes all five hints and not only the one for the returned group, because
            // copyFrom may have changed any of them. Each access needs groups 4 to 8 to exist.
            filterGroups.get(4).setHint(FilterUtils.joinBrandNames(allBrands, selectedBrands));
            filterGroups.get(5).setHint(FilterUtils.joinCategoryNames(categoryOptions, selectedCategories));
            filterGroups.get(6).setHint(FilterUtils.joinColorNames(colorOptions, selectedColors));
            filterGroups.get(7).setHint(FilterUtils.joinSizeNames(sizeOptions, selectedSizes));
            filterGroups.get(8).setHint(FilterUtils.joinMerchantNames(allMerchants, selectedMerchants));

            lastResultCode = requestCode;
            refreshSearch();
        }
    }

    /**
     * Counts as a change when a price bound is set to something other than 0 or 10000, either
     * static flag is set, or any badge is selected. Example: priceFrom 200 triggers a second
     * search on a clone, page 1 of 100, whose aggregations and styles are stored in ZoneStyleCache
     * before the options load. With no change, the cached aggregations and styles are put back
     * instead.
     */
    private void applyAggregations(Aggregations aggregations) {
        this.aggregations = aggregations;
        boolean isChanged = (priceFrom != null && priceFrom != 0) || (priceTo != null && priceTo != 10000) || isOverSea != null || issale != null || (selectedBadges != null && selectedBadges.size() != 0);
        if (isChanged) {
            // The clone is sent so the search request does not share the working criteria object.
            SearchRequests.buildSearchRequest(searchCriteria.getClonedInstance(), 1, 100).enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<SearchResponse> response) {
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(response.body().getAggregations());
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(response.body().getPageData());
                    startLoading();
                }
            });
        } else {
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedAggregations());
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedStyles());
            startLoading();
        }
    }

    /**
     * Keeps the count for okButtonClick and shows it between the two localized fragments.
     */
    @SuppressLint("SetTextI18n")
    private void showProductCount(int totalProducts) {
        productCount = totalProducts;
        if (textViewProductNumber != null) {
            textViewProductNumber.setText(
                    String.format("%s%d%s", LB_CA_NUM_PRODUCTS_1, totalProducts, LB_CA_NUM_PRODUCTS_2));
        }
    }

    @Override
    public Track createViewTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setViewLocation("PLP-Filter")
                .setViewType("Product");
    }

    /**
     * Publishes the working criteria under its key and returns the last shown count together with
     * the chip count. It then records every buffered track before finishing.
     */
    @OnClick
    public void okButtonClick() {
        SearchCriteriaRegistry.getInstance().updateCriteria(searchCriteriaKey, searchCriteria);

        Intent intent = new Intent();
        intent.putExtra("ARG_TOTAL_PRODUCT", productCount);
        intent.putExtra("FILTER_NUMBER", filterItems.size());
        setResult(RESULT_OK, intent);

        Track ok = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Submit")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("PLP");
        getTracks().add(ok);

        for (Track track : tracks) {
            if (track instanceof Track) {
                AnalyticsManager.getInstance().record(track);
            }
        }
        finish();
    }

    /**
     * Unlike the other fetches, this one narrows the options with the aggregations field set by
     * applyAggregations rather than with ZoneStyleCache.
     */
    private void fetchBadges() {
        ServiceProvider.getInstance().getSearchApi().getBadges().enqueue(new ApiCallback<List<Badge>>(FilterActivity.this, true, false) {
            @Override
            public void onSuccess(Response<List<Badge>> response) {
                List badges = aggregations != null ? aggregations.getBadgeArray() : null;
                allBadges = ListFilters.filterBadges(response.body(), badges);
                // A selected badge without a name is replaced in the criteria list at the same
                // index by the full badge found by id. This relies on selectedBadges and the
                // criteria's badge list having the same positions.
                if (selectedBadges != null) {
                    for (int i = 0; i < selectedBadges.size(); i++) {
                        if (selectedBadges != null && selectedBadges.get(i).getBadgeName() == null) {
                            Badge badge = ListFilters.findBadge(allBadges, selectedBadges.get(i).getBadgeId().intValue());
                            if (badge != null) {
                                searchCriteria.getBadgeid().set(i, badge);
                            }
                        }
                    }
                }

                loadedCount++;
                if (loadedCount == 6) {
                    runLoadTask();
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable error) {
                loading = false;
                super.onThrowable(error);
            }
        });
    }

    private void fetchMerchants() {
        // Loads merchants for Zone.All and narrows them to the merchant ids in the zone's cached
        // aggregations. Only a successful load is handled here.
        MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(List<Merchant> merchants) {
                List merchantIds = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null ? ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getMerchantArray() : null;
                allMerchants = ListFilters.filterMerchants(merchants, merchantIds);
                if (selectedMerchants != null) {
                    for (int i = 0; i < selectedMerchants.size(); i++) {
                        if (selectedMerchants.get(i).getMerchantName() == null) {
                            Merchant merchant = ListFilters.findMerchant(allMerchants, selectedMerchants.get(i).getMerchantId());
                            if (merchant != null) {
                                searchCriteria.getMerchantid().set(i, merchant);
                            }
                        }
                    }
                }

                loadedCount++;
                if (loadedCount == 6) {
                    runLoadTask();
                }

            }
        }, MerchantRepository.Zone.All);
    }

    private void fetchCategories() {
        categoryListener = new CategoryCache.Callback() {
            @Override
            public void onSuccess(List<Category> categoryOptions) {
                List categoryIds = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null ? ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getCategoryArray() : null;
                // Categories are narrowed by the aggregation ids and by a GenderCategoryMatcher
                // built from a keyword check on the criteria.
                FilterActivity.this.categoryOptions = ListFilters.filterCategories(categoryOptions, categoryIds,
                        new ListFilters.GenderCategoryMatcher(searchCriteria.containKeyword("男")), false);
                if (selectedCategories != null) {
                    for (int i = 0; i < selectedCategories.size(); i++) {
                        if (selectedCategories.get(i).getCategoryName() == null) {
                            Category category = ListFilters.findCategoryById(FilterActivity.this.categoryOptions,
                                    selectedCategories.get(i).getCategoryId());
                            // The index is checked against the criteria list size before the
                            // name-filled category is written, because the selected list and the
                            // criteria list can differ in length.
                            if ((category != null) && (searchCriteria.getCategoryid().size() > i)) {
                                searchCriteria.getCategoryid().set(i, category);
                            }
                        }
                    }
                }

                FilterActivity.this.loadedCount++;
                if (FilterActivity.this.loadedCount == 6) {
                    runLoadTask();
                }
            }

            // A failure does not count toward loadedCount, so LoadDataTask does not run this
            // round; clearing loading ends the ProgressWaitTask loop.
            @Override
            public void onFailure() {
                loading = false;
            }
        };
        CategoryCache.getInstance().loadAllCategories(categoryListener);
    }

    private void fetchBrands() {
        BrandCache.getInstance().refreshBrands(new BrandCache.BrandListCallback() {
            @Override
            public void onBrands(List<Brand> brands) {
                List brandIds = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null ? ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getBrandArray() : null;
                allBrands = ListFilters.filterBrands(brands, brandIds);
                if (selectedBrands != null) {
                    for (int i = 0; i < selectedBrands.size(); i++) {
                        if (selectedBrands.get(i).getBrandName() == null) {
                            Brand brand = ListFilters.findBrand(allBrands, selectedBrands.get(i).getBrandId().intValue());
                            if (brand != null) {
                                searchCriteria.getBrandid().set(i, brand);
                            }
                        }
                    }
                }

                loadedCount++;
                if (loadedCount == 6) {
                    runLoadTask();
                }
            }

            // As with categories, an error leaves loadedCount short of 6 and clears loading.
            @Override
            public void onError(Throwable t) {
                loading = false;
            }
        });
    }

    private void fetchColors() {
        ServiceProvider.getInstance().getSearchApi().getColors(100).enqueue(new ApiCallback<List<Color>>(FilterActivity.this, true, false) {
            @Override
            public void onSuccess(Response<List<Color>> response) {
                // Narrowed by the zone's aggregation color ids. A selected color without a name is
                // replaced in the criteria at the same index by the full color.
                List colorIds = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null ? ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getColorArray() : null;
                colorOptions = ListFilters.filterColors(response.body(), colorIds);
                if (selectedColors != null) {
                    for (int i = 0; i < selectedColors.size(); i++) {
                        if (selectedColors.get(i).getColorName() == null) {
                            Color color = ListFilters.findColor(colorOptions, selectedColors.get(i).getColorId().intValue());
                            if (color != null) {
                                searchCriteria.getColorid().set(i, color);
                            }
                        }
                    }
                }
                loadedCount++;
                if (loadedCount == 6) {
                    runLoadTask();
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable error) {
                loading = false;
                super.onThrowable(error);
            }
        });
    }

    private void fetchSizes() {
        ServiceProvider.getInstance().getSearchApi().getSizes(9999).enqueue(new ApiCallback<List<Size>>(FilterActivity.this, true, false) {
            @Override
            public void onSuccess(Response<List<Size>> response) {
                // Narrowed by the zone's aggregation size ids. Selected sizes without a name are
                // filled in the same way as colors.
                List sizeIds = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null ? ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getSizeArray() : null;
                sizeOptions = ListFilters.filterSizes(response.body(), sizeIds);
                if (selectedSizes != null) {
                    for (int i = 0; i < selectedSizes.size(); i++) {
                        if (selectedSizes.get(i).getSizeName() == null) {
                            Size size = ListFilters.findSize(sizeOptions, selectedSizes.get(i).getSizeId().intValue());
                            if (size != null) {
                                searchCriteria.getSizeid().set(i, size);
                            }
                        }
                    }
                }

                loadedCount++;
                if (loadedCount == 6) {
                    runLoadTask();
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable error) {
                loading = false;
                super.onThrowable(error);
            }
        });
    }

    /**
     * Writes every field into the criteria, with price bounds passed through clampPrice, before
     * searching page 1 with 100 per page. On success, applyAggregations starts the option reload,
     * and the count is computed from the same response.
     */
    private void refreshProductCount() {
        searchCriteria.setQueryString(getQueryString());

        searchCriteria.setPricefrom(getPriceFrom());
        searchCriteria.setPriceTo(getPriceTo());
        searchCriteria.setBrandid(getSelectedBrands());
        searchCriteria.setCategory(getSelectedCategories());
        searchCriteria.setColorid(getSelectedColors());
        searchCriteria.setSizeid(getSelectedSizes());
        searchCriteria.setBadgeid(selectedBadges);
        searchCriteria.setMerchantid(getSelectedMerchants());
        searchCriteria.setIssale(issale);
        searchCriteria.setIsOverSea(isOverSea);
        searchCriteria.updateSelectedFilterItems(filterItems);

        SearchRequests.buildSearchRequest(searchCriteria, 1, 100).enqueue(new ApiCallback<SearchResponse>(this) {
            @Override
            public void onSuccess(Response<SearchResponse> response) {
                applyAggregations(response.body().getAggregations());
                int total = response.body().getHitsTotal();
                List<Style> productStyles = response.body().getPageData();

                //Subtract every style that does not match the filter color or is not purchasable
                for (Style style : productStyles) {
                    // With colors selected, a style counts only if one of its product colors
                    // matches a selected color id and is purchasable. With no colors selected, the
                    // style itself must be purchasable.
                    if (searchCriteria != null && searchCriteria.getColorid() != null && !searchCriteria.getColorid().isEmpty()) {
                        boolean isStyleAvailable = false;
                        for (Color color : searchCriteria.getColorid()) {
                            if (color != null && color.getColorId() != null) {
                                if (style.getColorList() != null && !style.getColorList().isEmpty()) {
                                    for (ProductColor productColor : style.getColorList()) {
                                        if (color.getColorId().equals(productColor.getColorId()) && StyleAvailability.isColorPurchasable(style, productColor)) {
                                            isStyleAvailable = true;
                                        }
                                    }
                                }
                            }
                        }

                        if(isStyleAvailable) {
                            continue;
                        }
                    } else {
                        if (StyleAvailability.isColorPurchasable(style, null)) {
                            continue;
                        }
                    }

                    total--;
                }

                showProductCount(total);
            }

            @Override
            public void onThrowable(@NonNull Throwable error) {
                loading = false;
                super.onThrowable(error);
            }
        });
    }

    /**
     * Starting the task runs onPreExecute on this thread right away, so loading is already true
     * when the search request is sent.
     */
    private void refreshSearch() {
        ProgressWaitTask waitTask = new ProgressWaitTask(FilterActivity.this);
        waitTask.execute(100);
        this.refreshProductCount();
    }

    private String getQueryString() {
        return searchCriteria.getQueryString();
    }

    /**
     * Treats 0 and 10000 the same as no bound. Examples: 0 and 10000 give null, 500 stays 500.
     */
    private Integer clampPrice(Integer sourceValue) {
        if (sourceValue == null) {
            return null;
        }
        if (sourceValue == 10000) {
            return null;
        }
        if (sourceValue == 0) {
            return null;
        }
        return sourceValue;
    }

    private Integer getPriceFrom() {
        return this.clampPrice(this.priceFrom);
    }

    private Integer getPriceTo() {
        return this.clampPrice(this.priceTo);
    }

    private List<Merchant> getSelectedMerchants() {
        return selectedMerchants;
    }

    private List<Brand> getSelectedBrands() {
        return selectedBrands;
    }

    private List<Category> getSelectedCategories() {
        return selectedCategories;
    }

    private List<Color> getSelectedColors() {
        return selectedColors;
    }

    private List<Size> getSelectedSizes() {
        return selectedSizes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.action_reset) {
            resetFilters();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Replaces the working criteria with a clone of the original, restores the cached aggregations
     * and clears the saved chips. It then rebuilds the chips and selections through
     * initFilterItems, which ends in refreshSearch, and rewrites the hints.
     */
    @SuppressLint("SetTextI18n")
    private void resetFilters() {
        this.resetting = true;
        searchCriteria = originalCriteria.getClonedInstance();
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setAggregations(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getCachedAggregations());

        searchCriteria.updateSelectedFilterItems(new ArrayList<>());

        Track reset = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Reset")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("PLP-Filter");

        getTracks().add(reset);

        this.initFilterItems();
        this.refreshGroupValues();
    }


    /**
     * Skipped while selectedCount is above 0, which syncPriceAndFlags prevents by setting it to 0.
     * Saved chips and every id list are merged and distributed by FilterUtils.addFilterItems into
     * the chip list and the per-type selected lists. Example: one saved chip plus two category ids
     * gives a count of 3. No saved chips sets fromScratch.
     */
    private void initFilterItems() {
        if (selectedCount > 0) {
            return;
        }
        if (filterItems != null) {
            filterItems.clear();
        } else {
            filterItems = new ArrayList<FilterOption>();
        }

        selectedCategories = new ArrayList<Category>();
        selectedBrands = new ArrayList<Brand>();
        selectedColors = new ArrayList<Color>();
        selectedSizes = new ArrayList<Size>();
        selectedBadges = new ArrayList<Badge>();
        selectedMerchants = new ArrayList<Merchant>();

        /** Get filter items from cached search criteria **/
        List selectedFilterItems = new ArrayList<>();
        if (searchCriteria.getSelectedFilterItems() != null && searchCriteria.getSelectedFilterItems().size() > 0) {
            selectedFilterItems.addAll(searchCriteria.getSelectedFilterItems());
            selectedCount += searchCriteria.getSelectedFilterItems().size();
        } else {
            //Indicate there is no previous filter
            fromScratch = true;
        }

        /** Add previous selected items from search criteria as well **/
        selectedFilterItems.addAll(searchCriteria.getCategoryid());
        selectedCount += searchCriteria.getCategoryid().size();

        selectedFilterItems.addAll(searchCriteria.getBrandid());
        selectedCount += searchCriteria.getBrandid().size();

        selectedFilterItems.addAll(searchCriteria.getColorid());
        selectedCount += searchCriteria.getColorid().size();

        selectedFilterItems.addAll(searchCriteria.getSizeid());
        selectedCount += searchCriteria.getSizeid().size();

        selectedFilterItems.addAll(searchCriteria.getBadgeid());
        selectedCount += searchCriteria.getBadgeid().size();

        selectedFilterItems.addAll(searchCriteria.getMerchantid());
        selectedCount += searchCriteria.getMerchantid().size();

        //Add selected items while criteria initialized
        if (selectedCount > 0) {
            for (FilterOptions filterOption : (List<FilterOptions>) selectedFilterItems) {
                FilterUtils.addFilterItems(selectedCategories, selectedBrands,
                        selectedColors, selectedSizes, selectedBadges, selectedMerchants, filterItems, filterOption);
            }
        }

        syncPriceAndFlags();
    }

    /**
     * Copies both flags and both bounds from the criteria, with null kept as null, and starts a
     * refresh. It then sets the counter back to 0 and snapshots the chips that Back will restore.
     */
    private void syncPriceAndFlags() {
        issale = searchCriteria.getIssale();
        isOverSea = searchCriteria.getIsOverSea();
        if (searchCriteria.getPriceTo() == null) {
            priceTo = null;
        } else {
            priceTo = searchCriteria.getPriceTo();
        }
        if (searchCriteria.getPricefrom() == null) {
            priceFrom = null;
        } else {
            priceFrom = searchCriteria.getPricefrom();
        }
        refreshSearch();

        selectedCount = 0;

        backupItems = new ArrayList<>(filterItems);
    }

    /**
     * The chip at the position is removed only if it is enabled, but its selection is cleared by
     * type either way: flags and price bounds become null, and list entries whose id equals the
     * chip's sortOrder are dropped. The affected group hint is then rewritten and the count
     * refreshed.
     */
    private void removeFilterItem(int position, int count, FilterOption.FilterOptionType filterOptionType) {
        if ((position > filterItems.size()) && (filterItems.size() == 0)) {
            return;
        }

        FilterOption filterOption = filterItems.get(position);
        if (filterOption.isEnabled()) {
            filterItems.remove(position);
        }

        DetailItem group = null;
        switch (filterOptionType) {
            case ISSALE:
                issale = null;
                break;

            case ISOVERSEA:
                isOverSea = null;
                break;

            case PRICE:
                priceFrom = null;
                priceTo = null;
                break;
            case BRAND:
                Iterator<Brand> iterator = selectedBrands.iterator();
                while (iterator.hasNext()) {
                    Brand brandItem = iterator.next();
                    if (filterOption.getSortOrder() == brandItem.getBrandId().intValue()) {
                        iterator.remove();
                    }
                }
                group = filterGroups.get(4);
                group.setHint(FilterUtils.joinBrandNames(allBrands, selectedBrands));
                break;

            // Besides dropping the category, isSelected is cleared on the option categories whose
            // parent id matches it and on every sub-category with the same id, so the category
            // screen does not reopen with it marked.
            case CATEGORY:
                Iterator<Category> itr = selectedCategories.iterator();
                while (itr.hasNext()) {
                    Category categoryItem = itr.next();
                    if (filterOption.getSortOrder() == categoryItem.getCategoryId().intValue()) {
                        categoryItem.setIsSelected(false);

                        for (Category category :
                                categoryOptions) {
                            if (category.getParentCategoryId() != null && categoryItem.getCategoryId() != null && category.getParentCategoryId().intValue() == categoryItem.getCategoryId().intValue()) {
                                category.setIsSelected(false);
                            }

                            for (Category subCategory : category.getCategoryList()) {
                                if (subCategory.getCategoryId().intValue() == categoryItem.getCategoryId().intValue()) {
                                    subCategory.setIsSelected(false);
                                }
                            }
                        }
                        itr.remove();
                    }
                }
                group = filterGroups.get(5);
                group.setHint(FilterUtils.joinCategoryNames(categoryOptions, selectedCategories));
                break;

            case SIZE:
                Iterator<Size> sIterator = selectedSizes.iterator();
                while (sIterator.hasNext()) {
                    Size sizeItem = sIterator.next();
                    if (filterOption.getSortOrder() == sizeItem.getSizeId().intValue()) {
                        sIterator.remove();
                    }
                }
                group = filterGroups.get(7);
                group.setHint(FilterUtils.joinSizeNames(sizeOptions, selectedSizes));
                break;
            case COLOR:
                Iterator<Color> cIterator = selectedColors.iterator();
                while (cIterator.hasNext()) {
                    Color colorItem = cIterator.next();
                    if (colorItem.getColorId().intValue() == filterOption.getSortOrder()) {
                        cIterator.remove();
                    }
                }
                group = filterGroups.get(6);
                group.setHint(FilterUtils.joinColorNames(colorOptions, selectedColors));
                break;
            case MERCHANT:
                Iterator<Merchant> mIterator = selectedMerchants.iterator();
                while (mIterator.hasNext()) {
                    Merchant merchantItem = mIterator.next();
                    if (filterOption.getSortOrder() == merchantItem.getMerchantId()) {
                        mIterator.remove();
                    }
                }
                group = filterGroups.get(8);
                group.setHint(FilterUtils.joinMerchantNames(allMerchants, selectedMerchants));
                break;
            case BADGE:
                Iterator<Badge> bItr = selectedBadges.iterator();
                while (bItr.hasNext()) {
                    Badge badgeItem = bItr.next();
                    if (filterOption.getSortOrder() == badgeItem.getBadgeId().intValue()) {
                        bItr.remove();
                    }
                }
                break;
        }
        refreshSearch();
    }

    /**
     * Builds the label as the currency symbol for Locale.CHINA followed by the bounds, with 0 and
     * 10000 used for a missing bound. Example: from 100 and no upper bound gives "<symbol> 100 -
     * 10000". The chip is removed when both bounds are null or are exactly 0 and 10000; otherwise
     * the existing chip is renamed, or a new one is added.
     */
    private void updatePriceItem() {

        if (filterItems == null) {
            filterItems = new ArrayList<FilterOption>();
            return;
        }

        boolean remove = (priceTo == null && priceFrom == null);
        boolean exist = false;

        String symbol = Currency.getInstance(Locale.CHINA).getSymbol(Locale.CHINA);
        String name = symbol + " " + String.valueOf(priceFrom == null ? 0 : priceFrom.intValue()) + " - " + (String.valueOf(priceTo == null ? 10000 : priceTo.intValue()));
        FilterOption priceOption = new FilterOption(name, 0, FilterOption.FilterOptionType.PRICE, -99);

        Iterator<FilterOption> itr = filterItems.iterator();
        if (priceFrom != null && priceFrom == 0 &&
                priceTo != null && priceTo == 10000) {
            remove = true;
        }
        while (itr.hasNext()) {
            FilterOption item = itr.next();
            if (item.getType() == FilterOption.FilterOptionType.PRICE) {
                item.setName(name);
                if (remove) {
                    itr.remove();
                    if (filterGroups != null && filterGroups.size() > 3) {
                        filterGroups.get(3).setStartValue(priceFrom);
                        filterGroups.get(3).setEndValue(priceTo);
                    }
                    if (filterAdapter != null) {
                        filterAdapter.setItems(filterGroups);
                    }
                    refreshSearch();
                }
                exist = true;
            }
        }

        if (remove) {
            return;
        }

        if (!exist) {
            filterItems.add(priceOption);
        }
    }


    /**
     * Points every selection field at the criteria's current lists and flags. Price bounds are
     * left unchanged.
     */
    private void loadFromSearch() {
        filterItems = searchCriteria.getSelectedFilterItems();
        selectedBrands = searchCriteria.getBrandid();
        selectedCategories = searchCriteria.getCategoryid();
        selectedColors = searchCriteria.getColorid();
        selectedSizes = searchCriteria.getSizeid();
        issale = searchCriteria.getIssale();
        isOverSea = searchCriteria.getIsOverSea();
        selectedBadges = searchCriteria.getBadgeid();
        selectedMerchants = searchCriteria.getMerchantid();
    }

    /**
     * After the default back handling, the criteria's saved chips are reset to the snapshot from
     * syncPriceAndFlags, and the styles field is written to the zone cache. The registry is not
     * updated, because okButtonClick never runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //Update all selected filter items back
        searchCriteria.updateSelectedFilterItems(backupItems);
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(styles);
    }

    /**
     * The chip's tag is a single-entry map from its position to the chip. That position is the one
     * removed from filterItems.
     */
    final void onFilterItemClosed(View v) {
        Map<Integer, FilterOption> indexKeyMap = (Map<Integer, FilterOption>) v.getTag();
        int index = (int) indexKeyMap.keySet().toArray()[0];
        removeFilterItem(index, indexKeyMap.get(index).getCount(), indexKeyMap.get(index).getType());
    }

    private Integer parsePrice(EditText editText) {
        // Returns null for a missing or empty field, otherwise the entered value
        Integer price = null;
        if(editText != null) {
            if(editText.getEditableText().length() == 0){
                return null;
            }else {
                // Integer.valueOf throws NumberFormatException for text that is not an integer.
                price = Integer.valueOf(editText.getEditableText().toString());
            }
        }
        return price;
    }

    /**
     * Creates the buffer on first use, so the listeners can add tracks at any time.
     */
    private List<Track> getTracks() {
        if (tracks == null) {
            tracks = new ArrayList<>();
        }
        return tracks;
    }

    /**
     * The source reference is the state before the tap and the target the state after. Example:
     * checked true gives "Name-UnChecked" to "Name-Checked". It is recorded at once instead of
     * being buffered.
     */
    private void recordToggleTrack(String toggleName, Boolean checked) {
        //Create Toggle track
        if(toggleName == null) {
            return;
        }
        String sourceRef = String.format("%s-%s", toggleName, checked ? "UnChecked" : "Checked");
        String targetRef = String.format("%s-%s", toggleName, checked ? "Checked" : "UnChecked");
        Track discountToggleTrack = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setTargetType(ActionElement.BUTTON)
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(discountToggleTrack);
    }

    /**
     * Every chip is set to selected and collapsed. Then the chips that match the search's own
     * scope are set back to not selected: categories, brands or merchants for those search types,
     * and every criteria value for a deep link. With fromScratch, a stable sort by the selected
     * flag puts the not-selected chips first and keeps the order inside each part.
     */
    private void markSelectedItems() {
        for (FilterOption filterOption : filterItems) {
            filterOption.setSelected(true);
            filterOption.setExpanded(false);
        }

        switch (searchCriteria.getSearchType()) {
            case CATEGORY:
                List<Category> categories = searchCriteria.getCategoryid();
                if (categories != null && categories.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        for (Category category : categories) {
                            if (filterOption.getSortOrder() == category.getCategoryId().intValue() && filterOption.getType() == FilterOption.FilterOptionType.CATEGORY) {
                                filterOption.setSelected(false);
                            }
                        }
                    }
                }
                break;
            case BRAND:
                List<Brand> brands = searchCriteria.getBrandid();
                if (brands != null && brands.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        for (Brand brand : brands) {
                            if (filterOption.getSortOrder() == brand.getBrandId().intValue() && filterOption.getType() == FilterOption.FilterOptionType.BRAND) {
                                filterOption.setSelected(false);
                            }
                        }
                    }
                }
                break;
            case MERCHANT:
                List<Merchant> merchants = searchCriteria.getMerchantid();
                if (merchants != null && merchants.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        for (Merchant merchant : merchants) {
                            if (filterOption.getSortOrder() == merchant.getMerchantId() && filterOption.getType() == FilterOption.FilterOptionType.MERCHANT) {
                                filterOption.setSelected(false);
                            }
                        }
                    }
                }
                break;
            case DEEP_LINK:
                List<Category> deepLinkCategories = searchCriteria.getCategoryid();
                List<Color> deepLinkColors = searchCriteria.getColorid();
                List<Size> deepLinkSizes = searchCriteria.getSizeid();
                List<Badge> deepLinkBadges = searchCriteria.getBadgeid();
                Integer priceMin = searchCriteria.getPricefrom();
                Integer priceMax = searchCriteria.getPriceTo();
                List<Brand> deepLinkBrands = searchCriteria.getBrandid();
                List<Merchant> deepLinkMerchants = searchCriteria.getMerchantid();

                if (deepLinkCategories != null && deepLinkCategories.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.CATEGORY) {
                            continue;
                        }
                        for (Category category : deepLinkCategories) {
                            if (filterOption.getSortOrder() == category.getCategoryId().intValue()) {
                                filterOption.setSelected(false);
                                // For a deep link, the group matching a chip found in the criteria
                                // also has its checked flag cleared. Each access checks the list
                                // size first, so an unbuilt group is skipped.
                                if (filterGroups != null && filterGroups.size() > 5) {
                                    filterGroups.get(5).setChecked(false);
                                }
                            }
                        }
                    }
                }
                if (deepLinkColors != null && deepLinkColors.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.COLOR) {
                            continue;
                        }
                        for (Color color : deepLinkColors) {
                            if (filterOption.getSortOrder() == color.getColorId().intValue()) {
                                filterOption.setSelected(false);
                                if (filterGroups != null && filterGroups.size() > 6) {
                                    filterGroups.get(6).setChecked(false);
                                }
                            }
                        }
                    }
                }

                if (deepLinkSizes != null && deepLinkSizes.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.SIZE) {
                            continue;
                        }
                        for (Size size : deepLinkSizes) {
                            if (filterOption.getSortOrder() == size.getSizeId().intValue()) {
                                filterOption.setSelected(false);
                                if (filterGroups != null && filterGroups.size() > 7) {
                                    filterGroups.get(7).setChecked(false);
                                }
                            }
                        }
                    }
                }
                if (deepLinkBadges != null && deepLinkBadges.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.BADGE) {
                            continue;
                        }
                        for (Badge badge : deepLinkBadges) {
                            if (filterOption.getSortOrder() == badge.getBadgeId().intValue()) {
                                filterOption.setSelected(false);
                            }
                        }
                    }
                }
                // Any price bound in a deep link marks every PRICE chip as not selected, whatever
                // the bound's value.
                if (priceMin != null || priceMax != null) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.PRICE) {
                            continue;
                        }
                        filterOption.setSelected(false);

                    }
                }
                if (deepLinkBrands != null && deepLinkBrands.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.BRAND) {
                            continue;
                        }
                        for (Brand brand : deepLinkBrands) {
                            if (filterOption.getSortOrder() == brand.getBrandId().intValue()) {
                                filterOption.setSelected(false);
                                if (filterGroups != null && filterGroups.size() > 4) {
                                    filterGroups.get(4).setChecked(false);
                                }
                            }
                        }
                    }
                }
                if (deepLinkMerchants != null && deepLinkMerchants.size() > 0) {
                    for (FilterOption filterOption : filterItems) {
                        if (filterOption.getType() != FilterOption.FilterOptionType.MERCHANT) {
                            continue;
                        }
                        for (Merchant merchant : deepLinkMerchants) {
                            if (filterOption.getSortOrder() == merchant.getMerchantId()) {
                                filterOption.setSelected(false);
                                if (filterGroups != null && filterGroups.size() > 8) {
                                    filterGroups.get(8).setChecked(false);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (fromScratch) {
            Collections.sort(filterItems, new Comparator<FilterOption>() {
                @Override
                public int compare(FilterOption o1, FilterOption o2) {
                    return Boolean.compare(o1.isSelected(), o2.isSelected());
                }
            });
        }
    }

    /**
     * Shows the overlay and sets the bar to 0 of 650, then advances by 20 every 20 ms while the
     * activity exists and loading is true. Updates are published only below 643. Example: after
     * 500 ms the bar shows 500. When the loop ends, the bar is faded out.
     */
    static class ProgressWaitTask extends AsyncTask<Integer, Integer, String> {
        WeakReference<FilterActivity> activityRef;

        ProgressWaitTask(FilterActivity activityContext) {
            activityRef = new WeakReference<>(activityContext);
        }

        @Override
        protected void onPreExecute() {
            if ((activityRef != null) && (activityRef.get() != null)) {
                FilterActivity activity = activityRef.get();
                activity.loading = true;
                if (activity.bgView != null) {
                    activity.bgView.setVisibility(View.VISIBLE);
                }
                progressCounter = 0;
                if (activity.progressBar != null) {
                    activity.progressBar.setMax(650);
                    activity.progressBar.setProgress(0);
                    activity.progressBar.setAlpha(1);
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Reads the loading flag written on the main thread and stops as soon as it is false
            // or the activity has been garbage collected.
            while ((activityRef != null) && (activityRef.get() != null) && (activityRef.get().loading == true)) {
                try {
                    Thread.sleep(20);
                    progressCounter += 20;
                    if (progressCounter < 643) {
                        publishProgress(progressCounter);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return "Task Completed.";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if ((activityRef != null) && (activityRef.get() != null) && (activityRef.get().progressBar != null)) {
                activityRef.get().progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if ((activityRef != null) && (activityRef.get() != null)) {
                activityRef.get().animateProgressOut();
            }
        }
    }

    /**
     * Builds groups, badges and chips, then rebinds the adapter, on the main thread through
     * publishProgress. buildFilterGroups must come first, since the restore methods index
     * filterGroups 3 to 8. markSelectedItems comes last so it sees every chip.
     */
    static class LoadDataTask extends AsyncTask<Integer, Integer, String> {
        WeakReference<FilterActivity> activityRef;

        LoadDataTask(FilterActivity activityContext) {
            activityRef = new WeakReference<FilterActivity>(activityContext);
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Only publishes progress once, which moves all the rebuilding work into onProgressUpdate
         * on the main thread.
         */
        @Override
        protected String doInBackground(Integer... params) {
            if ((activityRef != null) && (activityRef.get() != null)) {
                publishProgress(0);
            }

            return "Task Completed.";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if ((activityRef != null) && (activityRef.get() != null)) {

                activityRef.get().buildFilterGroups();
                activityRef.get().buildBadges();
                activityRef.get().buildStaticBadges();

                activityRef.get().restorePrice();
                activityRef.get().restoreBrands();
                activityRef.get().restoreCategories();
                activityRef.get().restoreColors();
                activityRef.get().restoreSizes();
                activityRef.get().restoreMerchants();

                activityRef.get().markSelectedItems();
                if (activityRef.get().filterAdapter != null) {
                    activityRef.get().filterAdapter.setItems(activityRef.get().filterGroups);
                }
                // Removes the last tip view from parentView after the adapter has been rebound.
                if ((activityRef.get().tipView != null) && (activityRef.get().parentView != null)) {
                    activityRef.get().parentView.removeView(activityRef.get().tipView);
                }
                if (activityRef.get().firstRun) {
                    activityRef.get().firstRun = false;
                }

                // After the first build, the chips assembled by the restore methods are saved into
                // the criteria, so a later onResume reloads them from there.
                if (activityRef.get().firstLoad) {
                    activityRef.get().firstLoad = false;
                    if (activityRef.get().filterItems != null) {
                        activityRef.get().searchCriteria.updateSelectedFilterItems(activityRef.get().filterItems);
                    }
                }
            }
        }

        /**
         * Clearing loading here is what ends ProgressWaitTask's loop and starts the progress bar
         * fading out.
         */
        @Override
        protected void onPostExecute(String result) {
            if ((activityRef != null) && (activityRef.get() != null)) {
                activityRef.get().loading = false;
            }
        }
    }
}
