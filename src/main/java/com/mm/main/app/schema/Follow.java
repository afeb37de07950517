/*
 * Holds the keys for one follow request: the acting user's key and a target given as a user key, a
 * ToUserKeys string, a merchant id or a brand id. Every field is a String with a plain getter and
 * setter; nothing is checked, and any field may stay null.
 */
package com.mm.main.app.schema;

public class Follow {
    private String ToUserKey;
    private String ToUserKeys;
    private String ToMerchantId;
    private String UserKey;
    private String ToBrandId;

    public String getToUserKey() {
        return ToUserKey;
    }

    public void setToUserKey(String toUserKey) {
        ToUserKey = toUserKey;
    }

    public String getToUserKeys() {
        return ToUserKeys;
    }

    public void setToUserKeys(String toUserKeys) {
        ToUserKeys = toUserKeys;
    }

    public String getToMerchantId() {
        return ToMerchantId;
    }

    public void setToMerchantId(String toMerchantId) {
        ToMerchantId = toMerchantId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getToBrandId() {
        return ToBrandId;
    }

    public void setToBrandId(String toBrandId) {
        ToBrandId = toBrandId;
    }
}
