/*
 * Pairs a user key with country, province and city ids, each with a getter and setter.
 */
package com.mm.main.app.schema.request;

public class UpdateLocationRequest {
    String UserKey;
    /**
     * The ids are boxed Integers, so any level left unset stays null rather than defaulting to 0,
     * and nothing checks that the three ids agree.
     */
    Integer GeoCountryId;
    Integer GeoProvinceId;
    Integer GeoCityId;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public Integer getGeoCountryId() {
        return GeoCountryId;
    }

    public void setGeoCountryId(Integer geoCountryId) {
        GeoCountryId = geoCountryId;
    }

    public Integer getGeoProvinceId() {
        return GeoProvinceId;
    }

    public void setGeoProvinceId(Integer geoProvinceId) {
        GeoProvinceId = geoProvinceId;
    }

    public Integer getGeoCityId() {
        return GeoCityId;
    }

    public void setGeoCityId(Integer geoCityId) {
        GeoCityId = geoCityId;
    }
}
