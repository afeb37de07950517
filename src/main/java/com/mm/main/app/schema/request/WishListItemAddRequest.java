/*
 * Carries the fields for adding an item to a wish list. The two constructors fill different
 * subsets: one names a SKU, merchant and color, the other names a wishlist key and a cart item id,
 * and fields outside the chosen subset stay null. Culture code, user key, cart key, the
 * IsSpecificSku value and the referrer key are common to both.
 */
package com.mm.main.app.schema.request;

public class WishListItemAddRequest {
    String CultureCode;
    /**
     * No constructor sets StyleCode; only setStyleCode does.
     */
    String StyleCode;
    String UserKey;
    String CartKey;
    Integer SkuId;
    String ColorKey;
    Integer MerchantId;
    /**
     * IsSpecificSku, UserKeyReferrer, WishlistKey and CartItemId have no getters; only the
     * constructors write them.
     */
    Integer IsSpecificSku;
    String UserKeyReferrer;
    String WishlistKey;
    Integer CartItemId;

    /**
     * colorKey comes seventh, after isSpecificSku, though ColorKey is stored right after SkuId;
     * match arguments by position, not by field order.
     */
    public WishListItemAddRequest(String cultureCode, String userKey, String cartKey, Integer skuId, Integer merchantId, Integer isSpecificSku, String colorKey, String userKeyReferrer) {
        CultureCode = cultureCode;
        UserKey = userKey;
        CartKey = cartKey;
        SkuId = skuId;
        ColorKey = colorKey;
        MerchantId = merchantId;
        IsSpecificSku = isSpecificSku;
        UserKeyReferrer = userKeyReferrer;
    }

    public WishListItemAddRequest(String cultureCode, String userKey, String cartKey, String wishListKey, Integer cartItemId, Integer isSpecificSku, String userKeyReferrer) {
        CultureCode = cultureCode;
        UserKey = userKey;
        CartKey = cartKey;
        WishlistKey = wishListKey;
        CartItemId = cartItemId;
        IsSpecificSku = isSpecificSku;
        UserKeyReferrer = userKeyReferrer;
    }

    public String getCultureCode() {
        return CultureCode;
    }
    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getStyleCode() {
        return StyleCode;
    }

    public void setStyleCode(String styleCode) {
        StyleCode = styleCode;
    }

    public String getCartKey() {
        return CartKey;
    }

    public void setCartKey(String cartKey) {
        CartKey = cartKey;
    }
    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }
    public String getColorKey() {
        return ColorKey;
    }

    public void setColorKey(String colorKey) {
        ColorKey = colorKey;
    }
    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }
    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }
}
