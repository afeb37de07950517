/*
 * Holds one item to add to a cart: the merchant, style code, SKU, quantity and an optional
 * referrer user key. The constructor sets all of them, and setters can change them later. Quantity
 * can be written, but this class offers no getter for it.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class SimpleCartItem implements Serializable {
    private String StyleCode;
    private Integer SkuId;
    private Integer Qty;
    private int MerchantId;
    private String UserKeyReferrer;

    /**
     * The SKU id and quantity are boxed and may be null, while the merchant id is a primitive and
     * always has a value.
     */
    public SimpleCartItem(int merchantId, String styleCode, Integer skuId, Integer quantity, String userKeyReferrer) {
        StyleCode = styleCode;
        SkuId = skuId;
        Qty = quantity;
        this.MerchantId = merchantId;
        this.UserKeyReferrer = userKeyReferrer;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }

    public void setQty(Integer qty) {
        Qty = qty;
    }

    public String getStyleCode() {
        return StyleCode;
    }

    public void setStyleCode(String styleCode) {
        StyleCode = styleCode;
    }

    public int getMerchantId() {
        return MerchantId;
    }

    public String getUserKeyReferrer() { return UserKeyReferrer; }

    public void setUserKeyReferrer(String userKeyReferrer) { UserKeyReferrer = userKeyReferrer; }

    public void setMerchantId(int merchantId) {
        MerchantId = merchantId;
    }
}
