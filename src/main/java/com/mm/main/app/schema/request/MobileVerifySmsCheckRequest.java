/*
 * Holds a mobile number, its code and the verification id and token from an SMS check. It
 * implements Serializable, and all four fields are Strings.
 */
package com.mm.main.app.schema.request;

import java.io.Serializable;

public class MobileVerifySmsCheckRequest implements Serializable {
	String MobileNumber;
	String MobileCode;
	String MobileVerificationId;
	String MobileVerificationToken;
	
	/**
	 * Overwrites all four fields from ref, so both instances end up pointing at the same String
	 * objects. A null ref throws NullPointerException.
	 */
	public void copy(MobileVerifySmsCheckRequest ref){
		this.MobileNumber = ref.MobileNumber;
		this.MobileCode = ref.MobileCode;
		this.MobileVerificationId = ref.MobileVerificationId;
		this.MobileVerificationToken = ref.MobileVerificationToken;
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
	public String getMobileVerificationToken() {
		return MobileVerificationToken;
	}
	public void setMobileVerificationToken(String mobileVerificationToken) {
		MobileVerificationToken = mobileVerificationToken;
	}
	
	/**
	 * Resets every field to an empty string rather than null. After clear, the getters return ""
	 * instead of null, so a null check will not detect a cleared instance.
	 */
	public void clear(){
		this.MobileNumber = "";
		this.MobileCode = "";
		this.MobileVerificationId = "";
		this.MobileVerificationToken = "";
	}
}
