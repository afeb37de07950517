/*
 * Request data that carries a culture code, the user key of the cart owner, and, as MergeCartKey,
 * the key whose cart is to be merged in, all set through the constructor.
 */
package com.mm.main.app.schema;

public class CartMergeRequest {
    String MergeCartKey;
    String CultureCode;
    String UserKey;

    /**
     * The third argument is stored as MergeCartKey, not as a second user key.
     */
    public CartMergeRequest(String CultureCode, String UserKey, String fromUserKey){
        this.CultureCode = CultureCode;
        this.UserKey = UserKey;
        this.MergeCartKey = fromUserKey;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getMergeCartKey() {
        return MergeCartKey;
    }

    public void setMergeCartKey(String mergeCartKey) {
        MergeCartKey = mergeCartKey;
    }
}
