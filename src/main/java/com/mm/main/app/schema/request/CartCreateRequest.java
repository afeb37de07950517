/*
 * Carries a culture code and a user key for creating a cart.
 */
package com.mm.main.app.schema.request;

public class CartCreateRequest {
	public String getCultureCode() {
		return CultureCode;
	}
	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	String	CultureCode;
	String UserKey;
	/**
	 * This is the only constructor, so both values must be passed, though neither is checked for
	 * null.
	 */
	public CartCreateRequest(String cultureCode, String userKey) {
		super();
		CultureCode = cultureCode;
		UserKey = userKey;
	}
	
	
}
