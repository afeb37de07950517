/*
 * Writes OrderShipment objects into an ObjectBox store through a native cursor handle that a
 * transaction supplies. The Factory wraps each handle in this class. The static property ids are
 * read once from the OrderShipment_ descriptors, and put streams the entity's fields to the native
 * side in a fixed series of collect calls. The first call passes PUT_FLAG_FIRST, the middle calls
 * only add values, and the last call passes the entity id and returns the id that put stores back
 * on the entity. getId reads the id through the shared ID getter without touching the store.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Extends the library Cursor, which holds the native handle in the cursor field that every collect
 * call in put passes first.
 */
public final class OrderShipmentCursor extends Cursor<OrderShipment> {
    /**
     * Reads the id field of an OrderShipment and serves getId, while put reads and writes
     * entity.id directly.
     */
    private static final OrderShipment_.OrderShipmentIdGetter ID_GETTER = OrderShipment_.__ID_GETTER;

    /**
     * Property ids are resolved once at class load from the OrderShipment_ descriptors, and put
     * hands these numbers to the native side. Each one must match the descriptor of the same
     * field, or its value is written under another property.
     */
    private static final int __ID_myOrderId = OrderShipment_.myOrderId.id;
    private static final int __ID_myInventoryLocationId = OrderShipment_.myInventoryLocationId.id;
    private static final int __ID_OrderShipmentKey = OrderShipment_.OrderShipmentKey.id;
    private static final int __ID_CourierCode = OrderShipment_.CourierCode.id;
    private static final int __ID_CourierId = OrderShipment_.CourierId.id;
    private static final int __ID_Comments = OrderShipment_.Comments.id;
    private static final int __ID_ConsignmentNumber = OrderShipment_.ConsignmentNumber.id;
    private static final int __ID_OrderShipmentStatusId = OrderShipment_.OrderShipmentStatusId.id;
    private static final int __ID_IsTaxInvoiceRequested = OrderShipment_.IsTaxInvoiceRequested.id;
    private static final int __ID_TaxInvoiceName = OrderShipment_.TaxInvoiceName.id;
    private static final int __ID_TaxInvoiceNumber = OrderShipment_.TaxInvoiceNumber.id;
    private static final int __ID_RecipientName = OrderShipment_.RecipientName.id;
    private static final int __ID_PhoneCode = OrderShipment_.PhoneCode.id;
    private static final int __ID_PhoneNumber = OrderShipment_.PhoneNumber.id;
    private static final int __ID_GeoCountryId = OrderShipment_.GeoCountryId.id;
    private static final int __ID_GeoProvinceId = OrderShipment_.GeoProvinceId.id;
    private static final int __ID_GeoCityId = OrderShipment_.GeoCityId.id;
    private static final int __ID_Country = OrderShipment_.Country.id;
    private static final int __ID_Province = OrderShipment_.Province.id;
    private static final int __ID_City = OrderShipment_.City.id;
    private static final int __ID_District = OrderShipment_.District.id;
    private static final int __ID_PostalCode = OrderShipment_.PostalCode.id;
    private static final int __ID_Address = OrderShipment_.Address.id;
    private static final int __ID_CultureCode = OrderShipment_.CultureCode.id;
    private static final int __ID_LastModified = OrderShipment_.LastModified.id;
    private static final int __ID_LastCreated = OrderShipment_.LastCreated.id;
    private static final int __ID_CourierName = OrderShipment_.CourierName.id;
    private static final int __ID_OrderShipmentStatusName = OrderShipment_.OrderShipmentStatusName.id;
    private static final int __ID_CourierUrl = OrderShipment_.CourierUrl.id;
    private static final int __ID_LogoImage = OrderShipment_.LogoImage.id;
    private static final int __ID_OrderKey = OrderShipment_.OrderKey.id;
    private static final int __ID_IsReviewSubmitted = OrderShipment_.IsReviewSubmitted.id;
    private static final int __ID_ConsolidationConsignmentNumber = OrderShipment_.ConsolidationConsignmentNumber.id;
    private static final int __ID_ConsolidationCourierCode = OrderShipment_.ConsolidationCourierCode.id;
    private static final int __ID_ConsolidationCourierName = OrderShipment_.ConsolidationCourierName.id;
    private static final int __ID_LocationExternalCode = OrderShipment_.LocationExternalCode.id;
    private static final int __ID_CourierMobileCode = OrderShipment_.CourierMobileCode.id;
    private static final int __ID_CourierMobileNumber = OrderShipment_.CourierMobileNumber.id;
    private static final int __ID_ConsolidationCourierMobileCode = OrderShipment_.ConsolidationCourierMobileCode.id;
    private static final int __ID_ConsolidationCourierMobileNumber = OrderShipment_.ConsolidationCourierMobileNumber.id;
    private static final int __ID_ConsolidationLogoImage = OrderShipment_.ConsolidationLogoImage.id;
    private static final int __ID_InventoryLocationId = OrderShipment_.InventoryLocationId.id;
    private static final int __ID_TrackState = OrderShipment_.TrackState.id;
    private static final int __ID_isCourierNormal = OrderShipment_.isCourierNormal.id;
    private static final int __ID_isCourierConsolidate = OrderShipment_.isCourierConsolidate.id;

    /**
     * Binds the native cursor handle to its transaction and to the OrderShipment_ entity info; the
     * Factory below calls this for each new cursor.
     */
    public OrderShipmentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderShipment_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderShipment entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderShipment entity) {
        String OrderShipmentKey = entity.getOrderShipmentKey();
        // The string is passed even when null, but paired with id 0 it occupies an empty slot.
        int __id1 = OrderShipmentKey != null ? __ID_OrderShipmentKey : 0;
        String CourierCode = entity.getCourierCode();
        int __id2 = CourierCode != null ? __ID_CourierCode : 0;
        String CourierId = entity.getCourierId();
        int __id3 = CourierId != null ? __ID_CourierId : 0;
        String Comments = entity.getComments();
        int __id4 = Comments != null ? __ID_Comments : 0;

        // Opens the write. The key is 0 because the entity id is supplied only on the last call,
        // and PUT_FLAG_FIRST marks this as the first batch for the record.
        collect400000(this.cursor, 0, Cursor.PUT_FLAG_FIRST, __id1, OrderShipmentKey, __id2, CourierCode, __id3, CourierId, __id4, Comments);

        String ConsignmentNumber = entity.getConsignmentNumber();
        int __id5 = ConsignmentNumber != null ? __ID_ConsignmentNumber : 0;
        String TaxInvoiceName = entity.getTaxInvoiceName();
        int __id6 = TaxInvoiceName != null ? __ID_TaxInvoiceName : 0;
        String TaxInvoiceNumber = entity.getTaxInvoiceNumber();
        int __id7 = TaxInvoiceNumber != null ? __ID_TaxInvoiceNumber : 0;
        String RecipientName = entity.getRecipientName();
        int __id8 = RecipientName != null ? __ID_RecipientName : 0;

        // Middle batches pass flags 0 and only add values to the record opened above, so they must
        // run after the first call and before the final one.
        collect400000(this.cursor, 0, 0, __id5, ConsignmentNumber, __id6, TaxInvoiceName, __id7, TaxInvoiceNumber, __id8, RecipientName);

        String PhoneCode = entity.getPhoneCode();
        int __id9 = PhoneCode != null ? __ID_PhoneCode : 0;
        String PhoneNumber = entity.getPhoneNumber();
        int __id10 = PhoneNumber != null ? __ID_PhoneNumber : 0;
        String Country = entity.getCountry();
        int __id11 = Country != null ? __ID_Country : 0;
        String Province = entity.getProvince();
        int __id12 = Province != null ? __ID_Province : 0;

        collect400000(this.cursor, 0, 0, __id9, PhoneCode, __id10, PhoneNumber, __id11, Country, __id12, Province);

        String City = entity.getCity();
        int __id13 = City != null ? __ID_City : 0;
        String District = entity.getDistrict();
        int __id14 = District != null ? __ID_District : 0;
        String PostalCode = entity.getPostalCode();
        int __id15 = PostalCode != null ? __ID_PostalCode : 0;
        String Address = entity.getAddress();
        int __id16 = Address != null ? __ID_Address : 0;

        collect400000(this.cursor, 0, 0, __id13, City, __id14, District, __id15, PostalCode, __id16, Address);

        String CultureCode = entity.getCultureCode();
        int __id17 = CultureCode != null ? __ID_CultureCode : 0;
        String LastModified = entity.getLastModified();
        int __id18 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.getLastCreated();
        int __id19 = LastCreated != null ? __ID_LastCreated : 0;
        String CourierName = entity.getCourierName();
        int __id20 = CourierName != null ? __ID_CourierName : 0;

        collect400000(this.cursor, 0, 0, __id17, CultureCode, __id18, LastModified, __id19, LastCreated, __id20, CourierName);

        String OrderShipmentStatusName = entity.getOrderShipmentStatusName();
        int __id21 = OrderShipmentStatusName != null ? __ID_OrderShipmentStatusName : 0;
        String CourierUrl = entity.getCourierUrl();
        int __id22 = CourierUrl != null ? __ID_CourierUrl : 0;
        String LogoImage = entity.getLogoImage();
        int __id23 = LogoImage != null ? __ID_LogoImage : 0;
        String OrderKey = entity.getOrderKey();
        int __id24 = OrderKey != null ? __ID_OrderKey : 0;

        collect400000(this.cursor, 0, 0, __id21, OrderShipmentStatusName, __id22, CourierUrl, __id23, LogoImage, __id24, OrderKey);

        String ConsolidationConsignmentNumber = entity.getConsolidationConsignmentNumber();
        int __id25 = ConsolidationConsignmentNumber != null ? __ID_ConsolidationConsignmentNumber : 0;
        String ConsolidationCourierCode = entity.getConsolidationCourierCode();
        int __id26 = ConsolidationCourierCode != null ? __ID_ConsolidationCourierCode : 0;
        String ConsolidationCourierName = entity.getConsolidationCourierName();
        int __id27 = ConsolidationCourierName != null ? __ID_ConsolidationCourierName : 0;
        String LocationExternalCode = entity.getLocationExternalCode();
        int __id28 = LocationExternalCode != null ? __ID_LocationExternalCode : 0;

        collect400000(this.cursor, 0, 0, __id25, ConsolidationConsignmentNumber, __id26, ConsolidationCourierCode, __id27, ConsolidationCourierName, __id28, LocationExternalCode);

        String CourierMobileCode = entity.getCourierMobileCode();
        int __id29 = CourierMobileCode != null ? __ID_CourierMobileCode : 0;
        String CourierMobileNumber = entity.getCourierMobileNumber();
        int __id30 = CourierMobileNumber != null ? __ID_CourierMobileNumber : 0;
        String ConsolidationCourierMobileCode = entity.getConsolidationCourierMobileCode();
        int __id31 = ConsolidationCourierMobileCode != null ? __ID_ConsolidationCourierMobileCode : 0;
        String ConsolidationCourierMobileNumber = entity.getConsolidationCourierMobileNumber();
        int __id32 = ConsolidationCourierMobileNumber != null ? __ID_ConsolidationCourierMobileNumber : 0;

        collect400000(this.cursor, 0, 0, __id29, CourierMobileCode, __id30, CourierMobileNumber, __id31, ConsolidationCourierMobileCode, __id32, ConsolidationCourierMobileNumber);

        String ConsolidationLogoImage = entity.getConsolidationLogoImage();
        int __id33 = ConsolidationLogoImage != null ? __ID_ConsolidationLogoImage : 0;
        String TrackState = entity.getTrackState();
        int __id34 = TrackState != null ? __ID_TrackState : 0;
        // These ids and flags stay boxed here so that null can be told apart from zero before
        // anything is unboxed.
        Integer OrderShipmentStatusId = entity.getOrderShipmentStatusId();
        int __id35 = OrderShipmentStatusId != null ? __ID_OrderShipmentStatusId : 0;
        Integer IsTaxInvoiceRequested = entity.getIsTaxInvoiceRequested();
        int __id36 = IsTaxInvoiceRequested != null ? __ID_IsTaxInvoiceRequested : 0;
        Integer GeoCountryId = entity.getGeoCountryId();
        int __id37 = GeoCountryId != null ? __ID_GeoCountryId : 0;
        Integer GeoProvinceId = entity.getGeoProvinceId();
        int __id38 = GeoProvinceId != null ? __ID_GeoProvinceId : 0;

        // Slots run three strings, one byte array, three longs, three ints, one float and one
        // double; the unused string and byte-array slots pass 0 and null, and the float and double
        // slots pass zeros. myOrderId and myInventoryLocationId are always sent with their ids,
        // whatever their value. Each Integer is unboxed only when its id is nonzero, so a null
        // never throws NullPointerException on unboxing. Example: a null GeoCountryId gives __id37
        // 0 and value 0, an empty slot.
        collect313311(this.cursor, 0, 0, __id33, ConsolidationLogoImage, __id34, TrackState, 0, null, 0, null, __ID_myOrderId, entity.myOrderId, __ID_myInventoryLocationId, entity.myInventoryLocationId, __id35, __id35 != 0 ? OrderShipmentStatusId : 0, __id36, __id36 != 0 ? IsTaxInvoiceRequested : 0, __id37, __id37 != 0 ? GeoCountryId : 0, __id38, __id38 != 0 ? GeoProvinceId : 0, 0, 0, 0, 0);

        Integer GeoCityId = entity.getGeoCityId();
        int __id39 = GeoCityId != null ? __ID_GeoCityId : 0;
        Integer IsReviewSubmitted = entity.getIsReviewSubmitted();
        int __id40 = IsReviewSubmitted != null ? __ID_IsReviewSubmitted : 0;
        Integer InventoryLocationId = entity.getInventoryLocationId();
        int __id41 = InventoryLocationId != null ? __ID_InventoryLocationId : 0;

        // Final call: passes the entity's current id as the key with flag 2, and its return value
        // is the id the store assigned. The two boolean getters are stored as 1 or 0 in int slots
        // and, like the two raw long fields above, are written on every put.
        long __assignedId = collect313311(this.cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, __id39, __id39 != 0 ? GeoCityId : 0, __id40, __id40 != 0 ? IsReviewSubmitted : 0, __id41, __id41 != 0 ? InventoryLocationId : 0, __ID_isCourierNormal, entity.isCourierNormal() ? 1 : 0, __ID_isCourierConsolidate, entity.isCourierConsolidate() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // Writes the assigned id back, so getId and any later put of the same object see the
        // stored id.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<OrderShipment> {
        @Override
        public Cursor<OrderShipment> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderShipmentCursor(tx, cursor, boxStore);
        }
    }
}
