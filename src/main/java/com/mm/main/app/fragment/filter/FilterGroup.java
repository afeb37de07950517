/*
 * Holds one filter category: a type tag, its list of selectable items, and an optional single
 * value of the same element type.
 */
package com.mm.main.app.fragment.filter;

import java.util.List;

public class FilterGroup<T> {

    public enum FilterType {
        PRICE,
        CATEGORY,
        BRAND,
        MERCHANT,
        LABEL,
        COLOR,
        CATEGORIES
    }

    private FilterType type;
    private List<T> items;
    /**
     * Stays null when the two-argument constructor is used; only the three-argument constructor
     * sets it, and no setter exists.
     */
    private T value;

    public FilterGroup(FilterType type, List<T> items) {
        this.type = type;
        this.items = items;
    }

    public FilterGroup(FilterType type, List<T> items, T value) {
        this.type = type;
        this.items = items;
        this.value = value;
    }

    public FilterType getType() {
        return type;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public T getValue() {
        return value;
    }
}
