/*
 * Wraps a single user key and has no accessors.
 */
package com.mm.main.app.schema.request;

public class DeviceZeroRequest {
	String UserKey;

	public DeviceZeroRequest(String userKey) {
		super();
		UserKey = userKey;
	}

}
