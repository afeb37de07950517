/*
 * Adds a ContentPage list to the paging counters; this class gives it no initializer or setter, so
 * it starts null.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.ContentPage;

import java.util.List;

public class ContentLikeResponce extends BaseSearchResponse {
    private List<ContentPage> PageData;

    public List<ContentPage> getPageData() {
        return PageData;
    }
}
