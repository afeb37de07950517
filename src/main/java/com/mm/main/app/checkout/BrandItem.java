/*
 * Plain holder for one brand list row: a title, an image URL and a BrandType naming which of three
 * row kinds it is.
 */
package com.mm.main.app.checkout;

public class BrandItem {
    String title;
    String imageUrl;
    BrandType type;

    public BrandItem() {

    }

    public BrandItem(String title, String imageUrl, BrandType type) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public enum BrandType {
        TYPE_BRAND_BANNER,
        TYPE_TWO_COLUMN_BRAND,
        TYPE_BRAND_IMAGE_VIEW
    }
}
