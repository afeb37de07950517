/*
 * Carries the three values an account activation call needs: an activation token, a user key and a
 * new password. They are held as plain strings with matching accessors.
 */
package com.mm.main.app.schema.request;

public class ActivateRequest {
	public String getActivationToken() {
		return ActivationToken;
	}
	public void setActivationToken(String activationToken) {
		ActivationToken = activationToken;
	}
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public ActivateRequest(String activationToken, String userKey, String password) {
		super();
		ActivationToken = activationToken;
		UserKey = userKey;
		Password = password;
	}
	/**
	 * The no-arg form leaves all three fields null until the setters fill them.
	 */
	public ActivateRequest() {
	}
	String ActivationToken;
	String UserKey;
	String Password;
}
