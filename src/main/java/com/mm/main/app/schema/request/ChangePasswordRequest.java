/*
 * Holds a user key, the current password and the new password. It declares no constructor, so it
 * starts empty and is filled through setters.
 */
package com.mm.main.app.schema.request;

public class ChangePasswordRequest {
	String UserKey;
	String CurrentPassword;
	/**
	 * This is the new password, kept apart from CurrentPassword.
	 */
	String Password;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getCurrentPassword() {
		return CurrentPassword;
	}
	public void setCurrentPassword(String currentPassword) {
		CurrentPassword = currentPassword;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
}
