/*
 * Wraps a Category with the code and name given at construction, plus flags for selection and
 * expansion; code, name and category have no setters, so they stay fixed after construction.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Category;

public class CategoryItem {
    private String code;
    private String name;
    /**
     * Starts as an empty string rather than null, so getDescription returns non-null unless
     * setDescription is later given null.
     */
    private String description = "";
    private boolean selected;
    private boolean expanded;
    private Category category;

    public CategoryItem(String code, String name, Category category) {
        this.name = name;
        this.code = code;
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
