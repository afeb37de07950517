/*
 * Names which saved address, by its key, becomes a user's default. Both values come from the
 * constructor.
 */
package com.mm.main.app.schema.request;

public class DefaultAddressSaveRequest {
	String UserKey;
	String UserAddressKey;
	public DefaultAddressSaveRequest(String userKey, String userAddressKey) {
		super();
		UserKey = userKey;
		UserAddressKey = userAddressKey;
	}
}
