/*
 * Describes the Order entity to ObjectBox: its stored name, numeric entity id, entity class, one
 * Property per stored field, the id property, how to read an Order's id and where its cursors come
 * from. Every Property is bound to the shared __INSTANCE. __ALL_PROPERTIES lists them in ordinal
 * order, so a property's array index equals its ordinal. The EntityInfo methods at the end only
 * hand out these static values, so each call returns the same objects.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Order_ implements EntityInfo<Order> {

    /**
     * Name of the entity in the database, returned by getDbName. It holds the same text as
     * __ENTITY_NAME, but the two are separate constants, so changing one does not change the
     * other.
     */
    public static final String __DB_NAME = "Order";

    /**
     * Numeric entity id returned by getEntityId. It differs from the 28 that ParentOrder_ uses.
     */
    public static final int __ENTITY_ID = 14;
    public static final String __ENTITY_NAME = "Order";

    public static final Class<Order> __ENTITY_CLASS = Order.class;

    public static final CursorFactory<Order> __CURSOR_FACTORY = new OrderCursor.Factory();

    /**
     * Package-private id reader returned by getIdGetter. It holds no state, so one instance is
     * shared by all callers.
     */
    @Internal
    static final OrderIdGetter __ID_GETTER = new OrderIdGetter();

    /**
     * Must stay above the Property fields because Java runs static initializers in text order.
     * Every Property below receives this instance; declared lower, they would be built with null
     * instead.
     */
    public static final Order_ __INSTANCE = new Order_();

    /**
     * The arguments are the owning EntityInfo, the ordinal (its position in __ALL_PROPERTIES), the
     * property id, the Java type and the name. The extra true marks id as the id property, and the
     * last argument is its database name.
     */
    public static final Property<Order> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal and property id are independent numbers: ParentOrderKey sits at ordinal 1 but has
     * property id 3, and no property in this class uses id 2.
     */
    public static final Property<Order> ParentOrderKey = new Property<>(__INSTANCE, 1, 3, String.class, "ParentOrderKey");
    public static final Property<Order> OrderKey = new Property<>(__INSTANCE, 2, 4, String.class, "OrderKey");
    /**
     * Boxed types such as Integer.class describe values that may be null, whereas primitive types
     * like the int.class on entityTypeId always have a value.
     */
    public static final Property<Order> MerchantId = new Property<>(__INSTANCE, 3, 5, Integer.class, "MerchantId");
    public static final Property<Order> OrderStatusId = new Property<>(__INSTANCE, 4, 6, Integer.class, "OrderStatusId");
    public static final Property<Order> OrderStatusCode = new Property<>(__INSTANCE, 5, 7, String.class, "OrderStatusCode");
    public static final Property<Order> SubTotal = new Property<>(__INSTANCE, 6, 8, Double.class, "SubTotal");
    public static final Property<Order> GrandTotal = new Property<>(__INSTANCE, 7, 9, Double.class, "GrandTotal");
    public static final Property<Order> IsTaxInvoiceRequested = new Property<>(__INSTANCE, 8, 10, Integer.class, "IsTaxInvoiceRequested");
    public static final Property<Order> TaxInvoiceName = new Property<>(__INSTANCE, 9, 11, String.class, "TaxInvoiceName");
    public static final Property<Order> TaxInvoiceNumber = new Property<>(__INSTANCE, 10, 12, String.class, "TaxInvoiceNumber");
    public static final Property<Order> RecipientName = new Property<>(__INSTANCE, 11, 13, String.class, "RecipientName");
    public static final Property<Order> PhoneCode = new Property<>(__INSTANCE, 12, 14, String.class, "PhoneCode");
    public static final Property<Order> PhoneNumber = new Property<>(__INSTANCE, 13, 15, String.class, "PhoneNumber");
    public static final Property<Order> GeoCountryId = new Property<>(__INSTANCE, 14, 16, Integer.class, "GeoCountryId");
    public static final Property<Order> GeoProvinceId = new Property<>(__INSTANCE, 15, 17, Integer.class, "GeoProvinceId");
    public static final Property<Order> GeoCityId = new Property<>(__INSTANCE, 16, 18, Integer.class, "GeoCityId");
    public static final Property<Order> Country = new Property<>(__INSTANCE, 17, 19, String.class, "Country");
    public static final Property<Order> Province = new Property<>(__INSTANCE, 18, 20, String.class, "Province");
    public static final Property<Order> City = new Property<>(__INSTANCE, 19, 21, String.class, "City");
    public static final Property<Order> District = new Property<>(__INSTANCE, 20, 22, String.class, "District");
    public static final Property<Order> PostalCode = new Property<>(__INSTANCE, 21, 23, String.class, "PostalCode");
    public static final Property<Order> Address = new Property<>(__INSTANCE, 22, 24, String.class, "Address");
    public static final Property<Order> CultureCode = new Property<>(__INSTANCE, 23, 25, String.class, "CultureCode");
    public static final Property<Order> LastModified = new Property<>(__INSTANCE, 24, 26, String.class, "LastModified");
    public static final Property<Order> LastCreated = new Property<>(__INSTANCE, 25, 27, String.class, "LastCreated");
    public static final Property<Order> SmallLogoImage = new Property<>(__INSTANCE, 26, 28, String.class, "SmallLogoImage");
    public static final Property<Order> LargeLogoImage = new Property<>(__INSTANCE, 27, 29, String.class, "LargeLogoImage");
    public static final Property<Order> HeaderLogoImage = new Property<>(__INSTANCE, 28, 30, String.class, "HeaderLogoImage");
    public static final Property<Order> MerchantName = new Property<>(__INSTANCE, 29, 31, String.class, "MerchantName");
    public static final Property<Order> UserKey = new Property<>(__INSTANCE, 30, 32, String.class, "UserKey");
    public static final Property<Order> IsUserIdentificationExists = new Property<>(__INSTANCE, 31, 33, Integer.class, "IsUserIdentificationExists");
    /**
     * IsCOD and IsAliPay are declared with Boolean, while isRequestSubmitted two lines below uses
     * primitive boolean, so only the first two admit null.
     */
    public static final Property<Order> IsCOD = new Property<>(__INSTANCE, 32, 34, Boolean.class, "IsCOD");
    public static final Property<Order> IsAliPay = new Property<>(__INSTANCE, 33, 35, Boolean.class, "IsAliPay");
    public static final Property<Order> isRequestSubmitted = new Property<>(__INSTANCE, 34, 36, boolean.class, "isRequestSubmitted");
    public static final Property<Order> ShippingTotal = new Property<>(__INSTANCE, 35, 37, Double.class, "ShippingTotal");
    public static final Property<Order> Comments = new Property<>(__INSTANCE, 36, 38, String.class, "Comments");
    public static final Property<Order> entityTypeId = new Property<>(__INSTANCE, 37, 39, int.class, "entityTypeId");
    public static final Property<Order> numberofReturnSubmit = new Property<>(__INSTANCE, 38, 40, int.class, "numberofReturnSubmit");
    public static final Property<Order> numberOfDisputeSubmit = new Property<>(__INSTANCE, 39, 41, int.class, "numberOfDisputeSubmit");
    public static final Property<Order> IsCrossBorder = new Property<>(__INSTANCE, 40, 42, Integer.class, "IsCrossBorder");
    public static final Property<Order> LastConfirmed = new Property<>(__INSTANCE, 41, 43, String.class, "LastConfirmed");
    public static final Property<Order> LastShipped = new Property<>(__INSTANCE, 42, 44, String.class, "LastShipped");
    public static final Property<Order> LastReceived = new Property<>(__INSTANCE, 43, 45, String.class, "LastReceived");
    public static final Property<Order> OrderDiscount = new Property<>(__INSTANCE, 44, 46, Double.class, "OrderDiscount");
    public static final Property<Order> CouponAmount = new Property<>(__INSTANCE, 45, 47, Double.class, "CouponAmount");
    public static final Property<Order> AdditionalCharge = new Property<>(__INSTANCE, 46, 48, Double.class, "AdditionalCharge");
    public static final Property<Order> MMCouponAmount = new Property<>(__INSTANCE, 47, 49, Double.class, "MMCouponAmount");
    /**
     * Ids need not follow ordinal order: CouponName is ordinal 48 with id 51, while
     * parentPosition, ordinal 49, has id 50. Code matching properties by id must use the id, not
     * the position.
     */
    public static final Property<Order> CouponName = new Property<>(__INSTANCE, 48, 51, String.class, "CouponName");
    public static final Property<Order> parentPosition = new Property<>(__INSTANCE, 49, 50, int.class, "parentPosition");

    /**
     * Entries must stay in ordinal order, from id at index 0 to parentPosition at index 49.
     * Inserting or reordering entries without renumbering the ordinals breaks the rule that the
     * index equals the ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            ParentOrderKey,
            OrderKey,
            MerchantId,
            OrderStatusId,
            OrderStatusCode,
            SubTotal,
            GrandTotal,
            IsTaxInvoiceRequested,
            TaxInvoiceName,
            TaxInvoiceNumber,
            RecipientName,
            PhoneCode,
            PhoneNumber,
            GeoCountryId,
            GeoProvinceId,
            GeoCityId,
            Country,
            Province,
            City,
            District,
            PostalCode,
            Address,
            CultureCode,
            LastModified,
            LastCreated,
            SmallLogoImage,
            LargeLogoImage,
            HeaderLogoImage,
            MerchantName,
            UserKey,
            IsUserIdentificationExists,
            IsCOD,
            IsAliPay,
            isRequestSubmitted,
            ShippingTotal,
            Comments,
            entityTypeId,
            numberofReturnSubmit,
            numberOfDisputeSubmit,
            IsCrossBorder,
            LastConfirmed,
            LastShipped,
            LastReceived,
            OrderDiscount,
            CouponAmount,
            AdditionalCharge,
            MMCouponAmount,
            CouponName,
            parentPosition
    };

    /**
     * Alias of id, returned by getIdProperty. It is the only property built with the id flag set.
     */
    public static final Property<Order> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Order> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared static array itself, not a copy, so writing into the result changes it
     * for every later caller.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the shared OrderIdGetter below, which reads the id straight from the entity field.
     */
    @Override
    public IdGetter<Order> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Order> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id field directly instead of through a getter; passing a null Order throws
     * NullPointerException.
     */
    @Internal
    static final class OrderIdGetter implements IdGetter<Order> {
        @Override
        public long getId(Order object) {
            return object.id;
        }
    }

}
