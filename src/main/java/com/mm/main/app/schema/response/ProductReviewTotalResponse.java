/*
 * Carries only a total hit count as a boxed Integer, which reads as null until set.
 */
package com.mm.main.app.schema.response;

/**
 * ProductReviewTotalResponse
 */
public class ProductReviewTotalResponse {

  private Integer HitsTotal;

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

}
