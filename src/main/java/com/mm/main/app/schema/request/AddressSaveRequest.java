/*
 * Bundles a user's postal address for a save call. It has constructors but no accessors, so values
 * come in through a constructor or from code in the same package.
 */
package com.mm.main.app.schema.request;

public class AddressSaveRequest {
	
	/**
	 * Builds a request without an address key, so UserAddressKey stays null. The other ten values
	 * are copied straight from the arguments.
	 */
	public AddressSaveRequest(String userKey, String recipientName,
			String geoCountryId, String geoProvinceId, String geoCityId,
			String phoneCode, String phoneNumber, Boolean isDefault,
			String address, String postalCode)
	{
		UserKey= userKey;
		RecipientName = recipientName;
		GeoCountryId = geoCountryId;
		GeoProvinceId = geoProvinceId;
		GeoCityId = geoCityId;
		PhoneCode = phoneCode;
		PhoneNumber = phoneNumber;
		IsDefault = isDefault;
		Address = address;
		PostalCode = postalCode;
	}
	
	/**
	 * Works like the other constructor but also stores userAddressKey, which it takes as the
	 * second argument between userKey and recipientName. Both are strings, so swapping them still
	 * compiles.
	 */
	public AddressSaveRequest(String userKey, String userAddressKey, String recipientName,
			String geoCountryId, String geoProvinceId, String geoCityId,
			String phoneCode, String phoneNumber, Boolean isDefault,
			String address, String postalCode)
	{
		UserKey = userKey;
		RecipientName = recipientName;
		GeoCountryId = geoCountryId;
		GeoProvinceId = geoProvinceId;
		GeoCityId = geoCityId;
		PhoneCode = phoneCode;
		PhoneNumber = phoneNumber;
		IsDefault = isDefault;
		Address = address;
		PostalCode = postalCode;
		UserAddressKey = userAddressKey;
	}
	
	String UserKey;
	String RecipientName;
	String GeoCountryId;
	String GeoProvinceId;
	String GeoCityId;
	String PhoneCode;
	String PhoneNumber;
	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	Boolean IsDefault;
	String Address;
	String PostalCode;
	String UserAddressKey;
}
