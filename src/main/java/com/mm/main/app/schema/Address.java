/*
 * Holds a serializable postal address with recipient and phone details, and builds display strings
 * for the phone number and full address.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable {
    String RecipientName;
    String PhoneNumber;
    String PhoneCode;
    Integer GeoCityId;
    Integer GeoCountryId;
    Integer GeoProvinceId;
    String PostalCode;
    String Address;
    String City;
    String Province;
    String Country;
    Integer IsDefault;
    String CultureCode;
    String LastCreated;
    String LastModified;
    String UserAddressKey;
    String District;

    public String getRecipientName() {
        return this.RecipientName;
    }

    public void setRecipientName(String recipientname) {
        this.RecipientName = recipientname;
    }

    public String getPhoneNumber() {
        return this.PhoneNumber;
    }

    public void setPhoneNumber(String phonenumber) {
        this.PhoneNumber = phonenumber;
    }

    public Integer getIsDefault() {
        return this.IsDefault;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getProvince() {
        return Province;
    }

    public String getCountry() {
        return Country;
    }

    /**
     * When PhoneCode is non-empty, its first character is dropped and the rest is wrapped in
     * parentheses: code "+86" with number "1234" gives "(86) 1234". A null or empty code returns
     * the bare number.
     */
    public String getFullPhoneNumber() {
        if (!TextUtils.isEmpty(this.PhoneCode)) {
            return "(" + this.PhoneCode.substring(1) + ") " + this.PhoneNumber;
        } else {
            return this.PhoneNumber;
        }
    }

    /**
     * Joins the parts with no-break spaces (U+00A0), which keeps the line from wrapping between
     * them. Only Address is null-checked; a null country, province or city appears as "null",
     * since Java string concatenation renders null that way.
     */
    public String getFullAddress() {
        return Country + '\u00A0' + Province + '\u00A0' + City + '\u00A0' + (Address == null ? "" : Address);
    }

    public String getUserAddressKey() { return UserAddressKey; }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

}
