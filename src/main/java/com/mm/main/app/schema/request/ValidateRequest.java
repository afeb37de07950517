/*
 * Pairs an activation token with a user key, filled either by the two-argument constructor or by
 * the no-argument one plus setters.
 */
package com.mm.main.app.schema.request;

public class ValidateRequest {
    String ActivationToken;
    String UserKey;

    public String getActivationToken() {
        return ActivationToken;
    }

    public void setActivationToken(String activationToken) {
        ActivationToken = activationToken;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    /**
     * Takes the token first and the user key second.
     */
    public ValidateRequest(String activationToken, String userKey) {
        ActivationToken = activationToken;
        UserKey = userKey;
    }

    public ValidateRequest() {

    }
}
