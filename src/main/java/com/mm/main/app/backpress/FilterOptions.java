/*
 * Declares a filter-options holder: whether it covers all items, the pickup name it reports, and
 * one add call that takes category, brand, colour, size, badge, merchant and filter-option lists
 * together.
 */
package com.mm.main.app.backpress;

import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Size;

import java.util.List;

public interface FilterOptions {

    boolean isAllItem();

    String obtainPickupName();

    void add(List<Category> categories, List<Brand> brands, List<Color> colors, List<Size> sizes,
             List<Badge> badges, List<Merchant> merchants, List<FilterOption> filterOptions);

}
