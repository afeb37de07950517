/*
 * Writes an Order into the ObjectBox store as one put that is split across a chain of native
 * collect calls, each filling a fixed set of string and numeric slots with property-id and value
 * pairs. The static __ID_ fields cache each property id from the Order_ metadata so put can pair
 * values with ids. A slot given id 0 is skipped, and that is how null values are left out. The
 * first call carries PUT_FLAG_FIRST and the last carries PUT_FLAG_COMPLETE with the entity id, and
 * put copies the stored id it returns back onto the entity. Factory lets the store create this
 * cursor for a transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderCursor extends Cursor<Order> {
    /**
     * Reads the id from an Order for getId, using the getter defined in the Order_ metadata.
     */
    private final static Order_.OrderIdGetter ID_GETTER = Order_.__ID_GETTER;

    /**
     * Property ids are looked up once at class load so that each put only pairs values with these
     * ints.
     */
    private final static int __ID_ParentOrderKey = Order_.ParentOrderKey.id;
    private final static int __ID_OrderKey = Order_.OrderKey.id;
    private final static int __ID_MerchantId = Order_.MerchantId.id;
    private final static int __ID_OrderStatusId = Order_.OrderStatusId.id;
    private final static int __ID_OrderStatusCode = Order_.OrderStatusCode.id;
    private final static int __ID_SubTotal = Order_.SubTotal.id;
    private final static int __ID_GrandTotal = Order_.GrandTotal.id;
    private final static int __ID_IsTaxInvoiceRequested = Order_.IsTaxInvoiceRequested.id;
    private final static int __ID_TaxInvoiceName = Order_.TaxInvoiceName.id;
    private final static int __ID_TaxInvoiceNumber = Order_.TaxInvoiceNumber.id;
    private final static int __ID_RecipientName = Order_.RecipientName.id;
    private final static int __ID_PhoneCode = Order_.PhoneCode.id;
    private final static int __ID_PhoneNumber = Order_.PhoneNumber.id;
    private final static int __ID_GeoCountryId = Order_.GeoCountryId.id;
    private final static int __ID_GeoProvinceId = Order_.GeoProvinceId.id;
    private final static int __ID_GeoCityId = Order_.GeoCityId.id;
    private final static int __ID_Country = Order_.Country.id;
    private final static int __ID_Province = Order_.Province.id;
    private final static int __ID_City = Order_.City.id;
    private final static int __ID_District = Order_.District.id;
    private final static int __ID_PostalCode = Order_.PostalCode.id;
    private final static int __ID_Address = Order_.Address.id;
    private final static int __ID_CultureCode = Order_.CultureCode.id;
    private final static int __ID_LastModified = Order_.LastModified.id;
    private final static int __ID_LastCreated = Order_.LastCreated.id;
    private final static int __ID_SmallLogoImage = Order_.SmallLogoImage.id;
    private final static int __ID_LargeLogoImage = Order_.LargeLogoImage.id;
    private final static int __ID_HeaderLogoImage = Order_.HeaderLogoImage.id;
    private final static int __ID_MerchantName = Order_.MerchantName.id;
    private final static int __ID_UserKey = Order_.UserKey.id;
    private final static int __ID_IsUserIdentificationExists = Order_.IsUserIdentificationExists.id;
    private final static int __ID_IsCOD = Order_.IsCOD.id;
    private final static int __ID_IsAliPay = Order_.IsAliPay.id;
    private final static int __ID_isRequestSubmitted = Order_.isRequestSubmitted.id;
    private final static int __ID_ShippingTotal = Order_.ShippingTotal.id;
    private final static int __ID_Comments = Order_.Comments.id;
    private final static int __ID_entityTypeId = Order_.entityTypeId.id;
    private final static int __ID_numberofReturnSubmit = Order_.numberofReturnSubmit.id;
    private final static int __ID_numberOfDisputeSubmit = Order_.numberOfDisputeSubmit.id;
    private final static int __ID_IsCrossBorder = Order_.IsCrossBorder.id;
    private final static int __ID_LastConfirmed = Order_.LastConfirmed.id;
    private final static int __ID_LastShipped = Order_.LastShipped.id;
    private final static int __ID_LastReceived = Order_.LastReceived.id;
    private final static int __ID_OrderDiscount = Order_.OrderDiscount.id;
    private final static int __ID_CouponAmount = Order_.CouponAmount.id;
    private final static int __ID_AdditionalCharge = Order_.AdditionalCharge.id;
    private final static int __ID_MMCouponAmount = Order_.MMCouponAmount.id;
    private final static int __ID_CouponName = Order_.CouponName.id;
    private final static int __ID_parentPosition = Order_.parentPosition.id;

    /**
     * Hands the Order_ entity info to the base Cursor, which binds this cursor to the native
     * handle and the transaction.
     */
    public OrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Order_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Order entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Values must be sent in this order: one batch opened with PUT_FLAG_FIRST, then batches with
     * no flag, then one batch closed with PUT_FLAG_COMPLETE. Each batch sends a few properties,
     * and the last call returns the stored id.
     */
    @Override
    public final long put(Order entity) {
        String ParentOrderKey = entity.getParentOrderKey();
        // Each nullable value is paired with its property id only when it is present. For example,
        // a null ParentOrderKey gives __id1 = 0, so that slot is ignored and the property is not
        // written.
        int __id1 = ParentOrderKey != null ? __ID_ParentOrderKey : 0;
        String OrderKey = entity.getOrderKey();
        int __id2 = OrderKey != null ? __ID_OrderKey : 0;
        String OrderStatusCode = entity.getOrderStatusCode();
        int __id3 = OrderStatusCode != null ? __ID_OrderStatusCode : 0;
        String TaxInvoiceName = entity.getTaxInvoiceName();
        int __id4 = TaxInvoiceName != null ? __ID_TaxInvoiceName : 0;
        // The key argument is 0 here because the object id is passed only in the completing call.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id1, ParentOrderKey, __id2, OrderKey, __id3, OrderStatusCode, __id4, TaxInvoiceName);


        String TaxInvoiceNumber = entity.getTaxInvoiceNumber();
        int __id5 = TaxInvoiceNumber != null ? __ID_TaxInvoiceNumber : 0;
        String RecipientName = entity.getRecipientName();
        int __id6 = RecipientName != null ? __ID_RecipientName : 0;
        String PhoneCode = entity.getPhoneCode();
        int __id7 = PhoneCode != null ? __ID_PhoneCode : 0;
        String PhoneNumber = entity.getPhoneNumber();
        int __id8 = PhoneNumber != null ? __ID_PhoneNumber : 0;
        // Middle batches pass flag 0, so they only add values to the put that is still open.
        collect400000(this.cursor, 0, 0,
                __id5, TaxInvoiceNumber, __id6, RecipientName, __id7, PhoneCode, __id8, PhoneNumber);


        String Country = entity.getCountry();
        int __id9 = Country != null ? __ID_Country : 0;
        String Province = entity.getProvince();
        int __id10 = Province != null ? __ID_Province : 0;
        String City = entity.getCity();
        int __id11 = City != null ? __ID_City : 0;
        String District = entity.getDistrict();
        int __id12 = District != null ? __ID_District : 0;
        collect400000(this.cursor, 0, 0,
                __id9, Country, __id10, Province, __id11, City, __id12, District);


        String PostalCode = entity.getPostalCode();
        int __id13 = PostalCode != null ? __ID_PostalCode : 0;
        String Address = entity.getAddress();
        int __id14 = Address != null ? __ID_Address : 0;
        String CultureCode = entity.getCultureCode();
        int __id15 = CultureCode != null ? __ID_CultureCode : 0;
        String LastModified = entity.getLastModified();
        int __id16 = LastModified != null ? __ID_LastModified : 0;
        collect400000(this.cursor, 0, 0,
                __id13, PostalCode, __id14, Address, __id15, CultureCode, __id16, LastModified);


        String LastCreated = entity.getLastCreated();
        int __id17 = LastCreated != null ? __ID_LastCreated : 0;
        String SmallLogoImage = entity.getSmallLogoImage();
        int __id18 = SmallLogoImage != null ? __ID_SmallLogoImage : 0;
        String LargeLogoImage = entity.getLargeLogoImage();
        int __id19 = LargeLogoImage != null ? __ID_LargeLogoImage : 0;
        String HeaderLogoImage = entity.getHeaderLogoImage();
        int __id20 = HeaderLogoImage != null ? __ID_HeaderLogoImage : 0;
        collect400000(this.cursor, 0, 0,
                __id17, LastCreated, __id18, SmallLogoImage, __id19, LargeLogoImage, __id20, HeaderLogoImage);


        String MerchantName = entity.getMerchantName();
        int __id21 = MerchantName != null ? __ID_MerchantName : 0;
        String UserKey = entity.getUserKey();
        int __id22 = UserKey != null ? __ID_UserKey : 0;
        String Comments = entity.getComments();
        int __id27 = Comments != null ? __ID_Comments : 0;
        String LastConfirmed = entity.getLastConfirmed();
        int __id29 = LastConfirmed != null ? __ID_LastConfirmed : 0;
        collect400000(this.cursor, 0, 0,
                __id21, MerchantName, __id22, UserKey, __id27, Comments, __id29, LastConfirmed);


        String LastShipped = entity.getLastShipped();
        int __id30 = LastShipped != null ? __ID_LastShipped : 0;
        String LastReceived = entity.getLastReceived();
        int __id31 = LastReceived != null ? __ID_LastReceived : 0;
        // CouponName is read straight from the field rather than through a getter.
        String CouponName = entity.CouponName;
        int __id33 = CouponName != null ? __ID_CouponName : 0;
        Integer MerchantId = entity.getMerchantId();
        int __id23 = MerchantId != null ? __ID_MerchantId : 0;
        Integer OrderStatusId = entity.getOrderStatusId();
        int __id24 = OrderStatusId != null ? __ID_OrderStatusId : 0;
        Integer IsTaxInvoiceRequested = entity.getIsTaxInvoiceRequested();
        int __id25 = IsTaxInvoiceRequested != null ? __ID_IsTaxInvoiceRequested : 0;
        Integer GeoCountryId = entity.getGeoCountryId();
        int __id34 = GeoCountryId != null ? __ID_GeoCountryId : 0;
        Integer GeoProvinceId = entity.getGeoProvinceId();
        int __id35 = GeoProvinceId != null ? __ID_GeoProvinceId : 0;
        Integer GeoCityId = entity.getGeoCityId();
        int __id36 = GeoCityId != null ? __ID_GeoCityId : 0;
        Double SubTotal = entity.getSubTotal();
        int __id26 = SubTotal != null ? __ID_SubTotal : 0;
        // The slots are three strings, an unused byte-array slot (0, null), three long slots for
        // MerchantId, OrderStatusId and IsTaxInvoiceRequested, three int slots for the geo ids, an
        // unused float slot (0, 0), and one double for SubTotal. The ternary unboxes an Integer
        // only when its id is non-zero, so a null MerchantId sends 0 instead of throwing.
        collect313311(this.cursor, 0, 0,
                __id30, LastShipped, __id31, LastReceived, __id33, CouponName, 0, null,
                __id23, __id23 != 0 ? MerchantId : 0, __id24, __id24 != 0 ? OrderStatusId : 0, __id25, __id25 != 0 ? IsTaxInvoiceRequested : 0,
                __id34, __id34 != 0 ? GeoCountryId : 0, __id35, __id35 != 0 ? GeoProvinceId : 0, __id36, __id36 != 0 ? GeoCityId : 0,
                0, 0, __id26, __id26 != 0 ? SubTotal : 0);


        Integer IsUserIdentificationExists = entity.getIsUserIdentificationExists();
        int __id40 = IsUserIdentificationExists != null ? __ID_IsUserIdentificationExists : 0;
        Double GrandTotal = entity.getGrandTotal();
        int __id41 = GrandTotal != null ? __ID_GrandTotal : 0;
        Double ShippingTotal = entity.getShippingTotal();
        int __id46 = ShippingTotal != null ? __ID_ShippingTotal : 0;
        Double OrderDiscount = entity.getOrderDiscount();
        int __id51 = OrderDiscount != null ? __ID_OrderDiscount : 0;
        // entityTypeId is passed with its real id and no null check, so it is written on every
        // put. The six zeros leave three float slots unused, and GrandTotal, ShippingTotal and
        // OrderDiscount fill the three double slots.
        collect002033(this.cursor, 0, 0,
                __id40, __id40 != 0 ? IsUserIdentificationExists : 0, __ID_entityTypeId, entity.getEntityTypeId(),
                0, 0, 0, 0, 0,
                0, __id41, __id41 != 0 ? GrandTotal : 0, __id46, __id46 != 0 ? ShippingTotal : 0, __id51, __id51 != 0 ? OrderDiscount : 0);


        Integer IsCrossBorder = entity.getIsCrossBorder();
        int __id64 = IsCrossBorder != null ? __ID_IsCrossBorder : 0;
        Boolean IsCOD = entity.getIsCOD();
        int __id55 = IsCOD != null ? __ID_IsCOD : 0;
        Boolean IsAliPay = entity.getIsAliPay();
        int __id56 = IsAliPay != null ? __ID_IsAliPay : 0;
        Double CouponAmount = entity.getCouponAmount();
        int __id52 = CouponAmount != null ? __ID_CouponAmount : 0;
        // The string and byte-array slots are all left empty. The Booleans are stored as 1 or 0,
        // and the && short-circuits, so a null IsCOD gives id 0 and value 0 without being unboxed.
        // Boolean.TRUE gives 1.
        collect313311(this.cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_numberofReturnSubmit, entity.getNumberofReturnSubmit(), __ID_numberOfDisputeSubmit, entity.getNumberOfDisputeSubmit(), __id64, __id64 != 0 ? IsCrossBorder : 0,
                __ID_parentPosition, entity.getParentPosition(), __id55, (__id55 != 0) && IsCOD ? 1 : 0, __id56, (__id56 != 0) && IsAliPay ? 1 : 0, 0,
                0, __id52, __id52 != 0 ? CouponAmount : 0);

        Double AdditionalCharge = entity.getAdditionalCharge();
        int __id58 = AdditionalCharge != null ? __ID_AdditionalCharge : 0;
        Double MMCouponAmount = entity.getMMCouponAmount();
        int __id59 = MMCouponAmount != null ? __ID_MMCouponAmount : 0;
        // This completing call passes entity.id, and under ObjectBox rules an id of 0 makes the
        // store assign a new one. isRequestSubmitted is always written as 1 or 0.
        long __insertedId = collect002033(this.cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_isRequestSubmitted, entity.isRequestSubmitted() ? 1 : 0, 0, 0,
                0, 0, 0, 0, 0,
                0, __id58, __id58 != 0 ? AdditionalCharge : 0,
                __id59, __id59 != 0 ? MMCouponAmount : 0, 0, 0);


        // Storing the returned id on the entity makes a later put of the same object update it
        // rather than insert a copy.
        entity.id = __insertedId;
        return __insertedId;
    }

    /**
     * Used by the store to create an OrderCursor for a given transaction and native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<Order> {
        @Override
        public Cursor<Order> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderCursor(tx, cursor, boxStore);
        }
    }

}
