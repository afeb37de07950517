/*
 * Lets the user choose brands for a product search. Brands from BrandCache are narrowed to the
 * current zone's brand aggregation, sorted by name and shown in a multi-choice list, with checks
 * restored from the "brandData" entry of the "selection" bundle. Each toggle keeps the FilterItem2
 * checked flags, selectedBrandItems and the shared filterItems chip list in step, and slides a tag
 * popup from the tapped row to its chip. Removing a chip also clears other filter state. OK writes
 * every filter into searchCriteria and returns it. Back restores the snapshot taken in
 * onFiltersUpdated.
 */
package com.mm.main.app.activity.storefront.filter;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.adapter.strorefront.filter.BrandFilterAdapter;
import com.mm.main.app.adapter.strorefront.filter.SelectedFiltersAdapter;
import com.mm.main.app.backpress.FilterUtils;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Size;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BrandFilterSelectionActivity extends SearchFilterActivity implements MmSearchBar.SearchBarListener {

    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.listViewFilter)
    ListView listViewFilter;
    @BindView(R.id.searchView)
    MmSearchBar searchView;
    @BindView(R.id.textViewHeader)
    TextView textViewHeader;
    @BindView(R.id.textViewProductNumber)
    TextView textViewProductNumber;
    @BindView(R.id.rvSelectedFilter)
    RecyclerView rvSelectedFilter;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.rv_emptyView)
    LinearLayout emptyLL;
    @BindView(R.id.bg_view)
    View bgView;

    @BindString(R.string.LB_CA_NUM_PRODUCTS_1)
    String LB_CA_NUM_PRODUCTS_1;

    @BindString(R.string.LB_CA_NUM_PRODUCTS_2)
    String LB_CA_NUM_PRODUCTS_2;

    /**
     * Built in onCreate over brandItems. Its getBrands() list feeds collectSelectedBrands and
     * clearBrandSelection, and its Filter does the search-bar text filtering.
     */
    private BrandFilterAdapter brandFilterAdapter;
    /**
     * Holds one FilterItem2 per shown brand, and each item's checked flag is that brand's
     * selection state. applyBrands clears and refills this same list object.
     */
    private List<FilterItem2<Brand>> brandItems;
    /**
     * Starts as the brands passed in through the intent, then setBrandSelected grows and shrinks
     * it. It can be null when the intent carries none, which is why setBrandSelected creates it
     * lazily.
     */
    private List<FilterItem2<Brand>> selectedBrandItems;

    /**
     * Handed to the chip adapter in onFiltersUpdated as its item click listener.
     */
    private View.OnClickListener itemClickListener = new BrandFilterClickListener(this);

    /**
     * Runs when the popup's slide ends. It removes the popup from parentView, collapses every
     * BRAND option so its chip draws normally, redraws the chips and hides the background overlay.
     */
    private Animator.AnimatorListener animatorEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            parentView.removeView(tagPopupView);
            for (FilterOption filterOption : filterItems) {
                if (filterOption.getType() == FilterOption.FilterOptionType.BRAND) {
                    filterOption.setExpanded(false);
                }
            }
            if (selectedFiltersAdapter != null)
                selectedFiltersAdapter.setSelectedFilters(filterItems);

            if(bgView != null)
                bgView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    /**
     * Handed to the chip adapter. Once the chip is laid out, it starts the popup's slide from the
     * tapped row (anchorRect) to the chip.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            // Removed first, so later layout passes cannot restart the animation.
            view.removeOnLayoutChangeListener(this);
            if (tagPopupView != null) {
                Rect parentBox = new Rect();
                view.getDrawingRect(parentBox);
                // Moves the chip's bounds into parentView coordinates, the same space anchorRect
                // was measured in, so the two rects can be subtracted.
                parentView.offsetDescendantRectToMyCoords(view, parentBox);
                // i2 is the chip's right edge. If it plus the margin passes the screen width, the
                // popup is pinned to the right edge. Example: screen 1080, right edge 1050, margin
                // 40 gives 1090 > 1080, so a 200-pixel-wide popup gets left = 880.
                if (i2 + getResources().getDimensionPixelSize(R.dimen.filter_badge_item_tv_margin_left) > DensityUtils
                        .getScreenWidth()) {
                    parentBox.left = DensityUtils.getScreenWidth() - tagPopupView.getMeasuredWidth();
                }
                if (tagPopupView != null) {
                    tagPopupView.setVisibility(View.VISIBLE);
                    // The offsets passed are the vertical and horizontal distances from the tapped
                    // row to the chip.
                    ViewAnimator.slideInFromOffset(tagPopupView, animatorEndListener, 0, parentBox.top - anchorRect.top, 0,
                            parentBox.left - anchorRect.left);
                }
            }
        }
    };

    /**
     * The tapped chip's tag is a one-entry map from adapter position to FilterOption. The key is
     * used as the filterItems index to remove, and the option's count and type are passed along
     * with it.
     */
    final void onSelectedTagClicked(View view) {
        Map<Integer, FilterOption> removedFilterItem = (Map<Integer, FilterOption>) view.getTag();
        Integer adapterPosition = (Integer) removedFilterItem.keySet().toArray()[0];
        removeSelectedFilter(adapterPosition, removedFilterItem.get(adapterPosition).getCount(),
                removedFilterItem.get(adapterPosition).getType());
    }

    /**
     * setBrandSelected creates tagPopupView for the latest selection, and layoutChangeListener
     * animates it. anchorRect is the tapped row's bounds in parentView coordinates, or an empty
     * rect when the row was not on screen.
     */
    private View tagPopupView;
    private Rect anchorRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before the layout is inflated so that it applies to the inflated views.
        setTheme(R.style.AppThemeNoActionBar);
        setContentView(R.layout.activity_brand_filter_selection);

        // Views must be bound before anything below touches them. The unbinder is kept so the
        // bindings can be released later.
        this.setUnbinder(ButterKnife.bind(this));

        // Must run before loadBrands, because the brand callback reads searchCriteria's zone type.
        loadCriteriaFromIntent();

        setupToolbar();
        brandItems = new ArrayList<>();
        // The adapter starts on the empty list, and applyBrands later fills that same list.
        brandFilterAdapter = new BrandFilterAdapter(this, brandItems, -1);
        listViewFilter.setAdapter(brandFilterAdapter);
        listViewFilter.setTextFilterEnabled(false);
        listViewFilter.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        textViewHeader.setText(getIntent().getStringExtra("extra_header"));
        bindSearchBar();

        // Keeps the keyboard hidden on entry even though the search bar is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        loadBrands();
    }

    /**
     * Fetches all brands from BrandCache and keeps those allowed by the zone's brand aggregation
     * before showing them. On error the list is replaced by the empty view.
     */
    private void loadBrands() {
        BrandCache.getInstance().refreshBrands(new BrandCache.BrandListCallback() {

            @Override
            public void onBrands(List<Brand> brandsArray) {

                List<Integer> storeBrandsArray = null;
                // storeBrandsArray stays null when the zone has no aggregations, and it is then
                // passed to ListFilters.filterBrands as null.
                if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null)
                    storeBrandsArray = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getBrandArray();
                List<Brand> filteredBrands = ListFilters.filterBrands(brandsArray, storeBrandsArray);

                if (buttonOk != null) {
                    // OK is hidden only when the zone reports an empty brand list, the same case
                    // in which proceedOk does nothing. A missing list leaves the button visible.
                    buttonOk.setVisibility(storeBrandsArray != null && storeBrandsArray.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                }

                // A null result skips the sort and applyBrands. The sort uses String.compareTo,
                // which orders by character code, so uppercase initials come before lowercase
                // ones.
                if (filteredBrands != null) {
                    //sort by brand name
                    Collections.sort(filteredBrands, (o1, o2) -> o1.getBrandName().compareTo(o2.getBrandName()));
                    applyBrands(filteredBrands);
                }
            }

            @Override
            public void onError(Throwable e) {
                // These null checks cover a callback that arrives after unbind has cleared the
                // views.
                if (listViewFilter != null && emptyLL != null) {
                    listViewFilter.setVisibility(View.GONE);
                    emptyLL.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds brandItems from the sorted brands and re-checks the ones passed in as selected. It
     * then gives the list to the adapter and chooses between showing the list and the empty view.
     */
    private void applyBrands(List<Brand> brands) {
        brandItems.clear();
        if (brandFilterAdapter != null)
            brandFilterAdapter.setFilteredBrands(brandItems);

        selectedBrandItems = (List<FilterItem2<Brand>>) getIntent().getBundleExtra("selection")
                .getSerializable("brandData");

        for (Brand brand : brands) {
            brandItems.add(new FilterItem2<>(brand));
        }

        if (selectedBrandItems != null) {
            for (FilterItem2<Brand> selectedBrand : selectedBrandItems) {
                for (FilterItem2<Brand> brandItem : brandItems) {
                    // Brand ids are Integer objects, so intValue() compares their values rather
                    // than references. Only checked entries are copied, and break stops at the
                    // first brand with that id.
                    if ((selectedBrand.getValue().getBrandId().intValue() == brandItem.getValue().getBrandId().intValue()) && selectedBrand.isChecked()) {
                        brandItem.setChecked(selectedBrand.isChecked());
                        break;
                    }
                }
            }
        }

        if (brandFilterAdapter != null) {
            brandFilterAdapter.setBrands(brandItems);
            brandFilterAdapter.setFilteredBrands(brandItems);
        }

        FilterUtils.initFilterState(this);

        if (listViewFilter != null && emptyLL != null) {
            listViewFilter.setVisibility(View.VISIBLE);
            emptyLL.setVisibility(View.GONE);

            // When no brands survive filtering, the empty view replaces the list.
            if (brandItems.isEmpty()) {
                listViewFilter.setVisibility(View.GONE);
                emptyLL.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindSearchBar() {
        searchView.setMmSearchBarListener(this);
    }

    /**
     * Setup action bar
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The tap is ignored when a BRAND chip for this brand exists but is not selected. Otherwise
     * the adapter's check is flipped and the row's new state goes to setBrandSelected.
     */
    @OnItemClick(R.id.listViewFilter)
    public void onItemClicked(int position) {
        AppLogger.debug("PUS", "Brand id: " + brandItems.get(position).getValue().getBrandId());
        FilterItem2<Brand> brandItem = brandItems.get(position);
        for (FilterOption filterOption : filterItems) {
            // Options are matched to brands by comparing getSortOrder() with the brand id.
            if (filterOption.getType() == FilterOption.FilterOptionType.BRAND && filterOption.getSortOrder() == brandItem
                    .getValue().getBrandId() && !filterOption.isSelected())
                return;
        }
        listViewFilter.setItemChecked(position, listViewFilter.isItemChecked(position));
        brandFilterAdapter.toggleItem(position);
        // getChildAt takes an index among the visible children, hence the offset from the first
        // visible position. It returns null for an off-screen row, and setBrandSelected handles
        // that.
        setBrandSelected(position, brandItems.get(position).isChecked(), listViewFilter.getChildAt(
                position - listViewFilter
                        .getFirstVisiblePosition()));
    }

    /**
     * Does nothing unless the zone has a non-empty brand aggregation. Otherwise it copies all
     * filter state into searchCriteria and hands it back to the caller along with the checked
     * brands.
     */
    @OnClick(R.id.buttonOk)
    protected void proceedOk() {
        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null && ZoneStyleCache
                .forZone(searchCriteria.getZoneType()).getAggregations().getBrandArray() != null) {
            if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getBrandArray().size() == 0)
                return;
        } else
            return;

        searchCriteria.updateSelectedFilterItems(filterItems);
        // The inherited filter fields are written into the criteria. minPrice feeds setIssale and
        // maxPrice feeds setIsOverSea, matching how removeSelectedFilter clears them.
        brands = collectSelectedBrands();
        searchCriteria.setPricefrom(minQuantity);
        searchCriteria.setPriceTo(maxQuantity);
        searchCriteria.setBrandid(brands);
        searchCriteria.setCategory(categories);
        searchCriteria.setColorid(colors);
        searchCriteria.setSizeid(sizes);
        searchCriteria.setBadgeid(badges);
        searchCriteria.setMerchantid(merchants);
        searchCriteria.setIssale(minPrice);
        searchCriteria.setIsOverSea(maxPrice);

        ActivityUtil.hideKeyboard(this);
        // The result goes back on the launching intent as a "result" bundle. It holds the selected
        // brands under "resultData" and the criteria under "SEARCH_INSTANCE_CRITERIA_KEY".
        Intent intent = getIntent();
        Bundle resultBundle = new Bundle();
        ArrayList<Brand> selectedBrands = collectSelectedBrands();
        resultBundle.putSerializable("resultData", selectedBrands);
        resultBundle.putSerializable("SEARCH_INSTANCE_CRITERIA_KEY", searchCriteria);
        intent.putExtra("result", resultBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the checked brands in adapter order, which is name order after loadBrands. The list
     * is empty if the adapter does not exist yet.
     */
    private ArrayList<Brand> collectSelectedBrands() {
        ArrayList<Brand> brands = new ArrayList<>();
        if (brandFilterAdapter != null) {
            for (FilterItem2<Brand> brand : brandFilterAdapter.getBrands()) {
                if (brand.isChecked())
                    brands.add(brand.getValue());
            }
        }

        return brands;
    }

    /**
     * Handles the reset action. It returns early under the same zone-aggregation guard as
     * proceedOk. Otherwise it unchecks every brand and every list row, drops all BRAND chips and
     * redraws the strip.
     */
    private void clearBrandSelection() {
        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() == null
                || ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getBrandArray() == null
                || ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getBrandArray().size() == 0)
            return;

        for (FilterItem2<Brand> item : brandFilterAdapter.getBrands()) {
            item.setChecked(false);
        }
        for (int i = 0; i < listViewFilter.getCount(); i++) {
            listViewFilter.setItemChecked(i, false);
        }

        // The iterator's own remove is used, because removing from filterItems inside a for-each
        // loop would throw ConcurrentModificationException.
        for (Iterator<FilterOption> it = filterItems.iterator(); it.hasNext(); ) {
            FilterOption option = it.next();
            if (option.getType() == FilterOption.FilterOptionType.BRAND) {
                it.remove();
            }
        }
        if (selectedFiltersAdapter != null)
            selectedFiltersAdapter.setSelectedFilters(filterItems);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_brand_filter_selection, menu);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Reset is handled here, but the event still goes to super. Its result is reported to
        // VdsAgent and then returned.
        if (item.getItemId() == R.id.action_reset) {
            clearBrandSelection();
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * Applies one brand's new checked state. Selecting records the item, appends an expanded BRAND
     * option and creates the tag popup at the row. Deselecting removes the brand's options and its
     * checked selected entries. Afterwards the checked flags are re-synced from
     * selectedBrandItems, both adapters are redrawn and the strip scrolls to its end.
     */
    private void setBrandSelected(int position, boolean isSelected, View v) {
        if (selectedBrandItems == null)
            selectedBrandItems = new ArrayList<>();
        brandItems.get(position).setChecked(isSelected);
        FilterItem2<Brand> brandItem = brandItems.get(position);
        if (isSelected) {
            selectedBrandItems.add(brandItem);
            FilterOption option = new FilterOption(brandItem.getValue().getBrandName(), position, FilterOption
                    .FilterOptionType.BRAND, brandItem.getValue().getBrandId());
            filterItems.add(option);
            // The option stays expanded until animatorEndListener collapses it when the popup
            // reaches the chip.
            option.setExpanded(true);
            anchorRect = new Rect();
            // If the row view or the parent is missing, anchorRect stays an empty rect.
            if (v != null && parentView != null) {
                v.getDrawingRect(anchorRect);
                parentView.offsetDescendantRectToMyCoords(v, anchorRect);
            }
            tagPopupView = FilterUtils.createFilterItemView(parentView, brandItem.getValue().getBrandName(), anchorRect);

        } else {
            // Removes every BRAND option for this brand id, not only the first one found.
            for (Iterator<FilterOption> it = filterItems.iterator(); it.hasNext(); ) {
                FilterOption option = it.next();
                if (option.getType() == FilterOption.FilterOptionType.BRAND && option.getSortOrder() == brandItem
                        .getValue().getBrandId()) {
                    it.remove();
                }
            }

            for (Iterator<FilterItem2<Brand>> iterator = selectedBrandItems.iterator(); iterator.hasNext(); ) {
                FilterItem2<Brand> item = iterator.next();
                if (item.isChecked() && item.getValue().getBrandId().intValue() == brandItem.getValue().getBrandId().intValue()) {
                    iterator.remove();
                }
            }
        }

        // Re-checks each brandItems entry whose id matches a checked selected entry, so the list
        // agrees with selectedBrandItems.
        if (selectedBrandItems != null) {
            for (FilterItem2<Brand> selectedBrand : selectedBrandItems) {
                for (FilterItem2<Brand> brandItem2 : brandItems) {
                    if (selectedBrand.isChecked() && (selectedBrand.getValue().getBrandId().intValue() == brandItem2.getValue()
                            .getBrandId().intValue())) {
                        brandItem2.setChecked(selectedBrand.isChecked());
                        break;
                    }
                }
            }
        }
        if (selectedFiltersAdapter != null)
            selectedFiltersAdapter.setSelectedFilters(filterItems);
        if (brandFilterAdapter != null)
            brandFilterAdapter.setFilteredBrands(brandItems);
        // The scroll is posted so it runs after the RecyclerView has laid out the updated chips.
        if (rvSelectedFilter != null)
            rvSelectedFilter.post(() -> {
                if (selectedFiltersAdapter != null)
                    rvSelectedFilter.smoothScrollToPosition(selectedFiltersAdapter.getItemCount());
            });
    }

    @Override
    public void onSearchSubmitted(CharSequence filter) {

    }

    @Override
    public void onSearchTextChanged(CharSequence filter) {
        // Android's Filter runs the filtering off the main thread and then publishes the results
        // to the adapter.
        brandFilterAdapter.getFilter().filter(filter);
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    public void onSearchCleared() {
        listViewFilter.clearTextFilter();
    }

    /**
     * Rebuilds the chip strip as a horizontal RecyclerView whose adapter shares the filterItems
     * list, with removal, click and layout listeners attached. selectedFilters takes a copy of
     * filterItems as it is now, and onBackPressed restores that copy.
     */
    @Override
    public void onFiltersUpdated() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        if (rvSelectedFilter != null) {
            rvSelectedFilter.setHasFixedSize(false);
            rvSelectedFilter.setLayoutManager(layoutManager);
        }

        SelectedFiltersAdapter.OnSelectedFilterRemoveListener selectedFilterRemoveListener = (filterListSize, adapterPosition, type) -> removeSelectedFilter(filterListSize,
                adapterPosition, type);
        selectedFilters = new ArrayList<>(filterItems);
        selectedFiltersAdapter = new SelectedFiltersAdapter(filterItems);
        selectedFiltersAdapter.setListener(selectedFilterRemoveListener);
        selectedFiltersAdapter.setItemClickListener(itemClickListener);
        selectedFiltersAdapter.setLayoutChangeListener(layoutChangeListener);
        if (rvSelectedFilter != null)
            rvSelectedFilter.setAdapter(selectedFiltersAdapter);
    }

    /**
     * Removes the option at index filterListSize and clears the matching state by type. That means
     * the sale or oversea value, the price range, or the list entries whose id equals the option's
     * sort order. For BRAND the brand is also unchecked. An index outside filterItems throws
     * before anything changes.
     */
    private void removeSelectedFilter(int filterListSize, int adapterPosition, FilterOption
            .FilterOptionType filterOptionType) {
        FilterOption removedFilterItem = filterItems.get(filterListSize);
        filterItems.remove(filterListSize);
        switch (filterOptionType) {
            case ISSALE:
                minPrice = null;
                break;
            case ISOVERSEA:
                maxPrice = null;
                break;
            case PRICE:
                minQuantity = null;
                maxQuantity = null;
                break;
            case BRAND:
                for (Iterator<FilterItem2<Brand>> iterator = selectedBrandItems.iterator(); iterator.hasNext(); ) {
                    FilterItem2<Brand> item = iterator.next();
                    // A selected entry is removed only when the option id matches both it and a
                    // brand in brandItems, and that brand is then unchecked.
                    for (FilterItem2<Brand> brandItem : brandItems) {
                        if (removedFilterItem.getSortOrder() == item.getValue().getBrandId() && removedFilterItem
                                .getSortOrder() == brandItem.getValue().getBrandId()) {
                            iterator.remove();
                            brandItem.setChecked(false);
                            break;
                        }
                    }
                }
                break;
            case CATEGORY:
                for (Iterator<Category> iterator = categories.iterator(); iterator.hasNext(); ) {
                    Category category = iterator.next();
                    if (removedFilterItem.getSortOrder() == category.getCategoryId()) {
                        iterator.remove();
                    }
                }
                break;
            case SIZE:
                for (Iterator<Size> iterator = sizes.iterator(); iterator.hasNext(); ) {
                    Size size = iterator.next();
                    if (removedFilterItem.getSortOrder() == size.getSizeId()) {
                        iterator.remove();
                    }
                }
                break;
            case COLOR:
                for (Iterator<Color> iterator = colors.iterator(); iterator.hasNext(); ) {
                    Color color = iterator.next();
                    if (removedFilterItem.getSortOrder() == color.getColorId()) {
                        iterator.remove();
                    }
                }
                break;
            case MERCHANT:
                for (Iterator<Merchant> iterator = merchants.iterator(); iterator.hasNext(); ) {
                    Merchant merchant = iterator.next();
                    if (removedFilterItem.getSortOrder() == merchant.getMerchantId()) {
                        iterator.remove();
                    }
                }
                break;
            case BADGE:
                for (Iterator<Badge> iterator = badges.iterator(); iterator.hasNext(); ) {
                    Badge badge = iterator.next();
                    if (removedFilterItem.getSortOrder() == badge.getBadgeId()) {
                        iterator.remove();
                    }
                }
                break;
        }

        if (selectedFiltersAdapter != null)
            selectedFiltersAdapter.setSelectedFilters(filterItems);
        if (brandFilterAdapter != null)
            brandFilterAdapter.setFilteredBrands(brandItems);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Puts the snapshot from onFiltersUpdated back into the criteria, discarding any chip
        // changes made since.
        searchCriteria.updateSelectedFilterItems(selectedFilters);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit transition on every way this screen finishes, including proceedOk.
        ActivityUtil.disableActivityTransition(this);
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before super tears the activity down.
        if (listViewFilter != null)
            listViewFilter.setAdapter(null);

        super.onDestroy();
    }
}
