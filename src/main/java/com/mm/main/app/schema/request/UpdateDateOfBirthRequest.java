/*
 * Pairs a user key with a date of birth held as a string; no format is parsed or checked here, so
 * any text passes through unchanged.
 */
package com.mm.main.app.schema.request;

public class UpdateDateOfBirthRequest {
    String UserKey;
    String DateOfBirth;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }
}
