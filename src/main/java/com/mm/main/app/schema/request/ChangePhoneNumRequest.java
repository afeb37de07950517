/*
 * Carries a user key and a new mobile number with its code, plus the verification id and token
 * from an SMS check on that number. It has only the default constructor, so every field is set
 * through its setter.
 */
package com.mm.main.app.schema.request;

public class ChangePhoneNumRequest {
	String UserKey;
	/**
	 * Token and id are separate fields, and each getter returns null until its setter runs.
	 */
	String MobileVerificationToken;
	String MobileNumber;
	String MobileCode;
	String MobileVerificationId;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}	
	public String getMobileVerificationToken() {
		return MobileVerificationToken;
	}
	public void setMobileVerificationToken(String mobileVerificationToken) {
		MobileVerificationToken = mobileVerificationToken;
	}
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
}
