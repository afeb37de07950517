/*
 * One row of a search list: a kind such as history, hot items, no result or real-time results,
 * with a title, a label, a CompleteResponse and optional items.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.response.CompleteResponse;

import java.util.List;

public class SearchItem {

    public enum SearchItemType {
        TYPE_HISTORY_TITLE,
        TYPE_HISTORY_LIST,
        TYPE_HOT_ITEM_TITLE,
        TYPE_HOT_ITEM_LIST,
        TYPE_NO_RESULT,
        TYPE_REAL_TIME_SEARCH,
        TYPE_REAL_TIME_TEXT
    }

    /**
     * Package-private fields; title has no getter, so only code in this package reads it.
     */
    String title;
    String label;
    CompleteResponse response;
    SearchItemType type;
    private String query;
    /**
     * Raw List, so the element type is unchecked; null unless the five-argument constructor is
     * used.
     */
    List items;

    public String getLabel() {
        return label;
    }

    public List getItems(){ return items; }

    /**
     * Leaves every field null, including type.
     */
    public SearchItem() {

    }

    public SearchItem(String title, String label, CompleteResponse response, SearchItemType type) {
        this.title = title;
        this.label = label;
        this.response = response;
        this.type = type;
    }

    public SearchItem(String title, String label, CompleteResponse response, SearchItemType type, List items) {
        this.title = title;
        this.label = label;
        this.response = response;
        this.type = type;
        this.items = items;
    }

    public SearchItemType getType() {
        return type;
    }

    public CompleteResponse getResponse() {
        return response;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
