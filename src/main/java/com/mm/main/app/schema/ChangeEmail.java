package com.mm.main.app.schema;

/**
 * Pairs a user id with an email address, set in the constructor and replaceable by setters;
 * getUserKey is the getter that returns the UserId value.
 */
public class ChangeEmail {
    private String UserId;
    private String Email;


    public ChangeEmail(String UserId, String Email) {
        this.UserId = UserId;
        this.Email = Email;
    }

    public String getUserKey() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

}
