/*
 * Holds an identification number with first and last names; only getters exist, so nothing in this
 * class sets them.
 */
package com.mm.main.app.schema.response;

public class IdentificationResponse {
    private String IdentificationNumber;
    private String FirstName;
    private String LastName;

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getIdentificationNumber() {
        return IdentificationNumber;
    }
}
