/*
 * Identifies one user image, by its key, for a given user key. Both fields are private and have
 * accessors.
 */
package com.mm.main.app.schema.request;

public class DeleteCuratorImageRequest {
	private String UserKey;
	private String UserImageKey;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getUserImageKey() {
		return UserImageKey;
	}
	public void setUserImageKey(String userImageKey) {
		UserImageKey = userImageKey;
	}
}
