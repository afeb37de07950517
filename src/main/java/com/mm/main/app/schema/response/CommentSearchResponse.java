/*
 * Adds a page of Comment objects to the paging counters of BaseSearchResponse.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentSearchResponse extends BaseSearchResponse {
    /**
     * Starts as an empty list, so getPageData returns non-null unless a setter passes null.
     */
    private List<Comment> PageData = new ArrayList<>();

    public List<Comment> getPageData() {
        return PageData;
    }

    public void setPageData(List<Comment> pageData) {
        PageData = pageData;
    }
}
