/*
 * Carries a user key, the desired user name and a password. It is built with the default
 * constructor and filled through setters.
 */
package com.mm.main.app.schema.request;

public class ChangeUsernameRequest {
	String UserKey;
	String UserName;
	String Password;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
}
