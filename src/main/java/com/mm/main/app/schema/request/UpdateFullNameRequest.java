package com.mm.main.app.schema.request;

/**
 * user/update body that changes the user's first and last name.
 */
public class UpdateFullNameRequest {
	String UserKey;
	String FirstName;
	String LastName;

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}
}
