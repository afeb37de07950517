/*
 * Holds the inputs for activating an account through WeChat: a mobile number with its code, the id
 * and token from an SMS verification step, an access token and an invite code. It extends Request
 * and adds only these six string fields with their getters and setters.
 */
package com.mm.main.app.schema.request;

public class ActivateWeChatRequest extends Request{
	String MobileNumber;
	String MobileCode;
	/**
	 * Verification id and token are separate fields, and each getter returns null until its setter
	 * is called.
	 */
	String MobileVerificationId;
	String MobileVerificationToken;
	String AccessToken;
	String InviteCode;
	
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
	public String getAccessToken() {
		return AccessToken;
	}
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}
	public String getInviteCode() {
		return InviteCode;
	}
	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}
}
