/*
 * Lets the user pick colour filters for a storefront search and returns the result to the caller.
 * loadColors fetches colours, keeps only those in the zone's colour aggregation and shows them as
 * a checkable grid. Toggling a colour adds or removes a matching COLOR FilterOption in
 * selectedFilters2. When a colour is added, a popup chip flies from the tapped cell to its chip in
 * the selected-filters row, driven by layoutChangeListener and animatorListener. confirmSelection
 * writes the choices into searchCriteria and returns RESULT_OK, while onBackPressed puts back the
 * snapshot taken in onFiltersUpdated.
 */
package com.mm.main.app.activity.storefront.filter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.adapter.strorefront.filter.ColorFilterAdapter;
import com.mm.main.app.adapter.strorefront.filter.SelectedFiltersAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.FilterUtils;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.decoration.GridSpacingEdgeDecoration;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Size;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ColorFilterSelectionActivity extends SearchFilterActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.recyclerViewFilter)
    RecyclerView recyclerViewFilter;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.textViewHeader)
    TextView textViewHeader;

    @BindView(R.id.rvSelectedFilter)
    RecyclerView rvSelectedFilter;

    @BindView(R.id.buttonOk)
    Button buttonOk;

    @BindView(R.id.rv_emptyView)
    LinearLayout emptyLL;

    @BindView(R.id.parentView)
    RelativeLayout parentView;

    @BindView(R.id.bg_view)
    View bgView;

    /**
     * Server colours narrowed to the current zone's colour aggregation and sorted by ascending
     * color id; onFiltersUpdated reads it to enable or disable selected chips.
     */
    private List<Color> colors2;
    /**
     * Grid items in the order of colors2, minus id 1; onColorToggled uses a grid position as an
     * index into this list.
     */
    List<FilterItem2<Color>> colorItems;
    /**
     * Colours carried in through the intent's "selection" bundle, plus any checked here;
     * showColors and onColorToggled use its checked entries to restore check marks by color id.
     */
    List<FilterItem2<Color>> selectedColors;
    ColorFilterAdapter colorAdapter;
    SelectedFiltersAdapter selectedAdapter;
    /**
     * Chip list shown in rvSelectedFilter, covering every filter type and not just colours;
     * onFiltersUpdated takes it from searchCriteria.
     */
    List<FilterOption> selectedFilters2;
    /**
     * Copy of the chip list as it stood when the screen opened; onBackPressed writes it back to
     * searchCriteria so that a cancelled edit leaves the criteria as they were.
     */
    List<FilterOption> originalFilters;
    View.OnLayoutChangeListener layoutChangeListener;
    Animator.AnimatorListener animatorListener;
    /**
     * Bounds of the tapped grid cell in parentView coordinates, where the fly-in animation starts.
     */
    public Rect selectedViewRect;
    /**
     * Bounds of the new chip in parentView coordinates, where the fly-in animation ends.
     */
    public Rect targetRect;
    /**
     * Temporary chip view placed over the tapped cell; animatorListener removes it from parentView
     * when the animation ends.
     */
    public View popupView;
    View.OnClickListener chipClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNoActionBar);
        setContentView(R.layout.activity_filter_color_selection);
        // Binding must come before anything below that touches the annotated views, such as
        // textViewHeader or recyclerViewFilter.
        setUnbinder(ButterKnife.bind(this));
        chipClickListener = new ColorFilterClickListener(this);
        // Runs when a newly added chip has been laid out, so its real position is known.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                    View v,
                    int left,
                    int top,
                    int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself at once, so the animation starts only on the first layout of the
                // chip and not on later relayouts.
                v.removeOnLayoutChangeListener(this);

                // No popup means no colour was just added, so there is nothing to animate.
                if (popupView == null || parentView == null) {
                    return;
                }

                targetRect = new Rect();
                v.getDrawingRect(targetRect);
                parentView.offsetDescendantRectToMyCoords(v, targetRect);

                // Keeps the popup on screen near the right edge. For example, with a screen 1080
                // px wide and a popup measuring 200 px, a chip whose right edge plus the margin
                // passes 1080 gets targetRect.left = 880.
                if (right + getResources().getDimensionPixelSize(R.dimen.filter_badge_item_tv_margin_left) > DensityUtils.getScreenWidth()) {
                    targetRect.left = DensityUtils.getScreenWidth() - popupView.getMeasuredWidth();
                }

                popupView.setVisibility(View.VISIBLE);
                // Slides the popup by the vertical and horizontal distance between the tapped cell
                // and the chip.
                ViewAnimator.slideInFromOffset(popupView, animatorListener, 0, targetRect.top - selectedViewRect.top, 0, targetRect.left - selectedViewRect.left);

            }
        };

        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the chip has landed, the overlay is removed and every COLOR option is
                // collapsed, so the chip row shows its normal state again.
                parentView.removeView(popupView);

                for (FilterOption filter : selectedFilters2) {
                    if (filter.getType() == FilterOption.FilterOptionType.COLOR) {
                        filter.setExpanded(false);
                    }
                }

                if (selectedAdapter != null) {
                    selectedAdapter.setSelectedFilters(selectedFilters2);
                }
                bgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        // The criteria must be loaded before loadColors, because its callback reads
        // searchCriteria's zone type.
        loadCriteriaFromIntent();
        setupToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        textViewHeader.setText(getIntent().getStringExtra("extra_header"));
        setupSearchView();
        recyclerViewFilter.setLayoutManager(new GridLayoutManager(ColorFilterSelectionActivity.this, DensityUtils.getColumnCount(60, 69)));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int spacing = MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.color_filter_spacing);
        recyclerViewFilter.addItemDecoration(new GridSpacingEdgeDecoration(DensityUtils.getColumnCount(60, 69), spacing, true));
        loadColors();
    }

    private void loadColors() {
        // Asynchronous; the grid stays empty until onSuccess runs showColors.
        ServiceProvider.getInstance().getSearchApi().getColors(100).enqueue(new ApiCallback<List<Color>>(ColorFilterSelectionActivity.this, true, false) {
            @Override
            public void onSuccess(Response<List<Color>> response) {
                // Without a zone style or its aggregations there is no colour list to filter
                // against, so the grid stays unfilled.
                if (ZoneStyleCache.forZone(searchCriteria.getZoneType()) == null || ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() == null)
                    return;

                List<Color> colors = response.body();
                colors2 = ListFilters.filterColors(colors, ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getColorArray());
                if (buttonOk != null) {
                    // If the zone has no colour aggregation, the OK button is made invisible;
                    // confirmSelection and resetSelection also do nothing in that case.
                    buttonOk.setVisibility(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getColorArray().size() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                if (colors2 != null) {
                    // Sorts by ascending color id, so for example ids 7, 3, 12 show as 3, 7, 12.
                    Collections.sort(colors2, (c1, c2) -> c1.getColorId() - c2.getColorId());
                    showColors(colors2);
                }
            }
        });
    }

    private void showColors(final List<Color> colors) {

        if (recyclerViewFilter == null) {
            return;
        }
        // Earlier selection handed in by the caller; a missing list becomes empty so that later
        // add and remove calls can rely on it.
        selectedColors = (List<FilterItem2<Color>>) getIntent().getBundleExtra("selection").getSerializable("colorData");
        if (selectedColors == null) {
            selectedColors = new ArrayList<>();
        }
        List<FilterItem2<Color>> colorFilterItems = new ArrayList<>();
        for (Color color : colors) {
            // Colours with id 1 are left out of the grid.
            if (color.getColorId() != 1) {
                colorFilterItems.add(new FilterItem2<>(color));
            }
        }
        if (selectedColors != null) {
            // Only checked entries are copied across, matched by color id; unchecked entries in
            // the incoming list leave the new items unchecked.
            for (FilterItem2<Color> selectedColor : selectedColors) {
                for (FilterItem2<Color> colorFilterItem : colorFilterItems) {
                    if (selectedColor.isChecked() && selectedColor.getValue().getColorId().intValue() == colorFilterItem.getValue().getColorId().intValue()) {
                        colorFilterItem.setChecked(selectedColor.isChecked());
                        break;
                    }
                }
            }

        }

        colorItems = colorFilterItems;
        colorAdapter = new ColorFilterAdapter(this, colorItems, -1);
        recyclerViewFilter.setAdapter(colorAdapter);

        FilterUtils.initFilterState(this);

        if (colorAdapter != null) colorAdapter.setVisibleColors(colorItems);


        recyclerViewFilter.setVisibility(View.VISIBLE);
        emptyLL.setVisibility(View.GONE);

        // The empty view takes the place of the grid when no colour is left after filtering.
        if (colorFilterItems.isEmpty()) {
            recyclerViewFilter.setVisibility(View.GONE);
            emptyLL.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void finish() {
        super.finish();
        ActivityUtil.disableActivityTransition(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);

    }

    private void setupSearchView() {
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
    }

    /**
     * Does nothing when the zone has no colour aggregation, in the same way as resetSelection.
     */
    private void confirmSelection() {

        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()) == null || ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() == null)
            return;

        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getColorArray().size() == 0) {
            return;
        }

        // Must run before pruneColorFilters, which compares the chips against this list.
        colors = getSelectedColors();

        //Remove color filters that are not among the selected colors
        pruneColorFilters();

        // Pushes every filter field held by this screen into searchCriteria, not just colours, so
        // the caller gets the full, updated criteria.
        searchCriteria.updateSelectedFilterItems(selectedFilters2);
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

        Intent intent = getIntent();
        Bundle b = new Bundle();
        // The result carries the checked colours and the updated criteria under the keys the
        // caller reads.
        b.putSerializable("resultData", getSelectedColors());
        b.putSerializable("SEARCH_INSTANCE_CRITERIA_KEY", searchCriteria);
        intent.putExtra("result", b);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Goes through the adapter's full list rather than the search-filtered one, so a checked
     * colour hidden by the current search text is still returned.
     */
    private ArrayList<Color> getSelectedColors() {

        ArrayList<Color> selectedColors = new ArrayList<>();

        if (colorAdapter != null) {

            List<FilterItem2<Color>> colors = colorAdapter.getOriginalColors();

            for (int i = 0; i < colors.size(); i++) {
                if (colors.get(i).isChecked()) {
                    selectedColors.add(colors.get(i).getValue());
                }
            }
        }

        return selectedColors;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_brand_filter_selection, menu);
        return true;
    }


    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Analytics hooks come before and after normal handling; the item still goes on to super,
        // so other items such as home work as usual.
        VdsAgent.onOptionsItemSelected(this, item);

        int id = item.getItemId();

        if (id == R.id.action_ok) {
            confirmSelection();
        }

        if (id == R.id.action_reset) {
            resetSelection();
        }

        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting does nothing more, because onQueryTextChange already filters on each
        // keystroke.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (colorAdapter != null) {
            colorAdapter.getFilter().filter(s);
        }
        return true;
    }

    @OnClick(R.id.buttonOk)
    public void okButtonClick() {
        confirmSelection();
    }

    /**
     * Unchecks every colour and removes only the COLOR chips; chips of other filter types stay.
     * Does nothing before the colours and chips have loaded.
     */
    private void resetSelection() {

        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()) == null || ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() == null)
            return;

        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getColorArray().size() == 0) {
            return;
        }

        if (colorItems == null || selectedFilters2 == null) {
            return;
        }

        for (FilterItem2<Color> color : colorItems) {
            color.setChecked(false);
        }
        if (colorAdapter != null) colorAdapter.setVisibleColors(colorItems);
        // Removal goes through the iterator so the list can change during the loop without a
        // ConcurrentModificationException.
        Iterator<FilterOption> iterator = selectedFilters2.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() == FilterOption.FilterOptionType.COLOR) {
                iterator.remove();
            }
        }
        if (selectedAdapter != null) {
            selectedAdapter.setSelectedFilters(selectedFilters2);
        }
    }

    /**
     * Called with the grid position of the toggled cell and its view; v supplies the starting
     * point of the fly-in animation.
     */
    public void onColorToggled(int position, boolean isChecked, View v) {

        FilterItem2<Color> colorFilterItem = colorItems.get(position);
        //ignore colors that are applied as a filter but not selected
        for (FilterOption selectedFilterOption : selectedFilters2) {
            if (selectedFilterOption.getType() == FilterOption.FilterOptionType.COLOR) {
                if (selectedFilterOption.getSortOrder() == colorFilterItem.getValue().getColorId().intValue()) {
                    if (!selectedFilterOption.isSelected())
                        return;
                }
            }
        }

        // The check state is set only after the guard above, so a blocked toggle leaves the item
        // unchanged.
        colorItems.get(position).setChecked(isChecked);

        if (isChecked) {
            // Requires selectedColors to be non-null, as set in showColors.
            selectedColors.add(colorFilterItem);

            // The new chip is marked expanded until animatorListener collapses it once the fly-in
            // is done.
            FilterOption filterOption = new FilterOption(colorFilterItem.getValue().getColorName(), position, FilterOption.FilterOptionType.COLOR, colorFilterItem.getValue().getColorId());
            selectedFilters2.add(filterOption);
            filterOption.setExpanded(true);

            // Records where the tapped cell sits in parentView, so the layout listener can work
            // out how far the popup must travel.
            selectedViewRect = new Rect();
            v.getDrawingRect(selectedViewRect);
            parentView.offsetDescendantRectToMyCoords(v, selectedViewRect);
            popupView = FilterUtils.createFilterItemView(parentView, colorFilterItem.getValue().getColorName(), selectedViewRect);

        } else {
            // Drops every COLOR chip whose sort order equals this colour's id.
            Iterator<FilterOption> iterator = selectedFilters2.iterator();
            while (iterator.hasNext()) {
                FilterOption filterOption = iterator.next();
                if (filterOption.getType() == FilterOption.FilterOptionType.COLOR) {

                    if (filterOption.getSortOrder() == colorFilterItem.getValue().getColorId().intValue()) {
                        iterator.remove();
                    }
                }
            }
            // Also removes the matching checked entry from selectedColors; the loop below then
            // re-applies check marks from the entries that remain.
            Iterator<FilterItem2<Color>> colorIterator = selectedColors.iterator();
            while (colorIterator.hasNext()) {
                FilterItem2<Color> selectedColor = colorIterator.next();
                if (selectedColor.isChecked()) {
                    if (selectedColor.getValue().getColorId().intValue() == colorFilterItem.getValue().getColorId().intValue()) {
                        colorIterator.remove();
                    }
                }
            }
            if (selectedColors != null) {
                for (FilterItem2<Color> selectedColor : selectedColors) {
                    for (FilterItem2<Color> colorFilterItem1 : colorItems) {
                        if (selectedColor.isChecked()) {
                            if (selectedColor.getValue().getColorId().intValue() == colorFilterItem1.getValue().getColorId().intValue()) {
                                colorFilterItem1.setChecked(selectedColor.isChecked());
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (selectedAdapter != null) {
            selectedAdapter.setSelectedFilters(selectedFilters2);
        }
        if (colorAdapter != null) colorAdapter.setVisibleColors(colorItems);
        // Posted so the scroll runs after the adapter update has been laid out and the last chip
        // exists.
        rvSelectedFilter.post(() -> rvSelectedFilter.smoothScrollToPosition(selectedAdapter.getItemCount()));
    }

    /***************************** <Filter Methods> ***************************/

    @Override
    public void onFiltersUpdated() {
        // From here on selectedFilters2 is the list that the chip row, the toggles and
        // confirmSelection all read and change.
        selectedFilters2 = searchCriteria.getSelectedFilterItems();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSelectedFilter.setHasFixedSize(true);
        rvSelectedFilter.setLayoutManager(linearLayoutManager);

        SelectedFiltersAdapter.OnSelectedFilterRemoveListener removeListener = (index, subIndex, type) -> removeSelectedFilter(index, subIndex, type);

        // A selected colour chip stays enabled only if its id is among the colours loaded into
        // colors2, so this needs loadColors to have finished. Unselected colour chips are always
        // enabled.
        for (FilterOption filterOption : selectedFilters2) {
            if (filterOption.getType() == FilterOption.FilterOptionType.COLOR) {
                boolean found = false;
                if (filterOption.isSelected()) {
                    for (Color color : colors2) {
                        if (filterOption.getSortOrder() == color.getColorId()) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    found = true;
                }
                filterOption.setEnabled(found);
            }
        }
        // A new list, so later removals from selectedFilters2 do not change this snapshot; the
        // FilterOption objects themselves are shared.
        originalFilters = new ArrayList<>(selectedFilters2);
        selectedAdapter = new SelectedFiltersAdapter(selectedFilters2);
        selectedAdapter.setListener(removeListener);
        selectedAdapter.setItemClickListener(chipClickListener);
        // Attaches the listener that starts the chip fly-in animation.
        selectedAdapter.setLayoutChangeListener(layoutChangeListener);
        rvSelectedFilter.setAdapter(selectedAdapter);
    }

    /**
     * Removes chip i and also drops the matching entry from this screen's own list for that filter
     * type, so confirmSelection does not add it back.
     */
    private void removeSelectedFilter(int i, int j, FilterOption.FilterOptionType type) {

        //bounds check
        if (i >= selectedFilters2.size()) return;

        FilterOption filterOption = selectedFilters2.get(i);
        selectedFilters2.remove(i);

        switch (type) {
            case BRAND:
                Iterator<Brand> brandIterator = this.brands.iterator();
                while (brandIterator.hasNext()) {
                    Brand brand = brandIterator.next();
                    // Matched by comparing the chip's sort order with the brand id; every brand
                    // with that id is removed. The same matching holds for the categories,
                    // merchants, sizes and badges below.
                    if (filterOption.getSortOrder() == brand.getBrandId()) {
                        brandIterator.remove();
                    }
                }
                break;

            case CATEGORY:
                Iterator<Category> categoryIterator = this.categories.iterator();
                while (categoryIterator.hasNext()) {
                    Category o = categoryIterator.next();
                    if (filterOption.getSortOrder() == o.getCategoryId()) {
                        categoryIterator.remove();
                    }
                }
                break;

            case MERCHANT:
                Iterator<Merchant> merchantIterator = this.merchants.iterator();
                while (merchantIterator.hasNext()) {
                    Merchant o = merchantIterator.next();
                    if (filterOption.getSortOrder() == o.getMerchantId()) {
                        merchantIterator.remove();
                    }
                }
                break;

            case SIZE:
                Iterator<Size> sizeIterator = this.sizes.iterator();
                while (sizeIterator.hasNext()) {
                    Size o = sizeIterator.next();
                    if (filterOption.getSortOrder() == o.getSizeId()) {
                        sizeIterator.remove();
                    }
                }
                break;

            case COLOR:
                // A selected colour is removed and unchecked only when it is checked in the grid
                // and its id equals the chip's sort order; the inner break stops after the first
                // match.
                Iterator<FilterItem2<Color>> colorIterator = this.selectedColors.iterator();
                while (colorIterator.hasNext()) {
                    FilterItem2<Color> color = colorIterator.next();
                    for (FilterItem2<Color> colorFilterItem : colorItems) {
                        if (colorFilterItem.isChecked()) {
                            if (color.getValue().getColorId().intValue() == colorFilterItem.getValue().getColorId().intValue()) {
                                if (filterOption.getSortOrder() == colorFilterItem.getValue().getColorId().intValue()) {
                                    colorIterator.remove();
                                    colorFilterItem.setChecked(false);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            case BADGE:
                Iterator<Badge> badgeIterator = this.badges.iterator();
                while (badgeIterator.hasNext()) {
                    Badge o = badgeIterator.next();
                    if (filterOption.getSortOrder() == o.getBadgeId()) {
                        badgeIterator.remove();
                    }
                }
                break;

            case PRICE:
                // A price chip clears both ends of the range.
                minQuantity = null;
                maxQuantity = null;
                break;

            case ISSALE:
                minPrice = null;
                break;

            case ISOVERSEA:
                maxPrice = null;
                break;
        }
        if (selectedAdapter != null) {
            selectedAdapter.setSelectedFilters(selectedFilters2);
        }
        if (colorAdapter != null) colorAdapter.setVisibleColors(colorItems);
    }

    /**
     * Removes each COLOR chip whose sort order matches no id in colors, which keeps the chips in
     * step with what confirmSelection returns. For example, with colors holding ids 3 and 7, chips
     * for 3 and 9 become a chip for 3 only.
     */
    private void pruneColorFilters() {

        Iterator<FilterOption> iterator = selectedFilters2.iterator();
        while (iterator.hasNext()) {
            FilterOption filterOption = iterator.next();
            if (filterOption.getType() == FilterOption.FilterOptionType.COLOR) {
                boolean found = true;
                for (Color color : colors) {
                    if (filterOption.getSortOrder() == color.getColorId()) {
                        found = false;
                    }
                }
                if (found) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the chips taken when the screen opened, throwing away changes made here.
        searchCriteria.updateSelectedFilterItems(originalFilters);
    }

    /***************************** </Filter Methods> ***************************/
    final void onFilterTagClick(View v) {

        Map<Integer,FilterOption> filterOptionMap = (Map<Integer, FilterOption>) v.getTag();
        int position = (int)filterOptionMap.keySet().toArray()[0];
        removeSelectedFilter(position,filterOptionMap.get(position).getCount(),filterOptionMap.get(position).getType());

    }
}
