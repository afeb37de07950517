/*
 * Adds a synthetic "all" entry with id -1 at the front of the child list of each category whose
 * name is set and not "---". The input categories are changed in place and returned in a new list
 * in the same order, so calling it twice on the same categories adds a second entry.
 */
package com.mm.main.app.utils;

import com.mm.main.app.schema.Category;

import java.util.ArrayList;
import java.util.List;

public final class CategoryListUtil {

    public static List<Category> addAllCategoryOption(List<Category> categoryList) {
        List<Category> categories = new ArrayList<>();
        for (Category category : categoryList) {
            if (category.getCategoryName() != null && !category.getCategoryName().equals("---")) {
                Category allCategory = new Category();
                allCategory.setCategoryName(StringUtils2.getLocalizedString("LB_CA_ALL"));
                allCategory.setCategoryNameInvariant(StringUtils2.getLocalizedString("LB_CA_ALL"));
                allCategory.setCategoryId(-1);
                category.getCategoryList().add(0, allCategory);
            }
            categories.add(category);
        }
        return categories;
    }
}
