/*
 * Helpers for a search filter screen. The join methods turn selected brands, merchants, colors,
 * sizes and categories into space-separated display text, and createFilterItemView places a faded,
 * hidden label in a container. initFilterState fills a SearchFilterActivity's per-type lists from
 * its SearchCriteria: it counts the selections, feeds each collected FilterOptions entry into
 * addFilterItems, then syncFilterState copies criteria values and calls onFiltersUpdated. The
 * activity's selectionMode field guards against re-entry between these steps.
 */
package com.mm.main.app.backpress;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.filter.SearchFilterActivity;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public final class FilterUtils {

    /**
     * When availableOptions is non-empty, names come from the available brand whose id matches
     * each selection, and a selected id with no match adds nothing. Otherwise names come from the
     * selections themselves, and a null selection yields "". Each name gets a trailing space, so
     * ids 3 and 5 against available 3=A, 5=B give "A B ".
     */
    public static String joinBrandNames(List<Brand> availableOptions, List<Brand> selectOptions) {
        StringBuilder result = new StringBuilder();
        if (selectOptions != null) {
            if (availableOptions != null && availableOptions.size() > 0) {
                for (Brand selected : selectOptions) {
                    for (Brand brand : availableOptions) {
                        // The ids are compared as ints; break keeps at most one name per selected
                        // brand.
                        if (selected.getBrandId().intValue() == brand.getBrandId().intValue()) {
                            result.append(brand.getBrandName().concat(" "));
                            break;
                        }
                    }
                }
            } else {
                for (Brand brand : selectOptions) {
                    result.append(brand.getBrandName());
                    result.append(" ");
                }
            }
        }
        return result.toString();
    }

    public static String joinMerchantNames(List<Merchant> availableOptions, List<Merchant> selectOptions) {
        StringBuilder result = new StringBuilder();
        if (selectOptions != null) {
            if (availableOptions != null && availableOptions.size() > 0) {
                for (Merchant selected : selectOptions) {
                    for (Merchant merchant : availableOptions) {
                        if (selected.getMerchantId() == merchant.getMerchantId()) {
                            result.append(merchant.getMerchantName().concat(" "));
                            break;
                        }
                    }
                }
            } else {
                // Without available options, a merchant's own name is used, falling back to its
                // company name; a merchant with neither is skipped and adds no separator.
                for (Merchant merchant : selectOptions) {
                    String name = "";
                    if (!TextUtils.isEmpty(merchant.getMerchantName())) {
                        name = merchant.getMerchantName();
                    } else if (!TextUtils.isEmpty(merchant.getMerchantCompanyName())) {
                        name = merchant.getMerchantCompanyName();
                    } else {
                        continue;
                    }
                    result.append(name);
                    result.append(" ");
                }
            }
        }
        return result.toString();
    }

    public static String joinColorNames(List<Color> availableOptions, List<Color> selectOptions) {
        StringBuilder result = new StringBuilder();
        if (selectOptions != null) {
            if (availableOptions != null && availableOptions.size() > 0) {
                for (Color selected : selectOptions) {
                    for (Color color : availableOptions) {
                        // There is no break here, so every available color sharing the selected id
                        // is appended; with unique ids this still gives one name per selection.
                        if (selected.getColorId().intValue() == color.getColorId().intValue()) {
                            result.append(color.getColorName().concat(" "));
                        }
                    }
                }
            } else {
                for (Color color : selectOptions) {
                    result.append(color.getColorName());
                    result.append(" ");
                }
            }
        }
        return result.toString();
    }

    public static String joinSizeNames(List<Size> availableOptions, List<Size> selectOptions) {
        StringBuilder result = new StringBuilder();
        if (selectOptions != null) {
            if (availableOptions != null && availableOptions.size() > 0) {
                for (Size selected : selectOptions) {
                    for (Size size : availableOptions) {
                        if (selected.getSizeId().intValue() == size.getSizeId().intValue()) {
                            result.append(size.getSizeName().concat(" "));
                        }
                    }
                }
            } else {
                for (Size size : selectOptions) {
                    result.append(size.getSizeName());
                    result.append(" ");
                }
            }
        }
        return result.toString();
    }

    /**
     * selectOptions must not be null; an empty list returns "" at once. The name is taken from the
     * selected category, and availableOptions is consulted only through
     * ListFilters.findCategoryById to require that the id is present there.
     */
    public static String joinCategoryNames(List<Category> availableOptions, List<Category> selectOptions) {
        if (selectOptions.size() == 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (Category selectedCat : selectOptions) {
            Category cat = ListFilters.findCategoryById(availableOptions, selectedCat.getCategoryId());
            if (cat != null) {
                result.append(selectedCat.getCategoryName());
                result.append(" ");
            }
        }
        return result.toString();
    }

    /**
     * Inflates without attaching, so the RelativeLayout params set below decide placement. The
     * margins put the view's top-left corner at the rect's left and top; for example, a rect at
     * (40, 120) gives leftMargin 40 and topMargin 120. The view starts at alpha 0.2 and INVISIBLE,
     * leaving its reveal to the caller.
     */
    public static View createFilterItemView(ViewGroup container, String filterName, Rect filterRect) {
        View filterItemView = LayoutInflater.from(container.getContext()).inflate(R.layout.selected_filter_item, container, false);
        TextView filterItemTv = (TextView) filterItemView.findViewById(R.id.filterItemTv);
        filterItemTv.setText(filterName);

        filterItemView.setAlpha(0.2f);
        filterItemView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = filterRect.left;
        lp.topMargin = filterRect.top;
        // Adding at getChildCount() puts the view last, drawn above earlier children; a bg_view in
        // the container, if any, is then shown.
        container.addView(filterItemView, container.getChildCount(), lp);

        View bgView = container.findViewById(R.id.bg_view);
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
        }
        return filterItemView;
    }

    /**
     * Gathers selections in a fixed order: selected filter items first, then categories,
     * merchants, badges, sizes, colors and brands. Unlike countFilterItems it has no null checks,
     * so each list must be non-null.
     */
    private static List<FilterOptions> collectFilterItems(SearchCriteria searchCriteria) {
        List<FilterOptions> result = new ArrayList<>();
        result.addAll(searchCriteria.getSelectedFilterItems());
        result.addAll(searchCriteria.getCategoryid());
        result.addAll(searchCriteria.getMerchantid());
        result.addAll(searchCriteria.getBadgeid());
        result.addAll(searchCriteria.getSizeid());
        result.addAll(searchCriteria.getColorid());
        result.addAll(searchCriteria.getBrandid());
        return result;
    }

    /**
     * Passes every per-type list and result to options.add, which decides what to add where.
     */
    public static void addFilterItems(List<Category> categories, List<Brand> brands, List<Color> colors, List<Size> sizes, List<Badge> badges, List<Merchant> merchants, List<FilterOption> result, FilterOptions options) {
        options.add(categories, brands, colors, sizes, badges, merchants, result);
    }

    /**
     * Sums the sizes of the seven selection lists, counting a null list as 0; for example, 2
     * categories and 1 color give 3.
     */
    private static int countFilterItems(SearchCriteria searchCriteria) {
        int result = searchCriteria.getSelectedFilterItems() != null ? searchCriteria.getSelectedFilterItems().size() : 0;
        if (searchCriteria.getCategoryid() != null)
            result += searchCriteria.getCategoryid().size();
        if (searchCriteria.getBadgeid() != null)
            result += searchCriteria.getBadgeid().size();
        if (searchCriteria.getColorid() != null)
            result += searchCriteria.getColorid().size();
        if (searchCriteria.getBrandid() != null)
            result += searchCriteria.getBrandid().size();
        if (searchCriteria.getMerchantid() != null)
            result += searchCriteria.getMerchantid().size();
        if (searchCriteria.getSizeid() != null)
            result += searchCriteria.getSizeid().size();
        return result;
    }

    /**
     * A positive selectionMode makes the call return without change. Otherwise the activity's
     * lists are replaced with fresh empty ones, and selectionMode holds the selection count while
     * options are added. It stays set until syncFilterState clears it at its end.
     */
    public static void initFilterState(SearchFilterActivity activity) {
        if (activity.selectionMode > 0) {
            return;
        }

        activity.filterItems = new ArrayList<>();
        activity.categories = new ArrayList<>();
        activity.brands = new ArrayList<>();
        activity.colors = new ArrayList<>();
        activity.sizes = new ArrayList<>();
        activity.badges = new ArrayList<>();
        activity.merchants = new ArrayList<>();

        activity.selectionMode = countFilterItems(activity.searchCriteria);
        List<FilterOptions> filterItems = collectFilterItems(activity.searchCriteria);

        if (activity.selectionMode > 0) {
            for (FilterOptions options : filterItems) {
                addFilterItems(activity.categories, activity.brands, activity.colors, activity.sizes, activity.badges, activity.merchants, activity.filterItems, options);
            }
        }
        syncFilterState(activity);
    }

    /**
     * Copies four criteria values into activity fields and the two price bounds into minQuantity
     * and maxQuantity. A null bound clears the stored one. It then calls onFiltersUpdated, and
     * only afterwards resets selectionMode to 0, so the guard is still set during that callback.
     */
    private static void syncFilterState(SearchFilterActivity activity) {
        if (activity.searchCriteria == null) {
            return;
        }
        activity.minPrice = activity.searchCriteria.getIssale();
        activity.maxPrice = activity.searchCriteria.getIsOverSea();

        if (activity.searchCriteria.getPriceTo() == null) {
            activity.maxQuantity = null;
        } else {
            activity.maxQuantity = activity.searchCriteria.getPriceTo();
        }
        if (activity.searchCriteria.getPricefrom() == null) {
            activity.minQuantity = null;
        } else {
            activity.minQuantity = activity.searchCriteria.getPricefrom();
        }

        activity.onFiltersUpdated();

        activity.selectionMode = 0;
    }
}
