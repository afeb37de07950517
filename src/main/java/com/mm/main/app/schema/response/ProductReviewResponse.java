/*
 * Pairs a review count and rating average with a single SkuReview. The two numeric getters turn a
 * missing value into zero.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.SkuReview;

/**
 * ProductReviewResponse
 */
public class ProductReviewResponse {

  private Integer ReviewCount;

  private Double RatingAverage;

  private SkuReview SkuReview;

  /**
   * ReviewCount
   *
   * @return ReviewCount
   */
  public Integer getReviewCount() {
      // A count that was never set is stored as null but reported as 0, so this getter never
      // returns null.
      if(ReviewCount != null){
          return ReviewCount;
      }
      return 0;
  }

  public void setReviewCount(Integer reviewCount) {
    ReviewCount = reviewCount;
  }

  /**
   * RatingAverage
   *
   * @return RatingAverage
   */
  public Double getRatingAverage() {

      // The average follows the same rule: null reads as 0.0, while a stored 4.5 is returned as
      // 4.5.
      if(RatingAverage != null){
          return RatingAverage;
      }
      return 0.0;

  }

  public void setRatingAverage(Double ratingAverage) {
    RatingAverage = ratingAverage;
  }

  /**
   * SkuReview
   *
   * @return SkuReview
   */
  public SkuReview getSkuReview() {
    return SkuReview;
  }

  public void setSkuReview(SkuReview skuReview) {
    SkuReview = skuReview;
  }

}
