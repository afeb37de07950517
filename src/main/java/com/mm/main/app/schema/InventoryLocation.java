/*
 * Holds one inventory location record as an ObjectBox entity that also supports Java
 * serialisation: ids, address parts, status, dates, type and geo names, and recipient contact. The
 * fields are package-private, so InventoryLocationCursor in the same package reads them directly
 * when putting and bypasses the getters. The getters for the address parts, including the province
 * and city names, turn null into an empty string, while the rest return the stored value, null
 * included. getFullAddress relies on this to join its parts without printing "null". The id starts
 * at 0 and changes only through the cursor's put or setId.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.Date;

@Entity
public final class InventoryLocation implements Serializable {

    /**
     * Store id. Neither constructor sets it, so it stays 0 until put writes back the id the store
     * returned, or until setId is called.
     */
    @Id
    long id;

    /**
     * Fixed serialisation version; if it changes, instances serialised under the old value fail to
     * deserialise with InvalidClassException.
     */
    private static final long serialVersionUID = 7526472295622780070L;

    Integer InventoryLocationId;
    Integer MerchantId;
    Integer InventoryLocationTypeId;
    String LocationExternalCode;
    String LocationName;
    String GeoCountryId;
    String GeoIdProvince;
    String GeoIdCity;
    String District;
    String PostalCode;
    String Apartment;
    String Floor;
    String BlockNo;
    String Building;
    String StreetNo;
    String Street;
    String StatusId;
    Date LastStatus;
    Date LastModified;
    String InventoryLocationTypeName;
    String StatusNameInvariant;
    String GeoCountryName;
    String GeoProvinceName;
    String GeoCityName;

    String RecipientName;
    String PhoneCode;
    String PhoneNumber;

    /**
     * Leaves every field null and id 0; values then arrive through the setters or direct field
     * access.
     */
    public InventoryLocation() { }

    /**
     * Copies all 27 arguments one to one into the matching fields. id is not a parameter and stays
     * 0. No argument is checked, so nulls are kept as given.
     */
    public InventoryLocation(
            Integer inventoryLocationId,
            Integer merchantId,
            Integer inventoryLocationTypeId,
            String locationExternalCode,
            String locationName,
            String geoCountryId,
            String geoIdProvince,
            String geoIdCity,
            String district,
            String postalCode,
            String apartment,
            String floor,
            String blockNo,
            String building,
            String streetNo,
            String street,
            String statusId,
            Date lastStatus,
            Date lastModified,
            String inventoryLocationTypeName,
            String statusNameInvariant,
            String geoCountryName,
            String geoProvinceName,
            String geoCityName,
            String recipientName,
            String phoneCode,
            String phoneNumber) {

        InventoryLocationId = inventoryLocationId;
        MerchantId = merchantId;
        InventoryLocationTypeId = inventoryLocationTypeId;
        LocationExternalCode = locationExternalCode;
        LocationName = locationName;
        GeoCountryId = geoCountryId;
        GeoIdProvince = geoIdProvince;
        GeoIdCity = geoIdCity;
        District = district;
        PostalCode = postalCode;
        Apartment = apartment;
        Floor = floor;
        BlockNo = blockNo;
        Building = building;
        StreetNo = streetNo;
        Street = street;
        StatusId = statusId;
        LastStatus = lastStatus;
        LastModified = lastModified;
        InventoryLocationTypeName = inventoryLocationTypeName;
        StatusNameInvariant = statusNameInvariant;
        GeoCountryName = geoCountryName;
        GeoProvinceName = geoProvinceName;
        GeoCityName = geoCityName;
        RecipientName = recipientName;
        PhoneCode = phoneCode;
        PhoneNumber = phoneNumber;
    }

    public Integer getInventoryLocationId() {
        return InventoryLocationId;
    }

    public void setInventoryLocationId(Integer inventoryLocationId) {
        InventoryLocationId = inventoryLocationId;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public Integer getInventoryLocationTypeId() {
        return InventoryLocationTypeId;
    }

    public void setInventoryLocationTypeId(Integer inventoryLocationTypeId) {
        InventoryLocationTypeId = inventoryLocationTypeId;
    }

    public String getLocationExternalCode() {
        return LocationExternalCode;
    }

    public void setLocationExternalCode(String locationExternalCode) {
        LocationExternalCode = locationExternalCode;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getGeoCountryId() {
        return GeoCountryId;
    }

    public void setGeoCountryId(String geoCountryId) {
        GeoCountryId = geoCountryId;
    }

    public String getGeoIdProvince() {
        return GeoIdProvince;
    }

    public void setGeoIdProvince(String geoIdProvince) {
        GeoIdProvince = geoIdProvince;
    }

    public String getGeoIdCity() {
        return GeoIdCity;
    }

    public void setGeoIdCity(String geoIdCity) {
        GeoIdCity = geoIdCity;
    }

    /**
     * Returns "" rather than null so address text built from it never contains "null". The field
     * itself can still be null, since the setter stores any value, and the cursor reads the field,
     * so a null district is left out of storage.
     */
    public String getDistrict() {
        if (District == null) return "";
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    /**
     * Same null-to-empty rule as getDistrict; the remaining address-part getters below, including
     * the province and city names, follow it too.
     */
    public String getPostalCode() {
        if (PostalCode == null) return "";
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getApartment() {
        if (Apartment == null) return "";
        return Apartment;
    }

    public void setApartment(String apartment) {
        Apartment = apartment;
    }

    public String getFloor() {
        if (Floor == null) return "";
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getBlockNo() {
        if (BlockNo == null) return "";
        return BlockNo;
    }

    public void setBlockNo(String blockNo) {
        BlockNo = blockNo;
    }

    public String getBuilding() {
        if (Building == null) return "";
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getStreetNo() {
        if (StreetNo == null) return "";
        return StreetNo;
    }

    public void setStreetNo(String streetNo) {
        StreetNo = streetNo;
    }

    public String getStreet() {
        if (Street == null) return "";
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        StatusId = statusId;
    }

    public Date getLastStatus() {
        return LastStatus;
    }

    public void setLastStatus(Date lastStatus) {
        LastStatus = lastStatus;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        LastModified = lastModified;
    }

    public String getInventoryLocationTypeName() {
        return InventoryLocationTypeName;
    }

    public void setInventoryLocationTypeName(String inventoryLocationTypeName) {
        InventoryLocationTypeName = inventoryLocationTypeName;
    }

    public String getStatusNameInvariant() {
        return StatusNameInvariant;
    }

    public void setStatusNameInvariant(String statusNameInvariant) {
        StatusNameInvariant = statusNameInvariant;
    }

    /**
     * Unlike the province and city name getters, this one passes null through, which is why
     * getFullAddress checks it before concatenating.
     */
    public String getGeoCountryName() {
        return GeoCountryName;
    }

    public void setGeoCountryName(String geoCountryName) {
        GeoCountryName = geoCountryName;
    }

    public String getGeoProvinceName() {
        if (GeoProvinceName == null) return "";
        return GeoProvinceName;
    }

    public void setGeoProvinceName(String geoProvinceName) {
        GeoProvinceName = geoProvinceName;
    }

    public String getGeoCityName() {
        if (GeoCityName == null) return "";
        return GeoCityName;
    }

    public void setGeoCityName(String geoCityName) {
        GeoCityName = geoCityName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * Joins ten parts, from country down to apartment, with a non-breaking space (U+00A0) between
     * each pair. The result therefore always has nine separators, even when parts are empty.
     * Example: country "A", city "B" and everything else null gives "A", two U+00A0, "B", then
     * seven more U+00A0.
     */
    public String getFullAddress() {

        // The explicit null check is needed only for the country name, because its getter has no
        // empty-string default.
        return (getGeoCountryName() == null ? "" : getGeoCountryName()) + "\u00A0" +
                getGeoProvinceName() + "\u00A0" +
                getGeoCityName() + "\u00A0" +
                getDistrict() + "\u00A0" +
                getStreet() + "\u00A0" +
                getStreetNo() + "\u00A0" +
                getBuilding() + "\u00A0" +
                getBlockNo() + "\u00A0" +
                getFloor() + "\u00A0" +
                getApartment();
    }

    /**
     * Get the object's id.
     */
    public long getId() {
        return id;
    }

    /**
     * Set the object's id.
     */
    public void setId(long id) {
        this.id = id;
    }
}
