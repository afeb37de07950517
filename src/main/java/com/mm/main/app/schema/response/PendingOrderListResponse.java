/*
 * Holds one page of ParentOrder results plus the same four paging counters as OrderListResponse.
 * Each is read and written directly by its accessors.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.ParentOrder;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderListResponse {

    /**
     * The boxed counters start null. None is computed from another, so each keeps whatever value
     * the caller last set.
     */
    private Integer HitsTotal;
    private Integer PageCurrent;
    private Integer PageSize;
    private Integer PageTotal;
    /**
     * Starts as an empty list, so getPageData returns an empty list rather than null until a
     * setter replaces it.
     */
    private List<ParentOrder> PageData = new ArrayList<>();

    public Integer getHitsTotal() {
        return HitsTotal;
    }

    public void setHitsTotal(Integer hitsTotal) {
        HitsTotal = hitsTotal;
    }

    public Integer getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(Integer pageTotal) {
        PageTotal = pageTotal;
    }

    public Integer getPageSize() {
        return PageSize;
    }

    public void setPageSize(Integer pageSize) {
        PageSize = pageSize;
    }

    public Integer getPageCurrent() {
        return PageCurrent;
    }

    public void setPageCurrent(Integer pageCurrent) {
        PageCurrent = pageCurrent;
    }

    public List<ParentOrder> getPageData() {
        return PageData;
    }

    public void setPageData(List<ParentOrder> pageData) {
        PageData = pageData;
    }

}
