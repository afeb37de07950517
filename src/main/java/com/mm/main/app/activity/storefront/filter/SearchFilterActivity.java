/*
 * Holds the state of a search filter screen as fields: the criteria being edited, the criteria it
 * started from, and the selected filters with their adapter. It also holds the lists of
 * categories, brands, colors, sizes, badges and merchants, the price and quantity bounds, and the
 * merchant groups. loadCriteriaFromIntent fills the two criteria fields from the launching intent.
 * onFiltersUpdated is an empty hook.
 */
package com.mm.main.app.activity.storefront.filter;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.filter.SelectedFiltersAdapter;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;

import java.util.List;
import java.util.UUID;

public class SearchFilterActivity extends BaseActivity {

    /**
     * Selection Mode
     */
    public int selectionMode;


    /**
     * Current Search Criteria
     */
    public SearchCriteria searchCriteria;

    /**
     * The Original criteria.
     */
    SearchCriteria originalCriteria;

    /**
     * The Selected Filters.
     */
    List<FilterOption> selectedFilters;

    /**
     * The Selected Filters Adapter
     */
    SelectedFiltersAdapter selectedFiltersAdapter;

    /**
     * The Filter items.
     */
    public List<FilterOption> filterItems;

    /**
     * The Categories.
     */
    public List<Category> categories;
    /**
     * The Brands.
     */
    public List<Brand> brands;
    /**
     * The Colors.
     */
    public List<Color> colors;
    /**
     * The Sizes.
     */
    public List<Size> sizes;
    /**
     * The Badges.
     */
    public List<Badge> badges;
    /**
     * The Merchants.
     */
    public List<Merchant> merchants;

    /**
     * Min Price value
     */
    public Integer minPrice;

    /**
     * Max Price value
     */
    public Integer maxPrice;

    /**
     * Min Quantity value
     */
    public Integer minQuantity;

    /**
     * Max Quantity value
     */
    public Integer maxQuantity;

    /**
     * The Merchant groups.
     */
    List<FilterItem2<Merchant>> merchantGroups;

    /**
     * The Selected Merchant Groups
     */
    List<FilterItem2<Merchant>> selectedMerchantGroups;


    /**
     * Has an empty body here, so filter changes cause no reaction unless an override supplies one.
     */
    public void onFiltersUpdated() {
    }


    /**
     * If an extra is absent, the matching field keeps its earlier value, which is null for a fresh
     * instance, so callers must handle either criteria being null.
     */
    void loadCriteriaFromIntent() {
        if (this.getIntent().hasExtra("SEARCH_INSTANCE_CRITERIA_KEY")) {
            SearchCriteria sc = (SearchCriteria) this.getIntent().getSerializableExtra("SEARCH_INSTANCE_CRITERIA_KEY");
            // Stores the result of getClonedInstance, not the deserialized extra itself.
            this.searchCriteria = sc.getClonedInstance();
        }

        if (this.getIntent().hasExtra("ORIGINAL_CRITERIA_KEY")) {
            // The intent carries only the UUID, so the criteria object must already be registered
            // in the registry singleton under that id when this runs.
            UUID criteriaId = (UUID) this.getIntent().getSerializableExtra("ORIGINAL_CRITERIA_KEY");
            this.originalCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaId);
        }
    }
}
