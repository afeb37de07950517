/*
 * Holds an authorization code, an invite code and a device id for a WeChat login, on top of
 * Request.
 */
package com.mm.main.app.schema.request;

public class LoginWeChatRequest extends Request {
	String AuthorizationCode;
	String InviteCode;
	String DeviceId;
	
	/**
	 * The empty form leaves all three fields null. It writes no super() call, but Java inserts the
	 * same call the three-argument form makes explicitly.
	 */
	public LoginWeChatRequest(){}
	
	public LoginWeChatRequest(String authorizationCode, String inviteCode, String deviceId) {
		super();
		AuthorizationCode = authorizationCode;
		InviteCode = inviteCode;
		DeviceId = deviceId;
	}
	public String getAuthorizationCode() {
		return AuthorizationCode;
	}
	public void setAuthorizationCode(String authorizationCode) {
		AuthorizationCode = authorizationCode;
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
