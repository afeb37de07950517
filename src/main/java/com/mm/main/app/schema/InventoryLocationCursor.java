/*
 * Writes InventoryLocation objects into the ObjectBox store. The factory creates a cursor for each
 * transaction, and getId reads the id through InventoryLocation_'s id getter. put streams the 27
 * properties to native code in six calls: five collect400000 calls of four strings each, then one
 * collect313311 with the last two strings, both dates and the three Integers. The first call
 * carries PUT_FLAG_FIRST and the last carries PUT_FLAG_COMPLETE, and only the last sends the
 * entity id and returns the stored id. The calls must therefore stay in this order within one put.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor implementation for {@link InventoryLocation}.
 */
public final class InventoryLocationCursor extends Cursor<InventoryLocation> {
    /**
     * Handed out through InventoryLocation_'s cursor factory; it binds a new cursor to the given
     * transaction and native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<InventoryLocation> {
        @Override
        public Cursor<InventoryLocation> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new InventoryLocationCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final InventoryLocation_.InventoryLocationIdGetter ID_GETTER = InventoryLocation_.__ID_GETTER;

    /**
     * Read once at class load from InventoryLocation_. put tags each value with one of these so
     * the store knows which property it belongs to.
     */
    private final static int __ID_InventoryLocationId = InventoryLocation_.InventoryLocationId.id;
    private final static int __ID_MerchantId = InventoryLocation_.MerchantId.id;
    private final static int __ID_InventoryLocationTypeId = InventoryLocation_.InventoryLocationTypeId.id;
    private final static int __ID_LocationExternalCode = InventoryLocation_.LocationExternalCode.id;
    private final static int __ID_LocationName = InventoryLocation_.LocationName.id;
    private final static int __ID_GeoCountryId = InventoryLocation_.GeoCountryId.id;
    private final static int __ID_GeoIdProvince = InventoryLocation_.GeoIdProvince.id;
    private final static int __ID_GeoIdCity = InventoryLocation_.GeoIdCity.id;
    private final static int __ID_District = InventoryLocation_.District.id;
    private final static int __ID_PostalCode = InventoryLocation_.PostalCode.id;
    private final static int __ID_Apartment = InventoryLocation_.Apartment.id;
    private final static int __ID_Floor = InventoryLocation_.Floor.id;
    private final static int __ID_BlockNo = InventoryLocation_.BlockNo.id;
    private final static int __ID_Building = InventoryLocation_.Building.id;
    private final static int __ID_StreetNo = InventoryLocation_.StreetNo.id;
    private final static int __ID_Street = InventoryLocation_.Street.id;
    private final static int __ID_StatusId = InventoryLocation_.StatusId.id;
    private final static int __ID_LastStatus = InventoryLocation_.LastStatus.id;
    private final static int __ID_LastModified = InventoryLocation_.LastModified.id;
    private final static int __ID_InventoryLocationTypeName = InventoryLocation_.InventoryLocationTypeName.id;
    private final static int __ID_StatusNameInvariant = InventoryLocation_.StatusNameInvariant.id;
    private final static int __ID_GeoCountryName = InventoryLocation_.GeoCountryName.id;
    private final static int __ID_GeoProvinceName = InventoryLocation_.GeoProvinceName.id;
    private final static int __ID_GeoCityName = InventoryLocation_.GeoCityName.id;
    private final static int __ID_RecipientName = InventoryLocation_.RecipientName.id;
    private final static int __ID_PhoneCode = InventoryLocation_.PhoneCode.id;
    private final static int __ID_PhoneNumber = InventoryLocation_.PhoneNumber.id;

    public InventoryLocationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, InventoryLocation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(InventoryLocation entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(final InventoryLocation entity) {
        // Each null value is paired with property id 0, which makes the native side skip that
        // slot, so null fields are not stored.
        String LocationExternalCode = entity.LocationExternalCode;
        int __id1 = LocationExternalCode != null ? __ID_LocationExternalCode : 0;
        String LocationName = entity.LocationName;
        int __id2 = LocationName != null ? __ID_LocationName : 0;
        String GeoCountryId = entity.GeoCountryId;
        int __id3 = GeoCountryId != null ? __ID_GeoCountryId : 0;
        String GeoIdProvince = entity.GeoIdProvince;
        int __id4 = GeoIdProvince != null ? __ID_GeoIdProvince : 0;

        // Opens the record with PUT_FLAG_FIRST and id 0; the real id is sent only with the final
        // call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, LocationExternalCode, __id2, LocationName, __id3, GeoCountryId, __id4, GeoIdProvince);

        String GeoIdCity = entity.GeoIdCity;
        int __id5 = GeoIdCity != null ? __ID_GeoIdCity : 0;
        String District = entity.District;
        int __id6 = District != null ? __ID_District : 0;
        String PostalCode = entity.PostalCode;
        int __id7 = PostalCode != null ? __ID_PostalCode : 0;
        String Apartment = entity.Apartment;
        int __id8 = Apartment != null ? __ID_Apartment : 0;

        // The middle batches pass no flags and id 0; each adds four more strings to the record
        // opened above.
        collect400000(cursor, 0, 0,
                __id5, GeoIdCity, __id6, District, __id7, PostalCode, __id8, Apartment);

        String Floor = entity.Floor;
        int __id9 = Floor != null ? __ID_Floor : 0;
        String BlockNo = entity.BlockNo;
        int __id10 = BlockNo != null ? __ID_BlockNo : 0;
        String Building = entity.Building;
        int __id11 = Building != null ? __ID_Building : 0;
        String StreetNo = entity.StreetNo;
        int __id12 = StreetNo != null ? __ID_StreetNo : 0;

        collect400000(cursor, 0, 0,
                __id9, Floor, __id10, BlockNo, __id11, Building, __id12, StreetNo);

        String Street = entity.Street;
        int __id13 = Street != null ? __ID_Street : 0;
        String StatusId = entity.StatusId;
        int __id14 = StatusId != null ? __ID_StatusId : 0;
        String InventoryLocationTypeName = entity.InventoryLocationTypeName;
        int __id15 = InventoryLocationTypeName != null ? __ID_InventoryLocationTypeName : 0;
        String StatusNameInvariant = entity.StatusNameInvariant;
        int __id16 = StatusNameInvariant != null ? __ID_StatusNameInvariant : 0;

        collect400000(cursor, 0, 0,
                __id13, Street, __id14, StatusId, __id15, InventoryLocationTypeName, __id16, StatusNameInvariant);

        String GeoCountryName = entity.GeoCountryName;
        int __id17 = GeoCountryName != null ? __ID_GeoCountryName : 0;
        String GeoProvinceName = entity.GeoProvinceName;
        int __id18 = GeoProvinceName != null ? __ID_GeoProvinceName : 0;
        String GeoCityName = entity.GeoCityName;
        int __id19 = GeoCityName != null ? __ID_GeoCityName : 0;
        String RecipientName = entity.RecipientName;
        int __id20 = RecipientName != null ? __ID_RecipientName : 0;

        collect400000(cursor, 0, 0,
                __id17, GeoCountryName, __id18, GeoProvinceName, __id19, GeoCityName, __id20, RecipientName);

        String PhoneCode = entity.PhoneCode;
        int __id21 = PhoneCode != null ? __ID_PhoneCode : 0;
        String PhoneNumber = entity.PhoneNumber;
        int __id22 = PhoneNumber != null ? __ID_PhoneNumber : 0;
        // Dates are stored as epoch milliseconds through getTime, in long slots of the final call.
        Date LastStatus = entity.LastStatus;
        int __id23 = LastStatus != null ? __ID_LastStatus : 0;
        Date LastModified = entity.LastModified;
        int __id24 = LastModified != null ? __ID_LastModified : 0;
        Integer InventoryLocationId = entity.InventoryLocationId;
        int __id25 = InventoryLocationId != null ? __ID_InventoryLocationId : 0;
        Integer MerchantId = entity.MerchantId;
        int __id26 = MerchantId != null ? __ID_MerchantId : 0;
        Integer InventoryLocationTypeId = entity.InventoryLocationTypeId;
        int __id27 = InventoryLocationTypeId != null ? __ID_InventoryLocationTypeId : 0;

        // Closes the record with PUT_FLAG_COMPLETE and the entity's id, and returns the id the
        // store used. The ternaries call getTime or unbox an Integer only when the value is
        // non-null, since doing so on null would throw NullPointerException. Two string slots and
        // the trailing numeric slots are unused and passed as id 0.
        long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id21, PhoneCode, __id22, PhoneNumber, 0, null, 0, null,
                __id23, __id23 != 0 ? LastStatus.getTime() : 0, __id24, __id24 != 0 ? LastModified.getTime() : 0, __id25, __id25 != 0 ? InventoryLocationId : 0,
                __id26, __id26 != 0 ? MerchantId : 0, __id27, __id27 != 0 ? InventoryLocationTypeId : 0, 0, 0, 0, 0, 0, 0);

        // Writes the stored id back onto the object so a later put of it updates this record
        // instead of adding a new one.
        entity.id = id;
        return id;
    }
}
