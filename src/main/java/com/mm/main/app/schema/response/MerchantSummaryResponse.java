/*
 * Holds a merchant's review count and three separate rating averages (product description,
 * service, logistics) as a plain bean whose getters and setters only read and write the matching
 * field.
 */
package com.mm.main.app.schema.response;

public class MerchantSummaryResponse {
    /**
     * All four fields are boxed, so each getter returns null until its setter runs. Nothing here
     * substitutes zero the way ProductReviewResponse does.
     */
    private Integer ReviewCount;
    private Double RatingProductDescriptionAverage;
    private Double RatingServiceAverage;
    private Double RatingLogisticsAverage;

    public Integer getReviewCount() {
        return ReviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        ReviewCount = reviewCount;
    }

    public Double getRatingProductDescriptionAverage() {
        return RatingProductDescriptionAverage;
    }

    public void setRatingProductDescriptionAverage(Double ratingProductDescriptionAverage) {
        RatingProductDescriptionAverage = ratingProductDescriptionAverage;
    }

    public Double getRatingServiceAverage() {
        return RatingServiceAverage;
    }

    public void setRatingServiceAverage(Double ratingServiceAverage) {
        RatingServiceAverage = ratingServiceAverage;
    }

    public Double getRatingLogisticsAverage() {
        return RatingLogisticsAverage;
    }

    public void setRatingLogisticsAverage(Double ratingLogisticsAverage) {
        RatingLogisticsAverage = ratingLogisticsAverage;
    }
}
