/*
 * Holds a username, a password and a device id for a password login, on top of Request.
 */
package com.mm.main.app.schema.request;

public class LoginRequest extends Request{
	String Username;
	String Password;
	String DeviceId;

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	
	/**
	 * This explicit no-arg constructor lets an instance start empty and be filled by setters,
	 * since the three-argument constructor would otherwise remove the default one.
	 */
	public LoginRequest(){
		super();
	}

	public LoginRequest(String username, String password, String deviceId) {
		super();
		Username = username;
		Password = password;
		DeviceId = deviceId;
	}
}
