/*
 * Wraps a single user key, which can be set by the constructor or the setter.
 */
package com.mm.main.app.schema.request;

public class ForgotPasswordRequest {
	String UserKey;

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public ForgotPasswordRequest(String userKey) {
		super();
		UserKey = userKey;
	}

	/**
	 * Leaves UserKey null.
	 */
	public ForgotPasswordRequest() {
	}
}
