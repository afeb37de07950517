/*
 * Pairs paging counters with a single MagazinePageData object rather than a list, and does not
 * extend BaseSearchResponse.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.MagazinePageData;

public class MagazineCoverResponse {

    /**
     * Counters are boxed Integers, so unset ones are null rather than 0, and unboxing them for
     * arithmetic then throws NullPointerException.
     */
    private Integer HitsTotal;
    private Integer PageTotal;
    private Integer PageSize;
    private Integer PageCurrent;

    /**
     * Has no initializer and is null until setPageData runs.
     */
    private MagazinePageData PageData;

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

    public MagazinePageData getPageData() {
        return PageData;
    }

    public void setPageData(MagazinePageData pageData) {
        PageData = pageData;
    }
}
