/*
 * Carries the verification token and id as a serializable bean of two strings.
 */
package com.mm.main.app.schema.response;

import java.io.Serializable;

public class MobileVerifySmsSendResponse implements Serializable {
    /**
     * Both fields are package-private, so code in this package can read and write them without the
     * accessors.
     */
    String MobileVerificationToken;
    String MobileVerificationId;

    public String getMobileVerificationToken() {
        return MobileVerificationToken;
    }

    public void setMobileVerificationToken(String mobileVerificationToken) {
        MobileVerificationToken = mobileVerificationToken;
    }

    public String getMobileVerificationId() {
        return MobileVerificationId;
    }

    public void setMobileVerificationId(String mobileVerificationId) {
        MobileVerificationId = mobileVerificationId;
    }
}
