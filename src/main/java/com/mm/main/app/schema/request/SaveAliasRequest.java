/*
 * Pairs a user key with the alias to save for that user; both come from the constructor and can be
 * replaced by setters.
 */
package com.mm.main.app.schema.request;

public class SaveAliasRequest {
    String UserKey;
    String Alias;

    public SaveAliasRequest(String userKey, String alias) {
        UserKey = userKey;
        Alias = alias;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }
}
