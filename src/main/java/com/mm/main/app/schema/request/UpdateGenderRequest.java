/*
 * Pairs a user key with a gender value held as free text; nothing here restricts which strings are
 * accepted.
 */
package com.mm.main.app.schema.request;

public class UpdateGenderRequest {
    String UserKey;
    String Gender;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }
}
