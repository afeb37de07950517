/*
 * Screen for choosing size filters for a product search. onCreate reads the search criteria from
 * the intent and fetches the size list asynchronously. The response is narrowed to the sizes in
 * the zone's aggregation and shown as a grid grouped by size group, with a full-width title row
 * per group, and earlier choices are re-checked. Selection lives in three places kept in step by
 * onSizeSelected, removeSelectedFilter and resetSelection: checked flags on sizeItems, the
 * selectedSizeWrappers list and the selectedFilterItems chips shown in rvSelectedFilter. Checking
 * a size slides a floating chip from the tapped cell to its new chip. submitResult writes every
 * filter into the criteria and returns it with the chosen sizes; back restores the chips as they
 * were on entry.
 */
package com.mm.main.app.activity.storefront.filter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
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
import com.mm.main.app.adapter.strorefront.filter.SelectedFiltersAdapter;
import com.mm.main.app.adapter.strorefront.filter.SizeFilterAdapter;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.backpress.FilterUtils;
import com.mm.main.app.backpress.ListFilters;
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
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

public class SizeFilterSelectionActivity extends SearchFilterActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.textViewHeader)
    TextView textViewHeader;
    @BindView(R.id.rvSelectedFilter)
    RecyclerView rvSelectedFilter;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.bg_view)
    View bgView;
    @BindView(R.id.recyclerViewFilter)
    RecyclerView recyclerViewFilter;
    @BindView(R.id.rv_emptyView)
    LinearLayout emptyLL;

    /**
     * Set only in submitResult; pruneSelectedSizes reads it right after.
     */
    private List<Size> selectedSizes;
    /**
     * Server sizes narrowed to the zone's aggregated size array. It stays null when the zone has
     * no aggregation, and in that case the grid is never populated.
     */
    private List<Size> availableSizes;
    /**
     * Flattened grid list in which title rows are interleaved with size rows, so positions passed
     * to onSizeSelected index this list, title rows included.
     */
    private List<FilterItem2<Size>> sizeItems;
    /**
     * Wrappers restored from the intent's selection bundle, plus any sizes checked on this screen.
     */
    private List<FilterItem2<Size>> selectedSizeWrappers;
    private SizeFilterAdapter filterAdapter;
    private int[] selectedIds;
    /**
     * Chip list taken from the search criteria in onFiltersUpdated and then changed in place by
     * the methods below.
     */
    private List<FilterOption> selectedFilterItems;
    /**
     * Shallow copy made in onFiltersUpdated: it holds the same FilterOption objects, so flags
     * changed on them show here too.
     */
    private List<FilterOption> initialSelectedFilterItems;
    private SelectedFiltersAdapter selectedFiltersAdapter2;
    /**
     * null means the filter is off. These are cleared when their chip is removed and written into
     * the criteria by submitResult.
     */
    private Integer isSale, isOverSea;
    private Integer priceFrom, priceTo;
    /**
     * Temporary chip view placed at the tapped cell; the slide animation's end listener removes it
     * from parentView.
     */
    private View popupView;
    /**
     * Tapped cell's rectangle in parentView coordinates, which is the start point of the slide
     * animation.
     */
    private Rect anchorRect;
    private GridLayoutManager gridLayoutManager;

    /**
     * Tapping a chip removes that filter, the same as its remove action.
     */
    private View.OnClickListener chipClickListener = view -> onSelectedFilterClick(view);
    /**
     * Only the end of the animation matters here. The popup is discarded, size chips lose their
     * expanded state so the strip redraws them normally, and the dimming background is hidden.
     */
    private Animator.AnimatorListener popupAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            parentView.removeView(popupView);

            //Clear expanded states for previous filter options
            for (FilterOption option : selectedFilterItems) {
                if (option.getType() == FilterOption.FilterOptionType.SIZE) {
                    option.setExpanded(false);
                }
            }

            if (selectedFiltersAdapter2 != null) {
                selectedFiltersAdapter2.setSelectedFilters(selectedFilterItems);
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
    /**
     * Runs after a chip view is laid out and starts the slide of the popup from the tapped cell to
     * that chip.
     */
    private View.OnLayoutChangeListener popupLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself first, so a later relayout of the same chip does not
            // start a second animation.
            v.removeOnLayoutChangeListener(this);

            // No popup is pending, for example when the chip was laid out without a new size being
            // tapped.
            if (popupView == null)
                return;

            if (parentView == null)
                return;

            Rect anchor = new Rect();
            v.getDrawingRect(anchor);
            // Converts the chip's rectangle into parentView coordinates, the same space as
            // anchorRect, so the differences below are the slide distances.
            parentView.offsetDescendantRectToMyCoords(v, anchor);

            /**
             * Shift the left needs to ensure the popup item not being cropped off from
             * right hand side of screen
             * */
            float popupOffsetX = getResources().getDimension(R.dimen.filter_badge_item_tv_margin_left);
            // Example: with a screen width of 1080, a right edge of 1050 and an offset of 40, the
            // sum 1090 exceeds 1080, so the target left is set to 1080 minus the popup's width and
            // the popup stays fully on screen.
            if ((right + popupOffsetX) > DensityUtils.getScreenWidth()) {
                anchor.left = DensityUtils.getScreenWidth() - popupView.getMeasuredWidth();
            }

            popupView.setVisibility(View.VISIBLE);
            // The popup moves by chip position minus cell position; for example, a chip top of 100
            // and a cell top of 400 slide it up by 300.
            ViewAnimator.slideInFromOffset(popupView, popupAnimatorListener,
                    0, anchor.top - anchorRect.top,
                    0, anchor.left - anchorRect.left);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView inflates the layout.
        setTheme(R.style.AppThemeNoActionBar);
        setContentView(R.layout.activity_filter_size_selection);
        setUnbinder(ButterKnife.bind(this));

        // Must run before loadSizes, because its callback reads searchCriteria's zone type.
        loadCriteriaFromIntent();
        setupToolbar();

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        textViewHeader.setText(getIntent().getStringExtra("extra_header"));

        setupSearchView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The request is asynchronous, so the grid stays empty until onSuccess runs.
        loadSizes();
    }

    private void loadSizes() {
        ServiceProvider.getInstance().getSearchApi()
                .getSizes(9999)
                .enqueue(new ApiCallback<List<Size>>(this, true, false) {
                    @Override
                    public void onSuccess(Response<List<Size>> response) {

                        // With no aggregation for the zone, availableSizes stays null and nothing
                        // is shown.
                        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null) {
                            availableSizes = ListFilters.filterSizes(response.body(), ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getSizeArray());
                            // The OK button is hidden when the aggregation lists no sizes;
                            // submitResult and resetSelection also return early in that case.
                            if (buttonOk != null)
                                buttonOk.setVisibility(ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getSizeArray().size() == 0 ? View.INVISIBLE : View.VISIBLE);
                        }

                        if (availableSizes != null)
                            populateSizes(availableSizes);
                    }
                });
    }

    private void populateSizes(List<Size> allSizes) {

        // Preselection comes from two independent extras: a plain id array, which is applied
        // through the adapter's toggle, and the wrapper list in the "selection" bundle, which is
        // applied through checked flags.
        selectedIds = getIntent().getIntArrayExtra("selected");
        selectedSizeWrappers = (ArrayList<FilterItem2<Size>>) getIntent().getBundleExtra("selection").getSerializable("textData");
        if (selectedSizeWrappers == null)
            selectedSizeWrappers = new ArrayList<>();

        List<FilterItem2<Size>> tempList = new ArrayList<>();
        for (Size item : allSizes) {
            // Sizes with id 1 are left out of the grid.
            if (item.getSizeId() == 1)
                continue;

            FilterItem2<Size> wrapper = new FilterItem2<>(item);
            tempList.add(wrapper);
        }

        // Copies the checked state onto the fresh wrapper with the same size id. Unchecked saved
        // wrappers are ignored, and only the first match is updated.
        if (selectedSizeWrappers != null) {
            for (FilterItem2<Size> selectedWrapper : selectedSizeWrappers) {
                for (FilterItem2<Size> item : tempList) {
                    if (selectedWrapper.isChecked() && selectedWrapper.getValue().getSizeId().intValue() == item.getValue().getSizeId().intValue()) {
                        item.setChecked(selectedWrapper.isChecked());
                        break;
                    }
                }
            }
        }
        sizeItems = groupSizesByGroupId(tempList);

        filterAdapter = new SizeFilterAdapter(this, sizeItems, -1);

        // Title rows span all of these columns; each size cell takes one column.
        final int spanCount = DensityUtils.getColumnCount(60, 69);

        if (recyclerViewFilter != null) {
            recyclerViewFilter.setAdapter(filterAdapter);
            gridLayoutManager = new GridLayoutManager(this, spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 5 columns: a title takes the whole row and its sizes fill 1
                    // column each, so every group starts on a new row.
                    return filterAdapter.getItemViewType(position) == FilterItem2.FilterType.TYPE_FILTER_TITLE.ordinal() ? spanCount : 1;
                }
            });

            recyclerViewFilter.setHasFixedSize(true);
            recyclerViewFilter.setLayoutManager(gridLayoutManager);
            recyclerViewFilter.addItemDecoration(new GridSpacingDecoration(this, DensityUtils.dipToPx(10), spanCount));

            if (filterAdapter != null)
                filterAdapter.setVisibleItems(sizeItems);
            recyclerViewFilter.setVisibility(View.VISIBLE);
            emptyLL.setVisibility(View.GONE);
            // allSizes is the narrowed list. When it is empty, the empty-state view replaces the
            // grid.
            if (allSizes.isEmpty()) {
                recyclerViewFilter.setVisibility(View.GONE);
                emptyLL.setVisibility(View.VISIBLE);
            }
        }
        // Must come after filterAdapter exists, because it toggles selections through the adapter.
        applyPreselectedSizes();
        FilterUtils.initFilterState(this);
    }

    /**
     * Buckets items by size group id, then emits the groups in ascending group id (the TreeSet
     * orders the keys). Each group is sorted by size id and preceded by an unchecked title row
     * built from its smallest size. Example: group 2 holds ids {7,5} and group 1 holds {3}, so the
     * output is [title 3, 3, title 5, 5, 7]. The input wrappers are retyped as list rows in place.
     */
    private List<FilterItem2<Size>> groupSizesByGroupId(List<FilterItem2<Size>> items) {
        List<FilterItem2<Size>> newItems = new ArrayList<>();
        if (items.size() > 0) {

            Map<Integer, List<FilterItem2<Size>>> groupedSizes = new ConcurrentHashMap<>();

            for (FilterItem2<Size> item : items) {

                Size model = item.getValue();
                if (!groupedSizes.containsKey(model.getSizeGroupId())) {
                    List<FilterItem2<Size>> list = new ArrayList<>();
                    list.add(item);
                    groupedSizes.put(model.getSizeGroupId(), list);
                } else {
                    groupedSizes.get(model.getSizeGroupId()).add(item);
                }
            }

            Set<Integer> keys = new TreeSet<Integer>(groupedSizes.keySet());
            for (Integer key : keys) {

                List<FilterItem2<Size>> sizes = groupedSizes.get(key);
                // Ascending size id, so the first element names the group title.
                Collections.sort(sizes, (lhs, rhs) -> lhs.getValue().getSizeId() - rhs.getValue().getSizeId());
                newItems.add(new FilterItem2<Size>(sizes.get(0).getValue(), false, FilterItem2.FilterType.TYPE_FILTER_TITLE));

                for (FilterItem2<Size> item : sizes) {
                    item.setType(FilterItem2.FilterType.TYPE_FILTER_LIST);
                    newItems.add(item);
                }
            }
        }

        return newItems;
    }

    private void applyPreselectedSizes() {
        if (selectedIds != null && selectedIds.length > 0)
            for (Integer id : selectedIds)
                filterAdapter.toggleSelection(id);
    }

    private void setupSearchView() {
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Single-column cells get spacing on every side, doubled on the outer left of column 0 and the
     * outer right of the last column. Full-width title rows get no offset. Example with spacing
     * 10: column 0 gets 20,10,10,10 and the last column gets 10,10,20,10.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;

        public GridSpacingDecoration(Context ctx, int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            int column = params.getSpanIndex();
            if (params.getSpanSize() == 1) {
                int left = spacing;
                int top = spacing;
                int right = spacing;
                int bottom = spacing;

                if (column == 0) left = 2 * spacing;

                else if (column == spanCount - 1) {
                    right = 2 * spacing;
                    outRect.set(left, top, right, bottom);
                    return;
                }

                outRect.set(left, top, right, bottom);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Does nothing, and does not finish, when the zone has no aggregation or the aggregation lists
     * no sizes. Otherwise the steps run in order: collect the checked sizes, drop chips for
     * unchecked sizes, store the chips, set every criterion, then return the result.
     */
    private void submitResult() {
        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null) {

            if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getSizeArray().size() == 0) {
                return;
            }

            // The result reuses the launching intent, so its original extras travel back with it.
            Intent returnIntent = getIntent();
            selectedSizes = collectSelectedSizes();
            // Needs selectedSizes to be set first; it removes every size chip whose id is not
            // among the checked sizes.
            pruneSelectedSizes();
            searchCriteria.updateSelectedFilterItems(selectedFilterItems);

            searchCriteria.setPricefrom(priceFrom);
            searchCriteria.setPriceTo(priceTo);
            searchCriteria.setBrandid(brands);
            searchCriteria.setCategory(categories);
            searchCriteria.setColorid(colors);
            searchCriteria.setSizeid(selectedSizes);
            searchCriteria.setBadgeid(badges);
            searchCriteria.setMerchantid(merchants);
            searchCriteria.setIssale(isSale);
            searchCriteria.setIsOverSea(isOverSea);

            ActivityUtil.hideKeyboard(this);
            Bundle pack = new Bundle();
            // A second, freshly built list, separate from the one stored in the criteria.
            pack.putSerializable("resultData", collectSelectedSizes());
            pack.putSerializable("SEARCH_INSTANCE_CRITERIA_KEY", searchCriteria);

            returnIntent.putExtra("result", pack);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Reads the adapter's original items rather than the search-filtered ones, so a typed query
     * does not drop hidden selections. Title rows are never checked, so they are excluded.
     */
    private ArrayList<Size> collectSelectedSizes() {
        ArrayList<Size> selectedSizes = new ArrayList<>();

        if (filterAdapter != null) {
            final List<FilterItem2<Size>> allItems = filterAdapter.getOriginalItems();
            for (FilterItem2<Size> item : allItems) {
                if (item.getValue() != null && item.isChecked())
                    selectedSizes.add(item.getValue());
            }
        }

        return selectedSizes;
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

        int id = item.getItemId();

        // Both actions still fall through to the superclass, whose answer is returned and
        // reported.
        if (id == R.id.action_ok) {
            submitResult();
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
        // Submitting needs no action, because filtering already happens on every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (filterAdapter != null) {
            // Narrows the adapter's visible items to the query; checked state lives on the shared
            // wrappers, so it survives filtering.
            filterAdapter.getFilter().filter(s);
        }
        return true;
    }

    @OnClick
    void okButtonClick() {
        submitResult();
    }

    /**
     * Unchecks every grid item and removes only the size chips; chips of other filter types stay.
     * It returns early under the same aggregation checks as submitResult.
     */
    private void resetSelection() {
        if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null) {

            if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getSizeArray().size() == 0) {
                return;
            }
            for (FilterItem2<Size> item : sizeItems) {
                item.setChecked(false);
            }

            if (filterAdapter != null)
                filterAdapter.setVisibleItems(sizeItems);
            // Removal goes through the iterator so the list can shrink while it is being walked.
            Iterator itr = selectedFilterItems.iterator();

            while (itr.hasNext()) {
                FilterOption option = (FilterOption) itr.next();

                if (option.getType() == FilterOption.FilterOptionType.SIZE) {
                    itr.remove();
                }
            }

            if (selectedFiltersAdapter2 != null) {
                selectedFiltersAdapter2.setSelectedFilters(selectedFilterItems);
            }
        }

    }

    /**
     * Rebuilds the chip strip from the criteria. A selected size chip is enabled only if its sort
     * order matches an available size id; for example, a chip with 42 against available ids
     * {40,41} is disabled. Unselected size chips stay enabled. availableSizes must already be
     * loaded when a selected size chip exists.
     */
    @Override
    public void onFiltersUpdated() {
        selectedFilterItems = searchCriteria.getSelectedFilterItems();

        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rvSelectedFilter.setHasFixedSize(true);
        rvSelectedFilter.setLayoutManager(layoutManager2);

        SelectedFiltersAdapter.OnSelectedFilterRemoveListener filterRemoveListener = (index, sortOrder, type) ->
                removeSelectedFilter(index, sortOrder, type);

        for (FilterOption option : selectedFilterItems) {
            if (option.getType() == FilterOption.FilterOptionType.SIZE) {
                boolean enabled = true;
                // a selected size stays enabled only if it is among the available sizes
                if (option.isSelected()) {
                    enabled = false;
                    for (Size size : availableSizes)
                        if (option.getSortOrder() == size.getSizeId()) {
                            enabled = true;
                            break;
                        }
                }
                option.setEnabled(enabled);
            }
        }

        // Snapshot taken before the user changes anything, which onBackPressed puts back.
        initialSelectedFilterItems = new ArrayList<>(selectedFilterItems);
        selectedFiltersAdapter2 = new SelectedFiltersAdapter(selectedFilterItems);
        selectedFiltersAdapter2.setListener(filterRemoveListener);
        selectedFiltersAdapter2.setItemClickListener(chipClickListener);
        selectedFiltersAdapter2.setLayoutChangeListener(popupLayoutListener);
        rvSelectedFilter.setAdapter(selectedFiltersAdapter2);

    }

    /**
     * Removes the chip at position, then clears the matching criterion for its type, using the
     * chip's sort order as the id. Both adapters are refreshed at the end, so the grid and the
     * strip agree.
     */
    private void removeSelectedFilter(int position, int sortOrder, FilterOption.FilterOptionType type) {
        FilterOption selectedFilter = selectedFilterItems.get(position);
        selectedFilterItems.remove(position);

        switch (type) {
            case ISSALE:
                isSale = null;
                break;
            case ISOVERSEA:
                isOverSea = null;
                break;
            case PRICE:
                // Price is one chip, so both bounds are cleared together.
                priceFrom = priceTo = null;
                break;
            case BRAND:

                Iterator<Brand> iter = brands.iterator();

                while (iter.hasNext()) {
                    Brand tag = iter.next();

                    if (selectedFilter.getSortOrder() == tag.getBrandId()) {
                        iter.remove();
                    }
                }
                break;
            case CATEGORY:
                Iterator<Category> iterator = categories.iterator();

                while (iterator.hasNext()) {
                    Category tag = iterator.next();

                    if (selectedFilter.getSortOrder() == tag.getCategoryId()) {
                        iterator.remove();
                    }
                }

                break;
            case SIZE:
                Iterator<FilterItem2<Size>> itr = selectedSizeWrappers.iterator();
                while (itr.hasNext()) {
                    FilterItem2<Size> wrapperToCheck = itr.next();

                    for (FilterItem2<Size> item : sizeItems) {
                        // A saved wrapper is dropped only when a checked grid item shares both its
                        // size id and the chip's id; that grid item is unchecked as well.
                        if (item.isChecked() && wrapperToCheck.getValue().getSizeId().intValue() == item.getValue().getSizeId().intValue() &&
                                selectedFilter.getSortOrder() == item.getValue().getSizeId()) {
                            itr.remove();
                            item.setChecked(false);
                            break;
                        }
                    }


                }
                break;
            case COLOR:
                Iterator<Color> colorItr = colors.iterator();

                while (colorItr.hasNext()) {
                    Color tag = colorItr.next();

                    if (selectedFilter.getSortOrder() == tag.getColorId()) {
                        colorItr.remove();
                    }
                }
                break;
            case MERCHANT:
                Iterator<Merchant> merchantItr = merchants.iterator();

                while (merchantItr.hasNext()) {
                    Merchant tag = merchantItr.next();

                    if (selectedFilter.getSortOrder() == tag.getMerchantId()) {
                        merchantItr.remove();
                    }
                }
                break;
            case BADGE:
                Iterator<Badge> badgeItr = badges.iterator();

                while (badgeItr.hasNext()) {
                    Badge tag = badgeItr.next();

                    if (selectedFilter.getSortOrder() == tag.getBadgeId()) {
                        badgeItr.remove();
                    }
                }
                break;
        }

        if (selectedFiltersAdapter2 != null) {
            selectedFiltersAdapter2.setSelectedFilters(selectedFilterItems);
        }
        if (filterAdapter != null)
            filterAdapter.setVisibleItems(sizeItems);
    }

    @SuppressWarnings("unchecked")
    final void onSelectedFilterClick(View view) {
        // The chip's tag is a single-entry map from its position to its option, so the first key
        // is that position.
        Map<Integer, FilterOption> tag = (Map<Integer, FilterOption>) view.getTag();
        int pos = (int) tag.keySet().toArray()[0];
        removeSelectedFilter(pos, tag.get(pos).getCount(), tag.get(pos).getType());
    }

    /**
     * position indexes sizeItems, title rows included. The tap is ignored when a size chip with
     * the same id exists but is not selected. Checking adds a wrapper and an expanded chip and
     * creates the popup. Unchecking removes every size chip and every checked wrapper with that
     * id.
     */
    public void onSizeSelected(int position, boolean checked, View view) {

        FilterItem2<Size> item = sizeItems.get(position);

        for (FilterOption selectedFilter : selectedFilterItems) {
            if (selectedFilter.getType() == FilterOption.FilterOptionType.SIZE && selectedFilter.getSortOrder() == item.getValue().getSizeId()
                    && !selectedFilter.isSelected())
                return;
        }

        sizeItems.get(position).setChecked(checked);
        if (checked) {
            selectedSizeWrappers.add(item);
            FilterOption option = new FilterOption(item.getValue().getSizeName(), position, FilterOption.FilterOptionType.SIZE, item.getValue().getSizeId());
            selectedFilterItems.add(option);
            option.setExpanded(true);

            // Saved in parentView coordinates; popupLayoutListener measures the slide from here
            // once the new chip is laid out.
            anchorRect = new Rect();
            view.getDrawingRect(anchorRect);
            parentView.offsetDescendantRectToMyCoords(view, anchorRect);
            popupView = FilterUtils.createFilterItemView(parentView, item.getValue().getSizeName(), anchorRect);
        } else {
            Iterator<FilterOption> iter = selectedFilterItems.iterator();

            while (iter.hasNext()) {
                FilterOption tag = iter.next();

                if (tag.getType() == FilterOption.FilterOptionType.SIZE && tag.getSortOrder() == item.getValue().getSizeId()) {
                    iter.remove();
                }
            }

            for (Iterator<FilterItem2<Size>> iterator = selectedSizeWrappers.iterator(); iterator.hasNext(); ) {
                FilterItem2<Size> wrapperToCheck = iterator.next();

                if (wrapperToCheck.isChecked() && wrapperToCheck.getValue().getSizeId().intValue() == item.getValue().getSizeId().intValue()) {
                    iterator.remove();
                }
            }
        }
        if (selectedFiltersAdapter2 != null) {
            selectedFiltersAdapter2.setSelectedFilters(selectedFilterItems);
        }

        if (filterAdapter != null)
            filterAdapter.setVisibleItems(sizeItems);
        // Posted so the scroll runs after the strip has taken the updated list, bringing the newly
        // appended chip into view.
        rvSelectedFilter.post(() -> rvSelectedFilter.smoothScrollToPosition(selectedFiltersAdapter2.getItemCount()));
    }

    /**
     * Example: chips for sizes 3 and 8 with selectedSizes = {3} leave only the 3 chip. Chips of
     * other types are kept.
     */
    private void pruneSelectedSizes() {
        Iterator<FilterOption> iter = selectedFilterItems.iterator();

        while (iter.hasNext()) {
            FilterOption tag = iter.next();
            if (tag.getType() == FilterOption.FilterOptionType.SIZE) {
                boolean toRemove = true;
                for (Size size : selectedSizes)
                    if (tag.getSortOrder() == size.getSizeId()) {
                        toRemove = false;
                    }
                if (toRemove)
                    iter.remove();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Puts back the chips captured in onFiltersUpdated, discarding changes made on this
        // screen.
        searchCriteria.updateSelectedFilterItems(initialSelectedFilterItems);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the superclass finish, so every exit path, result or back, closes without a
        // transition.
        ActivityUtil.disableActivityTransition(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapters and the span lookup, which captures filterAdapter, before
        // destruction so the views stop referring to them.
        if (recyclerViewFilter != null && gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(null);
            recyclerViewFilter.setAdapter(null);
        }
        if (rvSelectedFilter != null) {
            rvSelectedFilter.setAdapter(null);
        }
        super.onDestroy();
    }
}
