/*
 * Holds one page of Order results with paging counters: total hits, current page, page size and
 * page count. The accessors only read and write the fields, and no counter is computed from
 * another.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderListResponse
 */
public class OrderListResponse {

  /**
   * The counters are boxed and start null, so an unset value reads as null rather than zero.
   */
  private Integer HitsTotal;
  private Integer PageCurrent;
  private Integer PageSize;
  private Integer PageTotal;
  /**
   * Starts as an empty list, so getPageData returns a list before any setter runs. Calling
   * setPageData(null) replaces it with null.
   */
  private List<Order> PageData = new ArrayList<Order>();

  /**
   * HitsTotal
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
   * @return PageData
   */
  public List<Order> getPageData() {
    return PageData;
  }

  public void setPageData(List<Order> pageData) {
    PageData = pageData;
  }

}
