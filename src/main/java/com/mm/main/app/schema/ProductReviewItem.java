/*
 * Wraps one SkuReview as a list row whose item type is always TYPE_REVIEW, so a ListItem adapter
 * can tell review rows apart from other rows.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.ListItem;

public class ProductReviewItem implements ListItem {
    private SkuReview skuReview;

    public ProductReviewItem(SkuReview skuReview) {
        this.skuReview = skuReview;
    }

    public SkuReview getSkuReview() {
        return skuReview;
    }

    public void setSkuReview(SkuReview skuReview) {
        this.skuReview = skuReview;
    }

    @Override
    public ListItemType getItemType() {
        return ListItemType.TYPE_REVIEW;
    }
}
