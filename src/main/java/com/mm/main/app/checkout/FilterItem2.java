/*
 * Serializable model for one row of a filter list, carrying a typed value plus a title, an
 * optional count and flags for checked, selectable, collapsed and visible. FilterType tells a
 * heading row from a list row.
 */
package com.mm.main.app.checkout;

import java.io.Serializable;

/**
 * Serializing an instance also writes value, so it only succeeds when the runtime T object is
 * itself Serializable; otherwise Java throws NotSerializableException.
 */
public class FilterItem2<T> implements Serializable {

    boolean checked = false;
    private String title = "";
    /**
     * Boxed and null unless setCount is called, so callers that unbox getCount() need a null check
     * first.
     */
    private Integer count;
    private boolean selectable;
    private boolean collapsed;
    T value;
    FilterType type;
    /**
     * Only the three-argument constructor sets this, to 1; the other constructors leave it null.
     */
    private Integer index;
    private boolean visible;

    public FilterItem2() {
    }

    public FilterItem2(T value) {
        this.value = value;
    }

    public FilterItem2(T value, boolean checked, FilterType type) {
        this.value = value;
        this.checked = checked;
        this.type = type;
        this.index = 1;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public FilterType getType() {
        return type;
    }

    public void setType(FilterType type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public T getValue() {
        return value;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public enum FilterType {
        TYPE_FILTER_TITLE,
        TYPE_FILTER_LIST
    }
}
