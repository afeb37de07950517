/*
 * Carries just a user key, given through the constructor or setter; the empty constructor leaves
 * it null.
 */
package com.mm.main.app.schema.request;

public class ResendRequest {
    String UserKey;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public ResendRequest(String userKey) {
        UserKey = userKey;
    }

    public ResendRequest() {}
}
