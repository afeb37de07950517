/*
 * Pairs a user key with the new display name; both are strings with getters and setters and stay
 * null until set.
 */
package com.mm.main.app.schema.request;

public class UpdateDisplayNameRequest {
    String UserKey;
    String DisplayName;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
}
