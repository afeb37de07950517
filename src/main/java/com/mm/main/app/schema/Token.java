/*
 * Holds one token string behind a plain getter and setter.
 */
package com.mm.main.app.schema;

public class Token  {
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
