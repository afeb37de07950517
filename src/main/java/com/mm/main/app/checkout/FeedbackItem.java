/*
 * Mutable form state for one feedback entry, tagged with a FeedbackType that is fixed at
 * construction. It gathers several integer ratings, an NPS score, free text, attached bitmaps and
 * the OrderItem being rated, and each of these is set on its own through a setter. No method
 * checks one field against another. Which fields matter for a given type is left to the code that
 * reads them.
 */
package com.mm.main.app.checkout;

import android.graphics.Bitmap;

import com.mm.main.app.schema.OrderItem;

import java.util.List;

public class FeedbackItem {

    public enum FeedbackType{
        NPS,
        PRODUCT,
        REVIEW;
    }

    private OrderItem orderItem;

    private int rating;
    private int deliveryRating;
    private int serviceRating;
    private int packageRating;

    /**
     * Because -1 marks an unset score, 0 is a real choice. Readers must test for -1, not 0, to
     * find a missing score.
     */
    private int npsScore = -1;
    private int descriptionRating;
    private String headerLogoImage;

    private String comment;
    private String suggestion;
    /**
     * Holds decoded Bitmap objects rather than paths, so their pixel data stays in memory while
     * this item is referenced.
     */
    private List<Bitmap> images;
    private FeedbackType type;

    /**
     * All ratings start at 0, and npsScore at -1 (no score picked). orderItem, comment, suggestion
     * and images start null. Nothing checks the range of any rating.
     */
    public FeedbackItem(FeedbackType type){
        this.type = type;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public List<Bitmap> getImages() {
        return images;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setImages(List<Bitmap> images) {
        this.images = images;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getDeliveryRating() {
        return deliveryRating;
    }

    public void setDeliveryRating(int deliveryRating) {
        this.deliveryRating = deliveryRating;
    }

    public int getServiceRating() {
        return serviceRating;
    }

    public void setServiceRating(int serviceRating) {
        this.serviceRating = serviceRating;
    }

    public int getPackageRating() {
        return packageRating;
    }

    public void setPackageRating(int packageRating) {
        this.packageRating = packageRating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public int getNpsScore() {
        return npsScore;
    }

    public void setNpsScore(int npsScore) {
        this.npsScore = npsScore;
    }

    public int getDescriptionRating() {
        return descriptionRating;
    }

    public void setDescriptionRating(int descriptionRating) {
        this.descriptionRating = descriptionRating;
    }

    /** The merchant's logo shown on the order review row. */
    public String getHeaderLogoImage() {
        return headerLogoImage;
    }

    public void setHeaderLogoImage(String headerLogoImage) {
        this.headerLogoImage = headerLogoImage;
    }

    public FeedbackType getType() {
        return type;
    }
}
