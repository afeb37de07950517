/*
 * Adds an invite code on top of Request.
 */
package com.mm.main.app.schema.request;

public class Invite extends Request {

	public Invite(String inviteCode) {
		super();
		InviteCode = inviteCode;
	}
	String InviteCode;

	/**
	 * Leaves InviteCode null until setInviteCode is called.
	 */
	public Invite() {}

	public String getInviteCode() {
		return InviteCode;
	}

	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}
}
