/*
 * Shows a two-level category picker as a grid of parent title rows and child rows, mirrors the
 * chosen categories as removable chips in a horizontal strip, and hands the updated search
 * criteria back to the caller when confirmed. Categories arrive asynchronously from CategoryCache,
 * are copied, narrowed to the zone's aggregation ids and flattened into filterItems2. The toggle
 * methods keep that row list's check state in step with the inherited chip list filterItems.
 * Ticking a row with a view creates a popup over the row; once the new chip is laid out, the popup
 * slides to it and is then removed. Confirming writes the ticked categories into searchCriteria,
 * and going back restores the chip snapshot taken in onFiltersUpdated.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.adapter.strorefront.filter.CategoryFilterAdapter;
import com.mm.main.app.adapter.strorefront.filter.SelectedFiltersAdapter;
import com.mm.main.app.backpress.FilterUtils;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Aggregations;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity for the category filter selection screen.
 */
public class CategoryFilterSelectionActivity extends SearchFilterActivity
    implements MmSearchBar.SearchBarListener {

  /**
   * Shown behind the sliding popup and hidden again by hideAnimationListener once the slide ends.
   */
  @BindView(R.id.bg_view)
  View bgView;

  @BindView(R.id.parentView)
  RelativeLayout parentView;

  @BindView(R.id.recyclerViewFilter)
  RecyclerView recyclerViewFilter;

  @BindView(R.id.rv_selected_filter)
  RecyclerView rvSelectedFilter;

  @BindView(R.id.empty_ll)
  LinearLayout emptyLL;

  @BindView(R.id.tv_header)
  TextView textViewHeader;

  @BindView(R.id.btn_ok)
  Button buttonOk;

  /**
   * Bounds of the tapped row in parentView coordinates, taken when a popup is created; the slide
   * animation starts from here.
   */
  public Rect anchorRect;
  /**
   * Bounds of the newly laid-out chip in parentView coordinates, which is where the popup slides
   * to.
   */
  public Rect targetRect;
  /**
   * The popup created over a tapped row; only the latest one is held, and it is removed from
   * parentView when the slide finishes.
   */
  public View popupView;

  /**
   * CategoryFilterAdapter instance
   */
  CategoryFilterAdapter filterAdapter;
  /**
   * The first chip in the list, recorded in onFiltersUpdated; in a CATEGORY search, a chip whose
   * id matches it cannot be unticked.
   */
  private FilterOption firstSelectedFilter;
  /**
   * Runs after the popup has finished sliding to its chip.
   */
  Animator.AnimatorListener hideAnimationListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
      // The animation may end after the activity has torn down its views or lists, so the cleanup
      // is skipped in that case.
      if (parentView == null || popupView == null || filterItems == null || bgView == null) {
        return;
      }
      parentView.removeView(popupView);
      // Clearing the expanded flag lets the chip adapter draw the category chips normally now that
      // the popup is gone.
      for (FilterOption filterOption : filterItems) {
        if (filterOption.getType() == FilterOption.FilterOptionType.CATEGORY) {
          filterOption.setExpanded(false);
        }
      }

      if (selectedFiltersAdapter != null) {
        selectedFiltersAdapter.setSelectedFilters(filterItems);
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
   * Attached to a chip view by the chip adapter, so it runs once the chip that matches a new popup
   * has a real position.
   */
  View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
      // Removed on the first call so that later relayouts do not start the slide again.
      view.removeOnLayoutChangeListener(this);
      if (popupView == null || parentView == null) {
        return;
      }
      targetRect = new Rect();
      view.getDrawingRect(targetRect);
      parentView.offsetDescendantRectToMyCoords(view, targetRect);

      // i2 is the chip's new right edge. If the edge plus the margin is past the screen width, the
      // popup's left is moved in so it ends at the screen edge. For example, with a 1080 px screen
      // and a 300 px popup, left becomes 780.
      int maxX = i2 + getResources().getDimensionPixelSize(R.dimen.filter_badge_item_tv_margin_left);
      if (maxX > DensityUtils.getScreenWidth()) {
        targetRect.left = (DensityUtils.getScreenWidth() - popupView.getMeasuredWidth());
      }

      popupView.setVisibility(View.VISIBLE);
      // The offsets are target minus anchor. For example, a row at top 800 and a chip at top 100
      // give a vertical move of -700.
      ViewAnimator.slideInFromOffset(popupView, hideAnimationListener, 0, targetRect.top - anchorRect.top, 0, targetRect.left - anchorRect.left);
    }
  };
  /**
   * Handed to the chip adapter as its item click listener.
   */
  View.OnClickListener clickListener = new CategoryFilterClickListener(this);
  /**
   * Every top-level category from the last load, with its children reachable through
   * getCategoryList; used to look up categories by id.
   */
  private List<Category> allCategories;
  /**
   * Flattened rows: each title row holds a category name with the category id in its count, and
   * each list row holds a child Category. Row positions here are the positions used by
   * toggleFilterItemAt.
   */
  List<FilterItem2> filterItems2;

  /**
   * The view tag is expected to be a map with one entry, from the chip's position to its
   * FilterOption; the option's count is passed along as the id.
   */
  @SuppressWarnings("unchecked")
  final void onSelectionTagClick(View view) {
    Map<Integer, FilterOption> map = (Map<Integer, FilterOption>) view.getTag();
    int key = (Integer) map.keySet().toArray()[0];
    removeSelectedFilter(key, map.get(key).getCount(), map.get(key).getType());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTheme(R.style.AppThemeNoActionBar);
    setContentView(R.layout.activity_filter_category_selection);
    setUnbinder(ButterKnife.bind(this));
    loadCriteriaFromIntent();
    setupToolbar();

    filterItems = searchCriteria.getSelectedFilterItems();
    filterItems2 = new ArrayList<>();
    // With 40 columns, each row takes as many columns as the adapter reports. For example, 40
    // fills a line and 20 fills half of one.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 40);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return filterAdapter.getItemSpan(position);
      }
    });
    recyclerViewFilter.setHasFixedSize(true);
    recyclerViewFilter.setLayoutManager(layoutManager);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    // The caller supplies the header text under the "extra_header" intent extra.
    textViewHeader.setText(getIntent().getStringExtra("extra_header"));
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // Runs last because the callback needs searchCriteria and the bound views to be ready.
    loadCategories();
  }

  private void loadCategories() {
    CategoryCache.Callback callback = new CategoryCache.Callback() {
      @Override
      public void onSuccess(List<Category> categories) {
        // Serializing to JSON and back gives new Category objects, so the selection flags set
        // below do not touch the objects held by CategoryCache.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(categories);
        Category[] newCategories = gson.fromJson(jsonStr, Category[].class);
        List<Category> categoryList = new ArrayList<>(Arrays.asList(newCategories));
        // Aggregations for the current zone. A null result leaves ids null; an empty category
        // array means this zone has no categories to offer.
        Aggregations aggregations = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations();
        List<Integer> ids = null;
        if (aggregations != null) {
          ids = ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getCategoryArray();
        }

        // Narrows the copy using the aggregation ids and a gender matcher built from a keyword
        // test on the search criteria.
        List<Category> filteredCategories =
            ListFilters.filterCategories(categoryList, ids, new ListFilters.GenderCategoryMatcher(
                searchCriteria.containKeyword("男")), false);

        // When the aggregation category list is empty, the confirm button is made invisible;
        // proceedOk and resetFilters also return early in that case.
        if (ids != null && ids.size() == 0) {
          DensityUtils.setVisibility(buttonOk, View.INVISIBLE);
        } else {
          DensityUtils.setVisibility(buttonOk, View.VISIBLE);
        }

        // The list is built only when aggregations exist, so without them the grid never gets an
        // adapter.
        if (filteredCategories != null &&
            ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() != null) {
          filteredCategories = ListFilters.selectCategories(filteredCategories,
              ZoneStyleCache.forZone(searchCriteria.getZoneType())
                  .getAggregations()
                  .getCategoryArray());
          restoreCategorySelection(filteredCategories);
        }
      }

      @Override
      public void onFailure() {

      }
    };
    CategoryCache.getInstance().loadAllCategories(callback);
  }

  private void restoreCategorySelection(List<Category> filteredCategories) {
    // Categories that were already chosen come in under "textData" inside the "selection" bundle
    // extra, as FilterItem2 rows that wrap Category values.
    Bundle tSBundle = getIntent().getBundleExtra("selection");
    ArrayList<FilterItem2> textSearchItems =
        (ArrayList<FilterItem2>) tSBundle.getSerializable("textData");

    boolean firstSelection = getIntent().getBooleanExtra("first_selection", false);

    buildFilterList(textSearchItems, filteredCategories);

    // With "first_selection" set, the restored rows are all unticked after the list is built, so
    // the screen opens with nothing checked.
    if (firstSelection) {
      clearSelectionState();
    }
  }

  /**
   * Sets up the toolbar.
   */
  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.mm_toolbar);
    setSupportActionBar(toolbar);
  }

  /**
   * Unticks only the rows; the Category flags and the chip list are left as they are.
   */
  private void clearSelectionState() {
    for (FilterItem2 filterItem : filterItems2) {
      filterItem.setChecked(false);
    }

    if (filterAdapter != null) {
      filterAdapter.setVisibleItems(filterItems2);
    }
  }

  /**
   * Builds the filter list from the categories, restoring the selection passed in.
   */
  private void buildFilterList(List<FilterItem2> textSearchItems, List<Category> categories) {
    // Rebuilt on every load, so allCategories always matches the list currently shown.
    allCategories = new ArrayList<>();
    List<FilterItem2> filterItems1 = new ArrayList<>();
    for (Category category : categories) {
      allCategories.add(category);
      filterItems1.add(new FilterItem2<>(category));
      // Selection is matched by id. A parent that matches marks itself and all of its children
      // selected; otherwise each child is matched on its own.
      for (FilterItem2 textSearchItem : textSearchItems) {
        Category tSCategory = (Category) textSearchItem.getValue();
        if (category.getCategoryId().intValue() == tSCategory.getCategoryId().intValue()) {
          category.setIsSelected(true);
          for (Category childCategory : category.getCategoryList()) {
            childCategory.setIsSelected(true);
          }
        } else {
          for (Category childCategory : category.getCategoryList()) {
            if (childCategory.getCategoryId().intValue() == tSCategory.getCategoryId().intValue()) {
              childCategory.setIsSelected(true);
            }
          }
        }
      }
    }
    // Flattens the parents into title rows and child rows; this also recalculates each parent's
    // selected flag from its children.
    filterItems2 = buildFilterItems(filterItems1);
    filterAdapter = new CategoryFilterAdapter(this, filterItems2, -1);
    recyclerViewFilter.setAdapter(filterAdapter);
    filterAdapter.notifyDataSetChanged();
    // Must run after the adapter is set, since the filter state set up here relies on the adapter
    // existing.
    FilterUtils.initFilterState(this);
    recyclerViewFilter.setVisibility(View.VISIBLE);
    emptyLL.setVisibility(View.GONE);
    // With no rows, the empty-state layout is shown instead of the grid.
    if (filterItems2.isEmpty()) {
      recyclerViewFilter.setVisibility(View.GONE);
      emptyLL.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Does nothing unless the zone has a non-empty aggregation category list. Otherwise it writes
   * every inherited filter selection into searchCriteria and returns the result to the caller.
   */
  @OnClick(R.id.btn_ok)
  protected void proceedOk() {
    if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() == null) {
      return;
    }
    if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getCategoryArray().size() == 0) {
      return;
    }
    if (searchCriteria == null) {
      return;
    }

    categories = collectSelectedCategories();
    // The original criteria's categories are put first, ahead of the categories ticked here.
    categories.addAll(0, originalCriteria.getCategoryid());
    // Must run after categories is built, because it drops every category chip whose id is not in
    // that list.
    removeDeselectedFilters();
    searchCriteria.updateSelectedFilterItems(filterItems);
    searchCriteria.setPricefrom(minQuantity);
    searchCriteria.setPriceTo(maxQuantity);
    searchCriteria.setBrandid(brands);
    searchCriteria.setCategory(categories);
    searchCriteria.setColorid(colors);
    searchCriteria.setSizeid(sizes);
    searchCriteria.setBadgeid(badges);
    searchCriteria.setMerchantid(merchants);
    // The sale and overseas flags are stored in the fields minPrice and maxPrice;
    // removeSelectedFilter clears those same fields for ISSALE and ISOVERSEA.
    searchCriteria.setIssale(minPrice);
    searchCriteria.setIsOverSea(maxPrice);

    ActivityUtil.hideKeyboard(this);

    Intent intent = getIntent();
    Bundle bundle = new Bundle();
    // The caller gets the chosen categories under "resultData" and the updated criteria, both
    // inside the "result" bundle.
    bundle.putSerializable("resultData", (ArrayList<Category>) categories);
    bundle.putSerializable("SEARCH_INSTANCE_CRITERIA_KEY", searchCriteria);
    intent.putExtra("result", bundle);

    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * First pass: collects every selected child Category from the adapter rows.
   */
  private ArrayList<Category> collectSelectedCategories() {
    ArrayList<Category> categories = new ArrayList<>();

    if (filterAdapter != null) {
      List<FilterItem2> items = filterAdapter.getAllItems();
      for (FilterItem2 item : items) {
        if (item.getValue() instanceof Category) {
          if (((Category) item.getValue()).getIsSelected()) {
            Category value = (Category) item.getValue();
            value.setIsSelected(true);
            categories.add(value);
          }
        }
      }

      // Second pass: for each ticked title row, the parent category replaces its children. For
      // example, parent 10 ticked with children 11 and 12 collected gives [10].
      for (FilterItem2 item : items) {
        if (item.getType() == FilterItem2.FilterType.TYPE_FILTER_TITLE) {
          for (Category category : allCategories) {
            if (item.isChecked()) {
              if (category.getCategoryId().intValue() == item.getCount().intValue()) {
                category.setIsSelected(true);
                Iterator<Category> iterator = categories.iterator();
                while (iterator.hasNext()) {
                  Category value = iterator.next();
                  // Children are recognised by parent id, so only children of the matched parent
                  // are removed.
                  if (value.getParentCategoryId().intValue() == category.getCategoryId().intValue()) {
                    iterator.remove();
                  }
                }
                categories.add(category);
              }
            }
          }
        }
      }
    }


    return categories;
  }

  /**
   * Called by android to create the top right menu in action bar.
   *
   * @param menu menu reference.
   * @return true if successfully created.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_brand_filter_selection, menu);
    return true;
  }

  /**
   * Handles tapping on the Confirm and Reset items of
   * the toolbar.
   *
   * @param item Selected item.
   * @return true if handled, false otherwise.
   */
  @Override
  @Instrumented
  public boolean onOptionsItemSelected(MenuItem item) {
    // The instrumentation agent is told about the item before it is handled, and about the handled
    // result afterwards.
    VdsAgent.onOptionsItemSelected(this, item);
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_ok) {
      proceedOk();
    }

    if (id == R.id.action_reset) {
      resetFilters();
    }

    // The confirm and reset actions still fall through to the superclass, whose return value
    // becomes the result.
    boolean handled = super.onOptionsItemSelected(item);
    VdsAgent.handleClickResult(new Boolean(handled));
    return handled;
  }

  /**
   * Typing in the search bar narrows the grid through the adapter's own Filter.
   */
  @Override
  public void onSearchTextChanged(CharSequence s) {
    if (filterAdapter != null) {
      //Get Filter
      filterAdapter.getFilter().filter(s);
    }
  }

  @Override
  public void onSearchSubmitted(CharSequence s) {

  }

  @Override
  public void onSearchCleared() {

  }

  @Override
  public String getPlaceholderText() {
    return SearchBarUtils.getHint(this);
  }

  /**
   * Each parent becomes one title row followed by its child rows. A parent stays ticked only if
   * every child row that was included is selected.
   */
  private List<FilterItem2> buildFilterItems(List<FilterItem2> items) {
    List<FilterItem2> filterItems1 = new ArrayList<>();
    for (FilterItem2 item : items) {
      Category category = (Category) item.getValue();
      // Categories with id -1 are left out, as are their whole subtrees when it is a parent.
      if (category.getCategoryId().equals(-1)) {
        continue;
      }
      // The title row carries the category name as its value, so code that handles rows tells
      // titles apart by type, or by a String value.
      FilterItem2<String> filterItem = new FilterItem2<>(category.getCategoryName(),
          category.isSelected(), FilterItem2.FilterType.TYPE_FILTER_TITLE);
      int half = category.getCategoryList().size();
      // The title row stores the parent's id in its count; the toggle methods match child parent
      // ids against this count.
      filterItem.setCount(category.getCategoryId());

      filterItems1.add(filterItem);

      boolean selected = category.isSelected();
      for (int i = 0; i < half; i++) {
        Category category1 = category.getCategoryList().get(i);
        if (category1.getCategoryId().equals(-1)) {
          continue;
        }

        // Children missing from the zone's category array get no row and do not count against the
        // parent's selection.
        if (!ListFilters.isInCategoryArray(category1.getCategoryId())) {
          continue;
        }

        FilterItem2<Category> filterItem1 = new FilterItem2<>(category1);
        filterItem1.setType(FilterItem2.FilterType.TYPE_FILTER_LIST);
        if (category1.getIsSelected()) {
          filterItem1.setChecked(true);
        } else {
          filterItem1.setChecked(false);
          selected = false;
        }
        filterItems1.add(filterItem1);
      }

      // For example, a parent with children 11 (selected) and 12 (not selected) ends up unticked,
      // and so does its Category flag. A parent with no included children keeps its own flag.
      if (!selected) {
        category.setIsSelected(false);
        filterItem.setChecked(false);
      }
    }

    return filterItems1;
  }

  /**
   * Has the same aggregation guards as proceedOk. Clears every row, every Category flag, every
   * category chip and the categories list; chips of other types are left alone.
   */
  private void resetFilters() {
    if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations() == null) {
      return;
    }
    if (ZoneStyleCache.forZone(searchCriteria.getZoneType()).getAggregations().getCategoryArray().size() == 0) {
      return;
    }

    for (FilterItem2 item : filterItems2) {
      item.setChecked(false);
      if (item.getValue() instanceof Category) {
        Category category = (Category) item.getValue();
        category.setIsSelected(false);
      }
    }

    if (filterAdapter != null) {
      filterAdapter.setVisibleItems(filterItems2);
    }

    // Only CATEGORY chips are removed here.
    Iterator<FilterOption> iterator;
    iterator = filterItems.iterator();
    while (iterator.hasNext()) {
      if (iterator.next().getType() == FilterOption.FilterOptionType.CATEGORY) {
        iterator.remove();
      }
    }

    if (selectedFiltersAdapter != null) {
      selectedFiltersAdapter.setSelectedFilters(filterItems);
    }

    if (categories != null) {
      categories.clear();
    }
  }

  /**
   * Rebuilds the chip strip from filterItems. A category chip is enabled only if it is unticked or
   * its id still matches a loaded parent or child category.
   */
  @Override
  public void onFiltersUpdated() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rvSelectedFilter.setHasFixedSize(true);
    rvSelectedFilter.setLayoutManager(layoutManager);

    SelectedFiltersAdapter.OnSelectedFilterRemoveListener onSelectedFilterRemoveListener =
        new SelectedFiltersAdapter.OnSelectedFilterRemoveListener() {
          @Override
          public void onFilterRemoved(int position, int id, FilterOption.FilterOptionType type) {
            removeSelectedFilter(position, id, type);
          }
        };

    for (FilterOption filterOption : filterItems) {
      if (filterOption.getType() == FilterOption.FilterOptionType.CATEGORY) {
        boolean found = false;
        // The label is on the if block, so break outerloop leaves both loops as soon as one match
        // is found.
        outerloop:
        if (filterOption.isSelected()) {
          for (Category category : allCategories) {
            if (filterOption.getSortOrder() == category.getCategoryId().intValue()) {
              found = true;
              break outerloop;
            }

            for (Category category1 : category.getCategoryList()) {
              if (filterOption.getSortOrder() == category1.getCategoryId().intValue()) {
                found = true;
                break outerloop;
              }
            }
          }
        } else {
          found = true;
        }

        filterOption.setEnabled(found);
      }
    }

    // The first chip is enabled whatever the checks above found.
    if (filterItems.size() > 0) {
      filterItems.get(0).setEnabled(true);
    }
    // A copy taken as the screen opens; onBackPressed writes it back so that changes made here are
    // dropped.
    selectedFilters = new ArrayList<>(filterItems);

    selectedFiltersAdapter = new SelectedFiltersAdapter(filterItems);
    selectedFiltersAdapter.setListener(onSelectedFilterRemoveListener);
    selectedFiltersAdapter.setItemClickListener(clickListener);
    selectedFiltersAdapter.setLayoutChangeListener(layoutChangeListener);
    rvSelectedFilter.setAdapter(selectedFiltersAdapter);

    if (filterItems.size() > 0) {
      // Kept so that the toggle methods can refuse to untick this chip's category in a CATEGORY
      // search.
      firstSelectedFilter = filterItems.get(0);
    }
  }

  /**
   * A chip's sortOrder holds the id of the item it stands for. Each non-category type drops the
   * matching entries from its inherited list; the id parameter is not read.
   */
  private void removeSelectedFilter(int position, int id, FilterOption.FilterOptionType type) {
    // position is an index into filterItems, so it must match the order the chip adapter shows.
    FilterOption filterOption = filterItems.get(position);
    filterItems.remove(position);

    Iterator<Brand> iterator;
    Iterator<Size> iterator1;
    Iterator<Color> iterator2;
    Iterator<Merchant> iterator3;
    Iterator<Badge> iterator4;
    switch (type) {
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
        iterator = brands.iterator();

        while (iterator.hasNext()) {
          Brand brand = iterator.next();
          if (filterOption.getSortOrder() == brand.getBrandId()) {
            iterator.remove();
          }
        }
        break;
      case SIZE:
        iterator1 = sizes.iterator();

        while (iterator1.hasNext()) {
          Size size = iterator1.next();
          if (filterOption.getSortOrder() == size.getSizeId()) {
            iterator1.remove();
          }
        }
        break;
      case COLOR:
        iterator2 = colors.iterator();

        while (iterator2.hasNext()) {
          Color color = iterator2.next();
          if (filterOption.getSortOrder() == color.getColorId()) {
            iterator2.remove();
          }
        }
        break;
      case MERCHANT:
        iterator3 = merchants.iterator();

        while (iterator3.hasNext()) {
          Merchant merchant = iterator3.next();
          if (filterOption.getSortOrder() == merchant.getMerchantId()) {
            iterator3.remove();
          }
        }
        break;
      // Finds the row for the chip's id, whether it is a title row, matched through its count, or
      // a child row. If several match, the last one wins; if none match, index stays 0.
      case CATEGORY:
        Iterator<FilterItem2> itemIterator = filterItems2.iterator();
        int index = 0;
        while (itemIterator.hasNext()) {
          FilterItem2 item = itemIterator.next();
          if (item.getValue() instanceof String) {
            if (item.getCount() == filterOption.getSortOrder()) {
              index = filterItems2.indexOf(item);
            }
          } else if (item.getValue() instanceof Category) {
            if (((Category) item.getValue()).getCategoryId().intValue() == filterOption.getSortOrder()) {
              index = filterItems2.indexOf(item);
            }
          }
        }
        // Unticking with no view means no popup is created; the chip list is fixed up inside
        // toggleFilterItemAt.
        toggleFilterItemAt(index, false, null);
        break;
      case BADGE:
        iterator4 = badges.iterator();

        while (iterator4.hasNext()) {
          Badge badge = iterator4.next();
          if (filterOption.getSortOrder() == badge.getBadgeId()) {
            iterator4.remove();
          }
        }
        break;
      default:
        break;
    }

    if (selectedFiltersAdapter != null) {
      selectedFiltersAdapter.setSelectedFilters(filterItems);
    }

    if (filterAdapter != null) {
      filterAdapter.setVisibleItems(filterItems2);
    }
  }

  /**
   * Ticks or unticks the row at position in filterItems2 and keeps the chips consistent. A parent
   * with every sibling ticked is shown as one parent chip, and a parent that loses a child falls
   * back to one chip per remaining child. A non-null view also creates a popup anchored at that
   * view.
   */
  public void toggleFilterItemAt(final int position, boolean isChecked, View view) {
    FilterItem2 filterItem = filterItems2.get(position);

    if (filterItem.getValue() instanceof Category) {
      // In a CATEGORY search, children of the first chip's category cannot be unticked; the call
      // returns before anything changes.
      if (selectedFiltersAdapter.getSearchType() == SearchCriteria.SearchType.CATEGORY && firstSelectedFilter != null) {
        if (firstSelectedFilter.getSortOrder() == ((Category) filterItem.getValue()).getParentCategoryId().intValue() && !isChecked) {
          return;
        }
      }
      ((Category) filterItem.getValue()).setIsSelected(isChecked);
    }
    filterItem.setChecked(isChecked);

    // The ticking branch reads the row's value as a Category, so it expects a child row.
    if (isChecked) {
      FilterOption filterOption = new FilterOption(((Category) filterItem.getValue()).getCategoryName(), position,
          FilterOption.FilterOptionType.CATEGORY, ((Category) filterItem.getValue()).getCategoryId());
      filterItems.add(filterOption);
      // The chip is marked expanded and a popup is placed over the tapped view, in parentView
      // coordinates, for the layout listener to slide.
      if (view != null) {
        filterOption.setExpanded(true);
        anchorRect = new Rect();
        view.getDrawingRect(anchorRect);
        parentView.offsetDescendantRectToMyCoords(view, anchorRect);
        popupView = FilterUtils.createFilterItemView(parentView, ((Category) filterItem.getValue()).getCategoryName(), anchorRect);
      }

      // Checks whether every list row with the same parent is now selected, and finds the parent's
      // title row by its count. The loop stops at the first unselected sibling.
      boolean allChecked = true;
      List<Category> list = new ArrayList<>();
      FilterOption parentOption = null;
      FilterItem2 parentItem = null;

      if (filterItem.getValue() instanceof Category) {
        int index = 0;
        for (FilterItem2 item : filterItems2) {
          if (item.getType() == FilterItem2.FilterType.TYPE_FILTER_LIST &&
              item.getValue() instanceof Category) {
            Category currentCategory = (Category) item.getValue();
            if (currentCategory.getParentCategoryId().intValue() ==
                ((Category) filterItem.getValue()).getParentCategoryId().intValue()) {
              if (!currentCategory.isSelected()) {
                allChecked = false;
                break;
              } else {
                list.add(currentCategory);
              }
            }

          } else if (item.getType() == FilterItem2.FilterType.TYPE_FILTER_TITLE && item.getCount() != null) {
            if (((Category) filterItem.getValue()).getParentCategoryId().intValue() == item.getCount().intValue()) {
              parentOption = new FilterOption(item.getValue().toString(), index, FilterOption.FilterOptionType.CATEGORY, item.getCount());
              parentOption.setSortOrder(item.getCount().intValue());
              parentItem = item;
            }
          }
          index++;
        }
      }

      // For example, with children 11 already ticked and 12 now ticked under parent 10: the chips
      // for 11 and 12 are removed, title row 10 is ticked, and one chip for 10 is added.
      if (allChecked) {
        for (Category category : list) {
          Iterator<FilterOption> iterator = filterItems.iterator();
          while (iterator.hasNext()) {
            FilterOption curFilterOption = iterator.next();
            if (curFilterOption.getType() == FilterOption.FilterOptionType.CATEGORY &&
                curFilterOption.getSortOrder() == category.getCategoryId().intValue()) {
              iterator.remove();
              category.setIsSelected(true);
            }
          }
        }

        // The parent chip's sortOrder is set to the parent id, so later removals can find it by
        // id.
        if (parentItem != null) {
          parentItem.setChecked(true);
          filterItems.add(parentOption);

          if (view != null) {
            parentOption.setExpanded(true);
            anchorRect = new Rect();
            view.getDrawingRect(anchorRect);
            parentView.offsetDescendantRectToMyCoords(view, anchorRect);
            popupView = FilterUtils.createFilterItemView(parentView, parentOption.getName(), anchorRect);
          }
        }

      }
    } else {
      // Unticking a title row unticks, and clears the flag of, every child row whose parent id
      // equals the title's count; chips are not changed here.
      if (filterItem.getType() == FilterItem2.FilterType.TYPE_FILTER_TITLE) {
        if (filterItem.getCount() != null) {
          Iterator<FilterItem2> itemIterator = filterItems2.iterator();
          while (itemIterator.hasNext()) {
            FilterItem2 filterItem2 = itemIterator.next();

            if (filterItem2.getType() != FilterItem2.FilterType.TYPE_FILTER_TITLE) {
              if (filterItem.getCount() != null) {
                if (filterItem.getCount().intValue() == ((Category) filterItem2.getValue()).getParentCategoryId().intValue()) {
                  filterItem2.setChecked(false);
                  ((Category) filterItem2.getValue()).setIsSelected(false);
                }
              }
            }
          }

        }
      } else {
        // Unticking a child drops the parent's row tick and chip and removes this child's chip.
        // Each sibling that is still selected gets its own chip if it does not already have one.
        if (filterItem.getValue() instanceof Category) {
          Category category = (Category) filterItem.getValue();
          // 0 stands for no parent, but the walk below still reads getParentCategoryId directly.
          int parentId = 0;

          if (category.getParentCategoryId() != null) {
            parentId = category.getParentCategoryId();
          }

          Iterator<FilterOption> iterator1;
          int index = 0;
          Iterator<FilterItem2> itemIterator = filterItems2.iterator();
          while (itemIterator.hasNext()) {
            FilterItem2<?> item = itemIterator.next();

            if (item.getType() == FilterItem2.FilterType.TYPE_FILTER_TITLE) {
              if (item.getCount() == null) {
                index++;
                continue;
              }
              // Title rows are matched to the parent through their count. A parent chip is removed
              // only if its sortOrder equals both the parent id and that count.
              if (category.getParentCategoryId().intValue() == item.getCount().intValue()) {
                item.setChecked(false);
                iterator1 = filterItems.iterator();

                while (iterator1.hasNext()) {
                  FilterOption currentFilterOption = iterator1.next();
                  if (currentFilterOption.getSortOrder() == parentId &&
                      currentFilterOption.getType() == FilterOption.FilterOptionType.CATEGORY &&
                      currentFilterOption.getSortOrder() == item.getCount().intValue()) {

                    iterator1.remove();
                  }
                }
              }
            } else {
              if (item.getValue() instanceof Category) {
                Category currentCategory = (Category) item.getValue();
                // For example, with parent 10 shown as one chip and children 11 and 12 ticked,
                // unticking 12 removes chip 10, adds chip 11 and removes chip 12.
                if (currentCategory.isSelected() && currentCategory.getParentCategoryId().intValue() == parentId) {
                  boolean exist = false;
                  for (FilterOption curFilterOption : filterItems) {
                    if (curFilterOption.getType() == FilterOption.FilterOptionType.CATEGORY &&
                        curFilterOption.getSortOrder() == currentCategory.getCategoryId().intValue()) {
                      exist = true;
                    }
                  }
                  if (!exist) {
                    FilterOption filterOption = new FilterOption(currentCategory.getCategoryName(),
                        index, FilterOption.FilterOptionType.CATEGORY, currentCategory.getCategoryId());
                    filterItems.add(filterOption);
                    if (view != null) {
                      filterOption.setExpanded(true);
                      anchorRect = new Rect();
                      view.getDrawingRect(anchorRect);
                      parentView.offsetDescendantRectToMyCoords(view, anchorRect);
                      popupView = FilterUtils.createFilterItemView(parentView, currentCategory.getCategoryName(), anchorRect);
                    }
                  }
                } else {
                  // Rows that are not selected siblings lead to chips for the unticked category's
                  // own id being removed. This can run more than once, which is harmless after the
                  // first removal.
                  iterator1 = filterItems.iterator();
                  while (iterator1.hasNext()) {
                    FilterOption curFilterOption = iterator1.next();
                    if (curFilterOption.getType() == FilterOption.FilterOptionType.CATEGORY &&
                        curFilterOption.getSortOrder() == category.getCategoryId().intValue()) {
                      iterator1.remove();
                    }
                  }
                }
              }

            }
            index++;
          }
        }
      }
    }

    if (selectedFiltersAdapter != null) {
      selectedFiltersAdapter.setSelectedFilters(filterItems);
    }

    if (filterAdapter != null) {
      filterAdapter.setVisibleItems(filterItems2);
    }

    // Posted so that the scroll to the end of the strip runs after the adapter update has been
    // applied.
    rvSelectedFilter.post(new Runnable() {
      @Override
      public void run() {
        rvSelectedFilter.smoothScrollToPosition(selectedFiltersAdapter.getItemCount());
      }
    });
  }

  /**
   * Handles a title row: ticking or unticking the parent sets every child row to the same state. A
   * ticked parent's chip replaces the chips of children that were already ticked.
   */
  public void toggleFilterItem(FilterItem2 item2, boolean isChecked, View view) {
    if (item2 == null) {
      return;
    }
    // In a CATEGORY search, unticking the first chip's category only redraws the rows and changes
    // nothing.
    if (selectedFiltersAdapter.getSearchType() == SearchCriteria.SearchType.CATEGORY && firstSelectedFilter != null) {
      if (firstSelectedFilter.getSortOrder() == item2.getCount().intValue() && !isChecked && filterAdapter != null) {
        filterAdapter.setVisibleItems(filterItems2);
        return;
      }
    }

    // index counts rows in filterItems2 and becomes the new parent chip's position.
    int index = 0;
    for (FilterItem2 filterItem2 : filterItems2) {
      if (filterItem2.getType() == FilterItem2.FilterType.TYPE_FILTER_TITLE) {
        int curIndex = filterItems2.indexOf(item2);
        int count = item2.getCount() == null ? 0 : item2.getCount();
        int toCompare = filterItem2.getCount() == null ? 0 : filterItem2.getCount().intValue();
        // A title row matches when its count and its name (ignoring case) equal item2's. Its check
        // state is set through item2's own index.
        if (count == toCompare && item2.getValue().toString().equalsIgnoreCase(filterItem2.getValue().toString())) {
          filterItems2.get(curIndex).setChecked(isChecked);
          if (isChecked) {
            FilterOption filterOption = new FilterOption(item2.getValue().toString(), index,
                FilterOption.FilterOptionType.CATEGORY, count);
            filterOption.setSortOrder(count);
            filterItems.add(filterOption);

            if (view != null) {
              filterOption.setExpanded(true);
              anchorRect = new Rect();
              view.getDrawingRect(anchorRect);
              parentView.offsetDescendantRectToMyCoords(view, anchorRect);
              popupView = FilterUtils.createFilterItemView(parentView, filterOption.getName(), anchorRect);
            }
          } else {
            Iterator<FilterOption> iterator = filterItems.iterator();

            while (iterator.hasNext()) {
              FilterOption filterOption = iterator.next();
              if (count == filterOption.getSortOrder() && filterOption.getType() == FilterOption.FilterOptionType.CATEGORY &&
                  filterOption.getSortOrder() == item2.getCount().intValue()) {
                iterator.remove();
              }
            }
          }
        }
      } else {
        if (item2.getCount() == null) {
          index++;
          continue;
        }
        Category category = (Category) filterItem2.getValue();
        if (category.getParentCategoryId() != null) {
          if (category.getParentCategoryId().intValue() == item2.getCount().intValue()) {
            if (isChecked) {
              // A child that was already ticked has its own chip removed, since the parent chip
              // now covers it. A child that was not ticked is marked selected.
              if (filterItem2.isChecked()) {
                Iterator<FilterOption> iterator = filterItems.iterator();
                while (iterator.hasNext()) {
                  FilterOption filterOption = iterator.next();
                  if (filterOption.getType() == FilterOption.FilterOptionType.CATEGORY &&
                      filterOption.getSortOrder() == category.getCategoryId().intValue()) {
                    iterator.remove();
                  }
                }
              } else {
                category.setIsSelected(true);
              }
            } else {
              category.setIsSelected(false);
            }
            filterItem2.setChecked(isChecked);
          }
        }
      }
      index++;
    }

    if (selectedFiltersAdapter != null) {
      selectedFiltersAdapter.setSelectedFilters(filterItems);
    }

    if (filterAdapter != null) {
      filterAdapter.setVisibleItems(filterItems2);
    }


    rvSelectedFilter.post(new Runnable() {
      @Override
      public void run() {
        rvSelectedFilter.smoothScrollToPosition(selectedFiltersAdapter.getItemCount());
      }
    });

  }

  /**
   * Used by proceedOk after categories is built: any category chip whose id is not among those
   * categories is dropped.
   */
  private void removeDeselectedFilters() {
    Iterator<FilterOption> iterator;
    boolean iterate;
    iterator = filterItems.iterator();
    while (iterator.hasNext()) {
      FilterOption filterOption = iterator.next();
      if (filterOption.getType() == FilterOption.FilterOptionType.CATEGORY) {
        iterate = true;
        for (Category category : categories) {
          if (filterOption.getSortOrder() == category.getCategoryId().intValue()) {
            iterate = false;
          }
        }

        if (iterate) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Runs after the superclass handling; it writes the snapshot taken in onFiltersUpdated back into
   * the criteria, so chip changes made on this screen are dropped.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    searchCriteria.updateSelectedFilterItems(selectedFilters);
  }

  /**
   * Transitions are turned off after finishing, and because proceedOk also ends through finish,
   * the same applies there.
   */
  @Override
  public void finish() {
    super.finish();
    ActivityUtil.disableActivityTransition(this);
  }

  @Override
  protected void onDestroy() {
    // Adapters are detached before the superclass teardown, so the views stop holding on to them.
    if (rvSelectedFilter != null) {
      rvSelectedFilter.setAdapter(null);
    }
    if (recyclerViewFilter != null) {
      recyclerViewFilter.setAdapter(null);
    }

    super.onDestroy();
  }
}
