/*
 * Marks list entries with an item kind, filter or review.
 */
package com.mm.main.app.checkout;

public interface ListItem {

    public enum ListItemType {
        TYPE_FILTER,
        TYPE_REVIEW
    }
    ListItemType getItemType();
}
