/*
 * Holds an invite entry: a mobile code and number, a name, an invite id and an invite request key,
 * each with a getter and setter. All five fields are strings, InviteId included, and each stays
 * null until its setter runs.
 */
package com.mm.main.app.schema.response;

public class InviteRequest {
    private String MobileCode;
    private String MobileNumber;
    private String Name;
    private String InviteId;
    private String InviteRequestKey;

    public String getMobileCode() {
        return MobileCode;
    }

    public void setMobileCode(String mobileCode) {
        MobileCode = mobileCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInviteId() {
        return InviteId;
    }

    public void setInviteId(String inviteId) {
        InviteId = inviteId;
    }

    public String getInviteRequestKey() {
        return InviteRequestKey;
    }

    public void setInviteRequestKey(String inviteRequestKey) {
        InviteRequestKey = inviteRequestKey;
    }
}
