/*
 * Describes the ObjectBox metadata for the InventoryLocation entity, so that queries and cursors
 * can find its properties by type, position and model id. Static initialisation builds one shared
 * __INSTANCE first, then 28 Property descriptors that each point back to it, then the ordered
 * array of them, the id property, the cursor factory and the id getter. The overridden EntityInfo
 * methods just return these static values, or literals equal to them. The Property fields can also
 * be passed straight to a QueryBuilder as typed conditions. Nothing in the class changes after
 * class loading.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * ObjectBox generated properties. Can be used with QueryBuilder.
 */
public final class InventoryLocation_ implements EntityInfo<InventoryLocation> {

    /**
     * Reads the long primary key directly from the entity's id field, without reflection;
     * ObjectBox reaches it through getIdGetter().
     */
    @Internal
    static final class InventoryLocationIdGetter implements IdGetter<InventoryLocation> {
        @Override
        public long getId(InventoryLocation object) {
            return object.id;
        }
    }

    /**
     * Name of the entity in the database; getDbName() returns the same literal.
     */
    public static final String __DB_NAME = "InventoryLocation";

    /**
     * Model id of the entity; getEntityId() repeats the value 11 as a literal, so the two must
     * change together.
     */
    public static final int __ENTITY_ID = 11;

    /**
     * Must be declared before every Property field, because each Property constructor receives
     * __INSTANCE and static fields initialise top to bottom; moved lower, they would capture null.
     */
    public static final InventoryLocation_ __INSTANCE = new InventoryLocation_();

    /**
     * In each descriptor the second and third arguments are the property's position and its model
     * id, here 0 and 1; the trailing true marks this long as the primary key and "id" is its
     * database name.
     */
    public static final Property<InventoryLocation> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Integer rather than int, so the column can hold null when the value is absent.
     */
    public static final Property<InventoryLocation> InventoryLocationId = new Property<>(__INSTANCE, 1, 2, Integer.class, "InventoryLocationId");

    public static final Property<InventoryLocation> MerchantId = new Property<>(__INSTANCE, 2, 3, Integer.class, "MerchantId");

    public static final Property<InventoryLocation> InventoryLocationTypeId = new Property<>(__INSTANCE, 3, 4, Integer.class, "InventoryLocationTypeId");

    public static final Property<InventoryLocation> LocationExternalCode = new Property<>(__INSTANCE, 4, 5, String.class, "LocationExternalCode");

    public static final Property<InventoryLocation> LocationName = new Property<>(__INSTANCE, 5, 6, String.class, "LocationName");

    public static final Property<InventoryLocation> GeoCountryId = new Property<>(__INSTANCE, 6, 7, String.class, "GeoCountryId");

    public static final Property<InventoryLocation> GeoIdProvince = new Property<>(__INSTANCE, 7, 8, String.class, "GeoIdProvince");

    public static final Property<InventoryLocation> GeoIdCity = new Property<>(__INSTANCE, 8, 9, String.class, "GeoIdCity");

    public static final Property<InventoryLocation> District = new Property<>(__INSTANCE, 9, 10, String.class, "District");

    public static final Property<InventoryLocation> PostalCode = new Property<>(__INSTANCE, 10, 11, String.class, "PostalCode");

    public static final Property<InventoryLocation> Apartment = new Property<>(__INSTANCE, 11, 12, String.class, "Apartment");

    public static final Property<InventoryLocation> Floor = new Property<>(__INSTANCE, 12, 13, String.class, "Floor");

    public static final Property<InventoryLocation> BlockNo = new Property<>(__INSTANCE, 13, 14, String.class, "BlockNo");

    public static final Property<InventoryLocation> Building = new Property<>(__INSTANCE, 14, 15, String.class, "Building");

    public static final Property<InventoryLocation> StreetNo = new Property<>(__INSTANCE, 15, 16, String.class, "StreetNo");

    public static final Property<InventoryLocation> Street = new Property<>(__INSTANCE, 16, 17, String.class, "Street");

    public static final Property<InventoryLocation> StatusId = new Property<>(__INSTANCE, 17, 18, String.class, "StatusId");

    /**
     * The two Date-typed properties; the rest beyond the keys are Strings.
     */
    public static final Property<InventoryLocation> LastStatus = new Property<>(__INSTANCE, 18, 19, Date.class, "LastStatus");

    public static final Property<InventoryLocation> LastModified = new Property<>(__INSTANCE, 19, 20, Date.class, "LastModified");

    public static final Property<InventoryLocation> InventoryLocationTypeName = new Property<>(__INSTANCE, 20, 21, String.class, "InventoryLocationTypeName");

    public static final Property<InventoryLocation> StatusNameInvariant = new Property<>(__INSTANCE, 21, 22, String.class, "StatusNameInvariant");

    public static final Property<InventoryLocation> GeoCountryName = new Property<>(__INSTANCE, 22, 23, String.class, "GeoCountryName");

    public static final Property<InventoryLocation> GeoProvinceName = new Property<>(__INSTANCE, 23, 24, String.class, "GeoProvinceName");

    public static final Property<InventoryLocation> GeoCityName = new Property<>(__INSTANCE, 24, 25, String.class, "GeoCityName");

    public static final Property<InventoryLocation> RecipientName = new Property<>(__INSTANCE, 25, 26, String.class, "RecipientName");

    public static final Property<InventoryLocation> PhoneCode = new Property<>(__INSTANCE, 26, 27, String.class, "PhoneCode");

    public static final Property<InventoryLocation> PhoneNumber = new Property<>(__INSTANCE, 27, 28, String.class, "PhoneNumber");

    /**
     * Order must match the position arguments 0 to 27, since position n is expected at index n;
     * the array holds 28 entries.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        InventoryLocationId,
        MerchantId,
        InventoryLocationTypeId,
        LocationExternalCode,
        LocationName,
        GeoCountryId,
        GeoIdProvince,
        GeoIdCity,
        District,
        PostalCode,
        Apartment,
        Floor,
        BlockNo,
        Building,
        StreetNo,
        Street,
        StatusId,
        LastStatus,
        LastModified,
        InventoryLocationTypeName,
        StatusNameInvariant,
        GeoCountryName,
        GeoProvinceName,
        GeoCityName,
        RecipientName,
        PhoneCode,
        PhoneNumber
    };

    /**
     * The same object as id, exposed under the name EntityInfo's getIdProperty() returns.
     */
    public static final Property<InventoryLocation> __ID_PROPERTY = id;

    public final static String __ENTITY_NAME = "InventoryLocation";

    public final static Class<InventoryLocation> __ENTITY_CLASS = InventoryLocation.class;

    /**
     * Supplies the InventoryLocationCursor that reads and writes entities of this type.
     */
    public final static CursorFactory<InventoryLocation> __CURSOR_FACTORY = new InventoryLocationCursor.Factory();

    @Internal
    final static InventoryLocationIdGetter __ID_GETTER = new InventoryLocationIdGetter();

    @Override
    public String getEntityName() {
        // Returns a literal equal to __ENTITY_NAME rather than the field itself.
        return "InventoryLocation";
    }

    @Override
    public Class<InventoryLocation> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "InventoryLocation";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<InventoryLocation> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<InventoryLocation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Must stay equal to __ENTITY_ID.
        return 11;
    }


}
