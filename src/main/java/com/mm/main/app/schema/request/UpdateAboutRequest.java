/*
 * Pairs a user key with the new description text for that user; both are strings with getters and
 * setters and start as null.
 */
package com.mm.main.app.schema.request;

public class UpdateAboutRequest {
    String UserKey;
    String UserDescription;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getUserDescription() {
        return UserDescription;
    }

    public void setUserDescription(String userDescription) {
        UserDescription = userDescription;
    }
}
