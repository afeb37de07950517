/*
 * Holds a name, a mobile number and its mobile code.
 */
package com.mm.main.app.schema.request;

public class InviteCodeRequest {
	String Name;
	String MobileNumber;
	String MobileCode;
	/**
	 * The no-arg form leaves all fields null. The three-argument form takes name, then number,
	 * then code, all strings, so a mix-up in their order still compiles.
	 */
	public InviteCodeRequest() {}
	public InviteCodeRequest(String name, String mobileNumber, String mobileCode) {
		super();
		Name = name;
		MobileNumber = mobileNumber;
		MobileCode = mobileCode;
	}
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
}
