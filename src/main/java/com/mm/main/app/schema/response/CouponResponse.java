/*
 * Carries one page of coupons with its own hit count, page count, page size and current page
 * instead of extending BaseSearchResponse, so code that takes a BaseSearchResponse cannot accept
 * it.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponResponse{
    /**
     * Counters are primitive ints that default to 0, and PageData starts as an empty list, so an
     * unset response reads as zero hits and no coupons.
     */
    private int HitsTotal;
    private int PageTotal;
    private int PageSize;
    private int PageCurrent;
    private List<Coupon> PageData = new ArrayList<>();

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

    public List<Coupon> getPageData() {
        return PageData;
    }

    public void setPageData(List<Coupon> pageData) {
        PageData = pageData;
    }
}
