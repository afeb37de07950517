/*
 * Plain Serializable holder that ties a style, cart item, SKU and merchant to a user's key, names,
 * profile image and follow state. It has only getters and setters, so each field keeps whatever
 * value was last set, including null.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class ProductLikeItem implements Serializable {
    /**
     * The field names start with capitals and differ from the camel-case accessor names, so any
     * code that binds by field name must use these exact spellings.
     */
    String StyleId;
    Integer CartId;
    Integer CartItemId;
    Integer SkuId;
    String StyleCode;
    Integer MerchantId;
    String UserKey;
    /**
     * This is an Integer rather than a boolean, so callers must compare its value and also allow
     * for null.
     */
    Integer IsCurator;
    String UserName;
    String DisplayName;
    String ProfileImage;
    String ElasticUpdateKey;
    String ElasticUpdateLast;
    /**
     * This is the only primitive field. It defaults to false and can never be null, unlike the
     * boxed fields above.
     */
    boolean isFollowing;

    public String getStyleId() {
        return StyleId;
    }

    public void setStyleId(String styleId) {
        StyleId = styleId;
    }

    public Integer getCartId() {
        return CartId;
    }

    public void setCartId(Integer cartId) {
        this.CartId = cartId;
    }

    public Integer getCartItemId() {
        return CartItemId;
    }

    public void setCartItemId(Integer cartItemId) {
        this.CartItemId = cartItemId;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        this.SkuId = skuId;
    }

    public String getStyleCode() {
        return StyleCode;
    }

    public void setStyleCode(String styleCode) {
        this.StyleCode = styleCode;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.MerchantId = merchantId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }

    public Integer getIsCurator() {
        return IsCurator;
    }

    public void setIsCurator(Integer isCurator) {
        this.IsCurator = isCurator;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        this.DisplayName = displayName;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        this.ProfileImage = profileImage;
    }

    public String getElasticUpdateKey() {
        return ElasticUpdateKey;
    }

    public void setElasticUpdateKey(String elasticUpdateKey) {
        this.ElasticUpdateKey = elasticUpdateKey;
    }

    public String getElasticUpdateLast() {
        return ElasticUpdateLast;
    }

    public void setElasticUpdateLast(String elasticUpdateLast) {
        this.ElasticUpdateLast = elasticUpdateLast;
    }

    /**
     * The getter and setter drop the "is" prefix of the field, so bean-style tools see a property
     * named following.
     */
    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }
}
