/*
 * Holds one filter choice of a kind such as price, colour or size, with its display name, result
 * count, sort order and selected, enabled and expanded flags. getName and isEnabled both treat a
 * missing name specially, so a nameless option never shows as enabled.
 */
package com.mm.main.app.checkout;

import android.text.TextUtils;

import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Size;

import java.io.Serializable;
import java.util.List;

public class FilterOption implements FilterOptions, Serializable {
    public enum FilterOptionType {
        STATIC_BADGE,
        PRICE,
        COLOR,
        SIZE,
        BRAND,
        CATEGORY,
        BADGE,
        MERCHANT,
        ISSALE,
        ISNEW,
        ISOVERSEA
    }

    private String name;
    private int count;
    private FilterOptionType type;
    private int sortOrder;
    private boolean selected;
    private boolean enabled;
    private boolean expanded;

    public FilterOption(String name, int count, FilterOptionType type, int sortOrder) {
        this.name = name;
        this.count = count;
        this.type = type;
        // New options start selected and enabled; expanded stays false.
        this.selected = true;
        this.enabled = true;
        this.sortOrder = sortOrder;
    }

    /**
     * Of all the lists passed in, only options is changed: this option is appended to it once per
     * call, so repeated calls add it again.
     */
    @Override
    public void add(List<Category> categories, List<Brand> brands, List<Color> colors, List<Size> sizes, List<Badge> badges, List<Merchant> merchants, List<FilterOption> options) {
        options.add(this);
    }

    @Override
    public String obtainPickupName() {
        return null;
    }

    public String getName() {
        // A null name reads as an empty string, so callers can use the result without a null
        // check.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public FilterOptionType getType() {
        return type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        // Checks the raw name: null or empty makes the option disabled whatever setEnabled said,
        // so setEnabled(true) with name "" still returns false.
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            return enabled;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isAllItem(){
        return false;
    }


}
