/*
 * Holds one page of Tag results with its paging counters: total hits, page size, current page,
 * total pages, a PageSuper flag and the tag list. Nothing is set at construction, so the counters
 * start at 0, the flag at false and the list at null.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Tag;

import java.util.List;

public final class TagResponse {

    private long HitsTotal;
    private long PageSize;
    private long PageCurrent;
    private long PageTotal;
    private boolean PageSuper;
    private List<Tag> PageData;

    public long getHitsTotal() {
        return HitsTotal;
    }

    public void setHitsTotal(long hitsTotal) {
        HitsTotal = hitsTotal;
    }

    public long getPageSize() {
        return PageSize;
    }

    public void setPageSize(long pageSize) {
        PageSize = pageSize;
    }

    public long getPageCurrent() {
        return PageCurrent;
    }

    public void setPageCurrent(long pageCurrent) {
        PageCurrent = pageCurrent;
    }

    public long getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(long pageTotal) {
        PageTotal = pageTotal;
    }

    public boolean isPageSuper() {
        return PageSuper;
    }

    public void setPageSuper(boolean pageSuper) {
        PageSuper = pageSuper;
    }

    /**
     * Returns the stored list itself, so changes made through it also show up in this response.
     */
    public List<Tag> getPageData() {
        return PageData;
    }

    public void setPageData(List<Tag> pageData) {
        PageData = pageData;
    }

}
