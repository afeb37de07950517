/*
 * Carries a user key with the current password and the new password, each a string with a getter
 * and setter.
 */
package com.mm.main.app.schema.request;

public class UserChangePassRequest {
    String UserKey;
    /**
     * Keep CurrentPassword and Password distinct: swapping their setters sends the new value as
     * the current one.
     */
    String CurrentPassword;
    String Password;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getCurrentPassword() {
        return CurrentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        CurrentPassword = currentPassword;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
