/*
 * Carries a password-reset request: the mobile verification id and token, the mobile code and
 * number, and the new password, all as Strings.
 */
package com.mm.main.app.schema;

public class ForgotPassword {
    /**
     * Parameters run id, token, code, number, password, which is not the order the fields are
     * declared in. All are Strings, so swapped arguments still compile.
     */
    public ForgotPassword(String mobileVerificationId, String mobileVerificationToken, String mobileCode, String mobileNumber, String password)
    {
        this.MobileVerificationId = mobileVerificationId;
        this.MobileVerificationToken = mobileVerificationToken;
        this.MobileCode = mobileCode;
        this.MobileNumber = mobileNumber;
        this.Password = password;
    }
    /**
     * Leaves every field null until the setters or direct field access fill them.
     */
    public ForgotPassword()
    {

    }
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * without the setters.
     */
    String MobileCode;
    String MobileNumber;
    String Password;
    String MobileVerificationId;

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

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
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

    String MobileVerificationToken;
}
