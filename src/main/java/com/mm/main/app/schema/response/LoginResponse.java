/*
 * Holds a login result: a token, a numeric user id, a user key, and activation and sign-up flags.
 */
package com.mm.main.app.schema.response;

public class LoginResponse {
    String Token;
    /**
     * UserId has a setter but no getter.
     */
    int UserId;
    String UserKey;
    /**
     * IsSignUp and IsSignup are separate flags with their own accessors, isSignUp/setSignUp and
     * isSignup/setSignup; setting one leaves the other false.
     */
    boolean IsSignUp;
    boolean IsSignup;
    boolean IsActivated;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public boolean isSignup() {
        return IsSignup;
    }

    public boolean isSignUp() {
        return IsSignUp;
    }

    public void setSignUp(boolean signUp) {
        IsSignUp = signUp;
    }

    public void setSignup(boolean signup) {
        IsSignup = signup;
    }

    public boolean isActivated() {
        return IsActivated;
    }

    public void setActivated(boolean activated) {
        IsActivated = activated;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getUserKey() {
        return UserKey;
    }
}
