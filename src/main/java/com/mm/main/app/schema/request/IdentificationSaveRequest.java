package com.mm.main.app.schema.request;

import android.graphics.Bitmap;

/**
 * The identity card details uploaded for a cross-border order (PhotoUtil.uploadIdentification):
 * user, order, name, identification number and the card's two sides.
 */
public class IdentificationSaveRequest {
	String UserKey;
	String OrderKey;
	String FirstName;
	String LastName;
	String IdentificationNumber;
	transient Bitmap FrontImage;
	transient Bitmap BackImage;

	public IdentificationSaveRequest(String userKey, String orderKey, String firstName, String lastName,
									 String identificationNumber, Bitmap frontImage, Bitmap backImage) {
		UserKey = userKey;
		OrderKey = orderKey;
		FirstName = firstName;
		LastName = lastName;
		IdentificationNumber = identificationNumber;
		FrontImage = frontImage;
		BackImage = backImage;
	}

	public String getUserKey() {
		return UserKey;
	}

	public String getOrderKey() {
		return OrderKey;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getIdentificationNumber() {
		return IdentificationNumber;
	}
}
