/*
 * Pairs a user id with a culture code, filled either by the two-argument constructor or by the
 * setters.
 */
package com.mm.main.app.schema.request;

public class UserChangeLanguageRequest {
    String UserId;
    String CultureCode;

    public UserChangeLanguageRequest(){

    }

    public UserChangeLanguageRequest(String userId, String cultureCode) {
        UserId = userId;
        CultureCode = cultureCode;
    }

    /**
     * Returns the UserId field; there is no getUserId, so this is the only read accessor for it.
     */
    public String getUserKey() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }
}
