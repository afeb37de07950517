/*
 * TypedItem that always reports ItemType.REVIEW. Its ReviewType, fixed at construction, tells
 * product, service and shipment reviews apart.
 */
package com.mm.main.app.checkout;

public class ReviewItem implements TypedItem{

    public enum ReviewType {
        TYPE_PRODUCT,
        TYPE_SERVICE,
        TYPE_SHIPMENT
    }

    private ReviewType type;

    public ReviewItem(ReviewType type) {
        this.type = type;
    }

    public ReviewType getType() {
        return type;
    }

    @Override
    public ItemType getITemType() {
        return ItemType.REVIEW;
    }
}
