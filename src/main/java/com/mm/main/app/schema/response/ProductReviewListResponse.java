/*
 * Holds one page of SkuReview results with total hits, current page, page size and page count.
 * Each value is read and written directly by its accessor.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.SkuReview;

import java.util.List;

/**
 * ProductReviewListResponse
 */
public class ProductReviewListResponse {

  /**
   * The boxed counters start null, and none is calculated from another.
   */
  private Integer HitsTotal;
  private Integer PageCurrent;
  private Integer PageSize;
  private Integer PageTotal;
  /**
   * Unlike the other paged responses, PageData has no initial list. getPageData returns null until
   * setPageData runs, so callers must check before iterating.
   */
  private List<SkuReview> PageData;

  /**
   * HitsTotal
   *
   * @return HitsTotal
   */
  public Integer getHitsTotal() {
    return HitsTotal;
  }

  public void setHitsTotal(Integer hitsTotal) {
    HitsTotal = hitsTotal;
  }

  /**
   * PageTotal
   *
   * @return PageTotal
   */
  public Integer getPageTotal() {
    return PageTotal;
  }

  public void setPageTotal(Integer pageTotal) {
    PageTotal = pageTotal;
  }

  /**
   * PageSize
   *
   * @return PageSize
   */
  public Integer getPageSize() {
    return PageSize;
  }

  public void setPageSize(Integer pageSize) {
    PageSize = pageSize;
  }

  /**
   * PageCurrent
   *
   * @return PageCurrent
   */
  public Integer getPageCurrent() {
    return PageCurrent;
  }

  public void setPageCurrent(Integer pageCurrent) {
    PageCurrent = pageCurrent;
  }

  /**
   * PageData
   *
   * @return PageData
   */
  public List<SkuReview> getPageData() {
    return PageData;
  }

  public void setPageData(List<SkuReview> pageData) {
    PageData = pageData;
  }

}
