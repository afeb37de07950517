/*
 * One entry of a product detail list: a key, a text, a detail kind and a visibility flag.
 */
package com.mm.main.app.checkout;

public class ProductDetailItem {



    public enum ProductDetailType {
        TYPE_FREE_SHIPPING,
        TYPE_IMAGE_DEFAULT,
        TYPE_NAME,
        TYPE_BUY,
        TYPE_SIZE,
        TYPE_COLOR,
        TYPE_DESC,
        TYPE_PARAMETER,
        TYPE_COMMENT,
        TYPE_RECOMMEND,
        TYPE_DESC_IMAGE,
        TYPE_OUTFIT,
        TYPE_POST_HEADER,
        TYPE_SUGGESTION,
        TYPE_SCORE,
        TYPE_TAX_DES,
        TYPE_MERCHANT_COUPON,
        TYPE_STORE_ENTRY
    }

    /**
     * Package-private, so subclasses and classes in this package, such as PostDetailItem, can read
     * them directly.
     */
    String key;
    String text;
    /**
     * Boxed and false by default; setVisible accepts null, after which getVisible returns null.
     */
    Boolean visible = false;
    ProductDetailType type;

    public ProductDetailItem() {

    }

    public ProductDetailItem(String key, String text, ProductDetailType type) {
        this.key = key;
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean expand) {
        visible = expand;
    }

    public ProductDetailType getType() {
        return type;
    }


}
