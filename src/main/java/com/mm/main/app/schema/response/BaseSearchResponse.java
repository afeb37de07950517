/*
 * Abstract base for paged search results, holding the hit count, page count, page size and current
 * page; subclasses add the page data list.
 */
package com.mm.main.app.schema.response;

import java.io.Serializable;

public abstract class BaseSearchResponse implements Serializable {
    /**
     * Primitive ints default to 0, and nothing here derives PageTotal from HitsTotal and PageSize
     * or checks that they agree.
     */
    private int HitsTotal;
    private int PageTotal;
    private int PageSize;
    private int PageCurrent;

    public int getHitsTotal() {
        return HitsTotal;
    }

    public void setHitsTotal(int hitsTotal) {
        HitsTotal = hitsTotal;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int pageTotal) {
        PageTotal = pageTotal;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageCurrent() {
        return PageCurrent;
    }

    public void setPageCurrent(int pageCurrent) {
        PageCurrent = pageCurrent;
    }

}
