/*
 * Carries a mobile number and its mobile code.
 */
package com.mm.main.app.schema.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MobileVerifySmsSendRequest {
	/**
	 * fastjson's JSONField sets the JSON key to this capitalized name instead of the name derived
	 * from the getter.
	 */
	@JSONField(name = "MobileNumber")
	String MobileNumber;
	@JSONField(name = "MobileCode")
	String MobileCode;
	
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
}
