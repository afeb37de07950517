/*
 * Row model for a filter detail list. The constructor used picks the row's shape: each one sets
 * type and fills only its own fields, so fields of other shapes stay null or false. The option
 * list, hint, range bounds and checked flag can change later, but badges, title and type cannot.
 * Readers should switch on getType before reading any field, because a field that belongs to
 * another shape is null.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Badge;

import java.util.List;

public class DetailItem {

    public enum DetailItemType {
        SELECTED_TYPE,
        BADGET_TYPE,
        STATIC_BADGET_TYPE,
        INPUT_TYPE,
        ROW_TEXT_TYPE
    }

    private List<FilterItem2<Badge>> badges;
    private String title;
    private String hint;

    private Integer startValue;
    private Integer endValue;

    private boolean checked;
    private DetailItemType type;
    private List<FilterOption> selectedItems;

    // option
    public DetailItem(List<FilterOption> selectedItems) {
        this.selectedItems = selectedItems;
        this.type = DetailItemType.SELECTED_TYPE;
    }

    // badge
    public DetailItem(List<FilterItem2<Badge>> badges, DetailItemType badgetType) {
        // The caller passes the type, so it can be BADGET_TYPE or STATIC_BADGET_TYPE. Nothing
        // rejects other values, and badges may be null.
        this.badges = badges;
        this.type = badgetType;
    }

    public DetailItem(String title, String hint, boolean checked) {
        this.title = title;
        this.hint = hint;
        this.checked = checked;
        this.type = DetailItemType.ROW_TEXT_TYPE;
    }

    /**
     * Either bound may be null, since both are boxed Integers. No check makes startValue lower
     * than endValue.
     */
    public DetailItem(Integer startValue, Integer endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.type = DetailItemType.INPUT_TYPE;
    }

    public List<FilterOption> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<FilterOption> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<FilterItem2<Badge>> getBadges() {
        return badges;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Integer getStartValue() {
        return startValue;
    }

    public void setStartValue(Integer startValue) {
        this.startValue = startValue;
    }

    public Integer getEndValue() {
        return endValue;
    }

    public void setEndValue(Integer endValue) {
        this.endValue = endValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DetailItemType getType() {
        return type;
    }
}
