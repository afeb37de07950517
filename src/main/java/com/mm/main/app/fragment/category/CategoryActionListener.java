package com.mm.main.app.fragment.category;

import com.mm.main.app.schema.Category;

/**
 * Callbacks for a click, removal or move of the category item at the given position.
 */
public interface CategoryActionListener {
    /**
     * @param index item index
     * @param category category
     */
    void onCategoryClick(int index, Category category);

    /**
     * @param index item index
     * @param category category
     */
    void onCategoryRemove(int index, Category category);

    /**
     * @param index item index
     * @param category category
     */
    void onCategoryMove(int index, Category category);
}
