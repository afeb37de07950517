/*
 * Carries the fields of a sign-up call: mobile number and code, the id and token of a mobile
 * verification, user name, password, display name, invite code and device id. Each field is a
 * String with a plain getter and setter, and nothing here validates or links them, so any field
 * left unset stays null.
 */
package com.mm.main.app.schema.request;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String, so Java serialization can write the whole
 * object with no further work.
 */
public class SignupRequest implements Serializable{
    /**
     * Fields keep capitalized names and package-private access, so code in the same package can
     * read them without the accessors.
     */
    String MobileNumber;
    String MobileCode;
    String MobileVerificationId;
    String MobileVerificationToken;
    String UserName;
    String Password;
    String DisplayName;
    String InviteCode;
    String DeviceId;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getMobileCode() {
        return MobileCode;
    }

    public void setMobileCode(String mobileCode) {
        MobileCode = mobileCode;
    }

    public String getMobileVerificationId() {
        return MobileVerificationId;
    }

    public void setMobileVerificationId(String mobileVerificationId) {
        MobileVerificationId = mobileVerificationId;
    }

    public String getMobileVerificationToken() {
        return MobileVerificationToken;
    }

    public void setMobileVerificationToken(String mobileVerificationToken) {
        MobileVerificationToken = mobileVerificationToken;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
