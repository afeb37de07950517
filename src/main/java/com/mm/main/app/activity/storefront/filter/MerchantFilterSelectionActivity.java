/*
 * Lets the user pick merchants as a search filter and returns the updated search criteria.
 * loadMerchants fetches merchants, keeps the ones listed in the zone's merchant aggregation, sorts
 * them by name, and rebuilds merchantGroups, re-checking any that were picked before. Each tap
 * toggles a merchant and keeps three structures in step: merchantGroups (every row),
 * selectedMerchantGroups (picked rows) and the inherited filterItems chip list shown in
 * rvSelectedFilter. A newly checked merchant also gets a floating badge that slides from its row
 * to its chip. The OK button copies every inherited filter field into searchCriteria and returns
 * it. Back restores the chip snapshot taken in onFiltersUpdated.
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
import com.mm.main.app.adapter.strorefront.filter.MerchantFilterAdapter;
import com.mm.main.app.adapter.strorefront.filter.SelectedFiltersAdapter;
import com.mm.main.app.backpress.FilterUtils;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.checkout.FilterOption.FilterOptionType;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Size;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MerchantFilterSelectionActivity extends SearchFilterActivity implements MmSearchBar.SearchBarListener {

    @BindView(R.id.listViewFilter)
    ListView listViewFilter;
    @BindView(R.id.searchView)
    MmSearchBar searchView;
    @BindView(R.id.textViewHeader)
    TextView textViewHeader;
    @BindString(R.string.LB_CA_NUM_PRODUCTS_1)
    String LB_CA_NUM_PRODUCTS_1;
    @BindString(R.string.LB_CA_NUM_PRODUCTS_2)
    String LB_CA_NUM_PRODUCTS_2;
    @BindView(R.id.textViewProductNumber)
    TextView textViewProductNumber;
    @BindView(R.id.rvSelectedFilter)
    RecyclerView rvSelectedFilter;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.emptyLL)
    LinearLayout emptyLL;
    @BindView(R.id.button_ok)
    Button buttonOk;
    private MerchantFilterAdapter merchantAdapter;
    private Rect badgeBounds;
    private View badgeView;
    /**
     * Handed to the chip adapter in onFiltersUpdated, so taps on chips go to
     * MerchantFilterClickListener with this activity.
     */
    private View.OnClickListener itemClickListener = new MerchantFilterClickListener(this);
    /**
     * Fires once, when a chip's layout changes, and animates badgeView from the row bounds saved
     * in toggleMerchant to the chip's position.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing itself first keeps later relayouts of the same chip from starting the
            // animation again.
            v.removeOnLayoutChangeListener(this);
            //START - LAYOUT CHANGE ANIMATION
            Rect boundsArea = new Rect();
            v.getDrawingRect(boundsArea);
            if (parentView != null) {
                // Converts the chip's rect into parentView coordinates, the same space badgeBounds
                // was put into, so the two can be subtracted.
                parentView.offsetDescendantRectToMyCoords(v, boundsArea);
            }
            if (badgeView != null) {
                float sx = 0;
                float ex = 0;
                // If the chip's right edge plus the badge margin runs past the screen, the badge's
                // target is pulled in so it ends at the right edge. For example, with a 1080
                // screen, a 1000 right and a 100 margin, 1100 > 1080, so a 200-wide badge gets
                // left = 880.
                if (getResources().getDimensionPixelSize(R.dimen.filter_badge_item_tv_margin_left) + right > DensityUtils.getScreenWidth()) {
                    boundsArea.left = (DensityUtils.getScreenWidth() - badgeView.getMeasuredWidth());
                }
                badgeView.setVisibility(View.VISIBLE);
                // Slides the badge by the difference between the chip and row positions. Here top
                // is passed with sx and left with ex, both starts being 0.
                ViewAnimator.slideInFromOffset(badgeView, animationListener, sx, boundsArea.top - badgeBounds.top, ex, boundsArea.left - badgeBounds.left);
            }
            //END - LAYOUT CHANGE ANIMATION
        }
    };
    /**
     * Cleanup runs only when the badge animation ends. Cancel and repeat do nothing.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            parentView.removeView(badgeView);
            // Collapses every merchant chip, including the one toggleMerchant marked expanded,
            // before the chip bar is refreshed.
            for (FilterOption option : filterItems
            ) {
                if (option.getType() == FilterOptionType.MERCHANT) {
                    option.setExpanded(false);
                }
            }
            if (selectedFiltersAdapter != null) {
                selectedFiltersAdapter.setSelectedFilters(filterItems);
            }
            if (bgView != null) {
                bgView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_brand_filter_selection);

        setUnbinder(ButterKnife.bind(this));

        loadCriteriaFromIntent();

        setupToolbar();

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewHeader.setText(getIntent().getStringExtra("extra_header"));
        setupSearchBar();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Runs after loadCriteriaFromIntent, because the callback reads searchCriteria's zone
        // type.
        loadMerchants();
    }

    private void loadMerchants() {
        MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(List<Merchant> list) {
                // Keeps only merchants that appear in the zone's merchant aggregation. When the
                // zone has no aggregations, null is passed as the allowed list.
                List<Merchant> filtered = ListFilters.filterMerchants(list, ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null ? ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getMerchantArray() : null);
                // OK is shown only when the zone has aggregations with at least one merchant.
                // INVISIBLE keeps the button's space in the layout.
                buttonOk.setVisibility(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null && ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getMerchantArray().size() != 0 ? View.VISIBLE : View.INVISIBLE);
                if (filtered != null) {
                    // String.compareTo sorts by character code, so the order is case-sensitive
                    // (for example, "Zeta" comes before "alpha").
                    Collections.sort(filtered, (x, y) -> x.getMerchantName().compareTo(y.getMerchantName()));
                    setupMerchantList(filtered);
                }
            }
        }, MerchantRepository.Zone.All);
    }

    private void setupMerchantList(List<Merchant> list) {
        Intent intent = getIntent();
        Bundle selectionData = intent.getBundleExtra("selection");
        // Merchants picked on an earlier visit arrive under "merchantData" in the "selection"
        // bundle. The loaded list, not this one, becomes merchantGroups.
        selectedMerchantGroups = (List<FilterItem2<Merchant>>) selectionData.getSerializable("merchantData");
        merchantGroups = new ArrayList<>();
        for (Merchant merchant :
                list) {
            merchantGroups.add(new FilterItem2<>(merchant));
        }
        //to check the items that were checked before opening this activity
        if (selectedMerchantGroups != null) {
            for (FilterItem2<Merchant> selectedItem :
                    selectedMerchantGroups) {
                for (FilterItem2<Merchant> item :
                        merchantGroups) {
                    // Only previously checked entries are copied. They are matched to new rows by
                    // merchant id, and break stops at the first matching row.
                    if (selectedItem.isChecked() && selectedItem.getValue().getMerchantId() == item.getValue().getMerchantId()) {
                        item.setChecked(selectedItem.isChecked());
                        break;
                    }
                }
            }
        }
        // The third constructor argument is passed as -1, as in FilterSelectionActivity.
        merchantAdapter = new MerchantFilterAdapter(this, merchantGroups, -1);
        listViewFilter.setAdapter(merchantAdapter);
        listViewFilter.setTextFilterEnabled(false);
        listViewFilter.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        merchantAdapter.notifyDataSetChanged();
        FilterUtils.initFilterState(this);
        listViewFilter.setVisibility(View.VISIBLE);
        emptyLL.setVisibility(View.GONE);
        // With no merchants left after filtering, the empty-state layout replaces the list.
        if (merchantGroups.isEmpty()) {
            listViewFilter.setVisibility(View.GONE);
            emptyLL.setVisibility(View.VISIBLE);
        }
    }

    private void setupSearchBar() {
        searchView.setMmSearchBarListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);
    }

    @OnItemClick(R.id.listViewFilter)
    public void onItemClicked(int position) {
        // position indexes merchantGroups directly.
        FilterItem2<Merchant> selectedItem = merchantGroups.get(position);
        for (FilterOption option :
                filterItems
        ) {
            // The tap is ignored while a merchant chip with this merchant's id is present and not
            // selected. Chips store the merchant id as their sort order (see toggleMerchant).
            if (option.getType() == FilterOptionType.MERCHANT && option.getSortOrder() == selectedItem.getValue().getMerchantId() && !option.isSelected()) {
                return;
            }
        }
        listViewFilter.setItemChecked(position, listViewFilter.isItemChecked(position));
        merchantAdapter.toggleSelection(position);
        // Converts the adapter position to a child index among the visible rows. For example,
        // position 12 with first visible 10 gives child 2. getChildAt returns null when that index
        // is out of range.
        toggleMerchant(position, merchantGroups.get(position).isChecked(),
                listViewFilter.getChildAt(position - listViewFilter.getFirstVisiblePosition()));

    }

    @OnClick(R.id.button_ok)
    protected void proceedOk() {
        // If the zone's merchant aggregation is empty, OK does nothing and the screen stays open.
        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getMerchantArray().size() == 0)
            return;
        // Pushes the current chips into searchCriteria before the individual filter fields are
        // copied over.
        searchCriteria.updateSelectedFilterItems(filterItems);

        merchants = collectSelectedMerchants();

        if (searchCriteria == null)
            return;

        // Writes every inherited filter field, not only merchants. minPrice feeds setIssale and
        // maxPrice feeds setIsOverSea, which matches removeSelectedFilter clearing them for ISSALE
        // and ISOVERSEA.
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

        Intent intent = this.getIntent();
        Bundle bundle = new Bundle();
        // Builds a second list from the adapter for the result, separate from the one stored in
        // merchants.
        bundle.putSerializable("resultData", collectSelectedMerchants());
        bundle.putSerializable("SEARCH_INSTANCE_CRITERIA_KEY", searchCriteria);
        intent.putExtra("result", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private ArrayList<Merchant> collectSelectedMerchants() {
        ArrayList<Merchant> selection = new ArrayList<>();
        if (merchantAdapter != null) {
            List<FilterItem2<Merchant>> viewSelections = merchantAdapter.getOriginalMerchants();
            for (FilterItem2<Merchant> item : viewSelections) {
                if (item.isChecked()) {
                    selection.add(item.getValue());
                }
            }
        }

        return selection;
    }

    /**
     * Unchecks every merchant in the adapter model and in the ListView, then drops every merchant
     * chip. Chips of other types stay. It does nothing when the zone has no merchants.
     */
    private void resetSelection() {
        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getMerchantArray().size() == 0)
            return;
        if (merchantAdapter != null) {
            List<FilterItem2<Merchant>> viewSelections = merchantAdapter.getOriginalMerchants();
            for (FilterItem2<Merchant> item : viewSelections) {
                item.setChecked(false);
            }
        }
        for (int i = 0; i < listViewFilter.getCount(); i++) {
            listViewFilter.setItemChecked(i, false);
        }
        // Removing through the iterator avoids a ConcurrentModificationException while walking
        // filterItems.
        Iterator<FilterOption> selectedFilters3Iterator = filterItems.iterator();
        while (selectedFilters3Iterator.hasNext()) {
            FilterOption option = selectedFilters3Iterator.next();
            if (option.getType() == FilterOptionType.MERCHANT) {
                selectedFilters3Iterator.remove();
            }
        }
        if (selectedFiltersAdapter != null) {
            selectedFiltersAdapter.setSelectedFilters(filterItems);
        }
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
        // Only reset is handled here. Submitting goes through the button_ok click in proceedOk.
        if (item.getItemId() == R.id.action_reset) {
            resetSelection();
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        if (merchantAdapter != null) {
            merchantAdapter.getFilter().filter(text);
        }
    }

    @Override
    public void onSearchSubmitted(CharSequence text) {
    }

    @Override
    public void onSearchCleared() {
        listViewFilter.clearTextFilter();
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    public void onFiltersUpdated() {
        // Rebuilds the chip bar from searchCriteria. selectedFilters is a separate copy, so
        // onBackPressed can restore the chips as they were here.
        filterItems = searchCriteria.getSelectedFilterItems();

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSelectedFilter.setHasFixedSize(true);
        rvSelectedFilter.setLayoutManager(layoutManager2);

        SelectedFiltersAdapter.OnSelectedFilterRemoveListener clickListener = new SelectedFiltersAdapter.OnSelectedFilterRemoveListener() {
            @Override
            public void onFilterRemoved(int pos, int lastPos, FilterOptionType type) {
                removeSelectedFilter(pos, lastPos, type);
            }
        };
        // The snapshot is a copy, but the chip adapter below is built on filterItems itself. Later
        // edits to filterItems show up once setSelectedFilters is called.
        selectedFilters = new ArrayList<>(filterItems);
        selectedFiltersAdapter = new SelectedFiltersAdapter(filterItems);
        selectedFiltersAdapter.setListener(clickListener);
        selectedFiltersAdapter.setItemClickListener(itemClickListener);
        // This is the listener that plays the badge animation once a new chip has been laid out.
        selectedFiltersAdapter.setLayoutChangeListener(layoutChangeListener);
        rvSelectedFilter.setAdapter(selectedFiltersAdapter);
    }

    private void removeSelectedFilter(int position, int lastPos, FilterOptionType type) {
        // position indexes filterItems, and the chip is removed before its backing field is
        // cleared.
        FilterOption selectedFilterItem = filterItems.get(position);
        filterItems.remove(position);
        // Each case clears the matching field by comparing the chip's sort order with the item id.
        // For example, a BRAND chip with sort order 7 removes every brand whose id is 7. PRICE,
        // ISSALE and ISOVERSEA null their fields instead.
        switch (type) {
            case PRICE:
                minQuantity = null;
                maxQuantity = null;
                break;
            case BRAND:
                Iterator<Brand> brandIterator = brands.iterator();
                while (brandIterator.hasNext()) {
                    Brand brand = brandIterator.next();
                    if (selectedFilterItem.getSortOrder() == brand.getBrandId())
                        brandIterator.remove();
                }
                break;
            case CATEGORY:
                Iterator<Category> categoryIterator = categories.iterator();
                while (categoryIterator.hasNext()) {
                    Category category = categoryIterator.next();
                    if (selectedFilterItem.getSortOrder() == category.getCategoryId())
                        categoryIterator.remove();
                }
                break;
            case SIZE:
                Iterator<Size> sizeIterator = sizes.iterator();
                while (sizeIterator.hasNext()) {
                    Size size = sizeIterator.next();
                    if (selectedFilterItem.getSortOrder() == size.getSizeId())
                        sizeIterator.remove();
                }
                break;
            case COLOR:
                Iterator<Color> colorIterator = colors.iterator();
                while (colorIterator.hasNext()) {
                    Color color = colorIterator.next();
                    if (selectedFilterItem.getSortOrder() == color.getColorId())
                        colorIterator.remove();
                }
                break;
            case MERCHANT:
                // For each picked merchant, it scans every row. When both match the chip's id, it
                // drops the pick, unchecks the row, and leaves the inner loop.
                Iterator<FilterItem2<Merchant>> merchantIterator = selectedMerchantGroups.iterator();
                while (merchantIterator.hasNext()) {
                    FilterItem2<Merchant> merchant = merchantIterator.next();
                    for (FilterItem2<Merchant> item :
                            merchantGroups) {
                        if (selectedFilterItem.getSortOrder() == merchant.getValue().getMerchantId() && selectedFilterItem.getSortOrder() == item.getValue().getMerchantId()) {
                            merchantIterator.remove();
                            item.setChecked(false);
                            break;
                        }
                    }
                }
                break;
            case BADGE:
                Iterator<Badge> badgeIterator = badges.iterator();
                while (badgeIterator.hasNext()) {
                    Badge badge = badgeIterator.next();
                    if (selectedFilterItem.getSortOrder() == badge.getBadgeId())
                        badgeIterator.remove();
                }
                break;
            case ISSALE:
                minPrice = null;
                break;
            case ISOVERSEA:
                maxPrice = null;
                break;
            default:
                break;
        }
        // Both adapters are refreshed after any removal, so the chip bar and the merchant rows
        // agree.
        if (selectedFiltersAdapter != null) {
            selectedFiltersAdapter.setSelectedFilters(filterItems);
        }
        if (merchantAdapter != null) {
            merchantAdapter.setVisibleMerchants(merchantGroups);
        }
    }

    /**
     * Keeps merchantGroups, selectedMerchantGroups and the chips in step for one row. A check adds
     * the pick and an expanded chip, then sets up the badge animation. An uncheck removes every
     * merchant chip and every checked pick with the row's merchant id.
     */
    private void toggleMerchant(int position, boolean checked, View child) {
        if (merchantGroups == null) {
            return;
        }
        merchantGroups.get(position).setChecked(checked);
        FilterItem2<Merchant> item = merchantGroups.get(position);
        if (checked) {
            if (selectedMerchantGroups != null && filterItems != null && item != null) {
                selectedMerchantGroups.add(item);
                // The chip stores the row position and uses the merchant id as its sort order.
                // That sort order is what onItemClicked, removeSelectedFilter and the uncheck
                // branch compare against.
                FilterOption selectedFilterItem = new FilterOption(item.getValue().getMerchantName(), position, FilterOptionType.MERCHANT, item.getValue().getMerchantId());
                filterItems.add(selectedFilterItem);
                selectedFilterItem.setExpanded(true);
            }
            // A new rect each time. If the row view is off screen (child is null), it stays all
            // zero and the badge starts from parentView's origin.
            badgeBounds = new Rect();
            if (child != null && parentView != null) {
                child.getDrawingRect(badgeBounds);
                parentView.offsetDescendantRectToMyCoords(child, badgeBounds);
            }
            if (parentView != null && item != null) {
                // The badge is created at the row's bounds. The layout listener moves it to the
                // chip once the chip bar lays out.
                badgeView = FilterUtils.createFilterItemView(parentView, item.getValue().getMerchantName(), badgeBounds);
            }
        } else {
            if (filterItems != null) {
                Iterator SelectedFilter3Iterator = filterItems.iterator();
                while (SelectedFilter3Iterator.hasNext()) {
                    FilterOption selectedFilterItem = (FilterOption) SelectedFilter3Iterator.next();
                    if (selectedFilterItem.getType() == FilterOptionType.MERCHANT && selectedFilterItem.getSortOrder() == item.getValue().getMerchantId()) {
                        SelectedFilter3Iterator.remove();
                    }
                }
            }
            if (selectedMerchantGroups != null) {
                Iterator<FilterItem2<Merchant>> merchantIterator = selectedMerchantGroups.iterator();
                while (merchantIterator.hasNext()) {
                    FilterItem2<Merchant> merchant = merchantIterator.next();
                    if (merchant.isChecked() && merchant.getValue().getMerchantId() == item.getValue().getMerchantId()) {
                        merchantIterator.remove();
                    }
                }
            }
        }
        if (selectedFiltersAdapter != null) {
            selectedFiltersAdapter.setSelectedFilters(filterItems);
        }
        if (merchantAdapter != null) {
            merchantAdapter.setVisibleMerchants(merchantGroups);
        }
        if (rvSelectedFilter != null)
            rvSelectedFilter.post(() -> rvSelectedFilter.smoothScrollToPosition(selectedFiltersAdapter.getItemCount()));
    }

    @Override
    public void onBackPressed() {
        // After super handles the back press, the chips copied in onFiltersUpdated are written
        // back, so chip changes made on this screen are discarded.
        super.onBackPressed();
        searchCriteria.updateSelectedFilterItems(selectedFilters);
    }

    final void onRemoveTagClicked(View v) {
        // The tag must be a Map from the chip's index in filterItems to its FilterOption.
        // Only the first key is used.
        Object tag = v.getTag();
        Map<Integer, FilterOption> map = (Map<Integer, FilterOption>) tag;
        int key = (int) map.keySet().toArray()[0];
        // The chip's count is passed as lastPos, and its type selects which field
        // removeSelectedFilter clears.
        removeSelectedFilter(key, map.get(key).getCount(), map.get(key).getType());
    }

    @Override
    public void finish() {
        // Turns off the activity transition for this finish, which also covers the finish calls in
        // proceedOk.
        super.finish();
        ActivityUtil.disableActivityTransition(this);
    }
}
