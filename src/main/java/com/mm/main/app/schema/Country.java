/*
 * Plain serializable country record holding eight string or integer fields, with the phone code
 * and store-front flag outside the six-argument constructor. copy overwrites all eight fields from
 * another instance, clear resets them to empty strings and 0, and getNameAndCode formats the name
 * with the phone code for display.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class Country implements Serializable{

	/**
	 * MobileCode and IsStoreFrontCountry are not set here and stay null until their setters or
	 * copy run.
	 */
	public Country(String CountryCode,String CultureCode,String GeoCountryCultureId,String GeoCountryId,String GeoCountryName,String GeoCountryNameInvariant) {                
		this.CountryCode = CountryCode;
		this.CultureCode = CultureCode;
        this.GeoCountryCultureId = GeoCountryCultureId;
        this.GeoCountryId = GeoCountryId;
        this.GeoCountryName = GeoCountryName;
        this.GeoCountryNameInvariant = GeoCountryNameInvariant;
    }
	public Country() {
		
	}

    /**
     * Copies all eight fields one by one, nulls included; the argument must not be null.
     */
    public void copy(Country country) {
		this.GeoCountryId = country.GeoCountryId;
		this.CountryCode = country.CountryCode;
		this.GeoCountryNameInvariant = country.GeoCountryNameInvariant;
		this.MobileCode = country.MobileCode;
		this.IsStoreFrontCountry = country.IsStoreFrontCountry;
		this.GeoCountryCultureId = country.GeoCountryCultureId;
		this.CultureCode = country.CultureCode;
		this.GeoCountryName = country.GeoCountryName;
	}

	public String getMobileCode() {
		return MobileCode;
	}
	public void setMobileCode(String mobileCode) {
		this.MobileCode = mobileCode;
	}
	public Integer getIsStoreFrontCountry() {
		return IsStoreFrontCountry;
	}
	public void setIsStoreFrontCountry(Integer isStoreFrontCountry) {
		this.IsStoreFrontCountry = isStoreFrontCountry;
	}
	public String getCountryCode() {
		return CountryCode;
	}
	public void setCountryCode(String countryCode) {
		this.CountryCode = countryCode;
	}
	public String getCultureCode() {
		return CultureCode;
	}
	public void setCultureCode(String cultureCode) {
		this.CultureCode = cultureCode;
	}
	public String getGeoCountryCultureId() {
		return GeoCountryCultureId;
	}
	public void setGeoCountryCultureId(String geoCountryCultureId) {
		this.GeoCountryCultureId = geoCountryCultureId;
	}
	public String getGeoCountryId() {
		return GeoCountryId;
	}
	public void setGeoCountryId(String geoCountryId) {
		this.GeoCountryId = geoCountryId;
	}
	public String getGeoCountryName() {
		return GeoCountryName;
	}
	public void setGeoCountryName(String geoCountryName) {
		this.GeoCountryName = geoCountryName;
	}
	public String getGeoCountryNameInvariant() {
		return GeoCountryNameInvariant;
	}
	public void setGeoCountryNameInvariant(String geoCountryNameInvariant) {
		this.GeoCountryNameInvariant = geoCountryNameInvariant;
	}

	/**
	 * Package-private, so classes in the same package can read and write these fields without the
	 * accessors.
	 */
	String MobileCode;
	Integer IsStoreFrontCountry;
	String CountryCode;
	String CultureCode;
	String GeoCountryCultureId;
	String GeoCountryId;
	String GeoCountryName;
	String GeoCountryNameInvariant;

	/**
	 * Example: name "Land" and code "123" give "Land (123)"; a null field is concatenated as the
	 * text "null", and after clear the result is " ()".
	 */
	public String getNameAndCode() {
		return GeoCountryName + " (" + MobileCode + ")";
	}

    /**
     * Resets to empty strings and 0 rather than null, so getters return non-null values
     * afterwards.
     */
    public void clear() {
		GeoCountryId = "";
		CountryCode = "";
		GeoCountryNameInvariant = "";
		MobileCode = "";
		IsStoreFrontCountry = 0;
		GeoCountryCultureId = "";
		CultureCode = "";
		GeoCountryName = "";
    }
}
