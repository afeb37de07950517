/*
 * Describes the stored OrderShipment entity to ObjectBox: its names, numeric entity id, the cursor
 * factory that writes objects, the id reader, and one Property handle per stored field. The store
 * learns the schema through the EntityInfo getters at the bottom, and app code can pass the static
 * Property constants to queries to name a field with its type checked. Each handle carries two
 * numbers, its index in __ALL_PROPERTIES and its property id, and both must stay in step with that
 * array and with the cursor that writes the values.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Holds no per-object state; every field is static, and the single instance __INSTANCE is what the
 * store and every Property handle point back to.
 */
public final class OrderShipment_ implements EntityInfo<OrderShipment> {

    /**
     * Stored entity name returned by getDbName; it is a literal, so it does not follow a rename of
     * the Java class.
     */
    public static final String __DB_NAME = "OrderShipment";
    /**
     * Numeric entity id returned by getEntityId; OrderTransaction_ uses 27, so each entity in the
     * model keeps its own distinct value.
     */
    public static final int __ENTITY_ID = 25;
    public static final String __ENTITY_NAME = "OrderShipment";
    public static final Class<OrderShipment> __ENTITY_CLASS = OrderShipment.class;
    /**
     * Factory the store calls to open a cursor whenever OrderShipment objects are read or written
     * inside a transaction.
     */
    public static final CursorFactory<OrderShipment> __CURSOR_FACTORY = new OrderShipmentCursor.Factory();
    /**
     * Reads an object's id for the store; package-private so only code in this package reaches it.
     */
    @Internal
    static final OrderShipmentIdGetter __ID_GETTER = new OrderShipmentIdGetter();
    /**
     * Must stay declared before the Property fields: Java runs static initializers in textual
     * order, so if it moved below them each Property would be built with a null entity reference.
     */
    public final static OrderShipment_ __INSTANCE = new OrderShipment_();

    /**
     * Id handle: index 0, property id 1, primitive long, and the extra true flag marks it as the
     * id with stored name "id". In every handle the second argument is the index in
     * __ALL_PROPERTIES and the third the property id, here always one higher.
     */
    public final static io.objectbox.Property<OrderShipment> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * long.class describes a primitive field, which has no null state, unlike the Integer.class
     * handles further down.
     */
    public final static io.objectbox.Property<OrderShipment> myOrderId = new Property<>(__INSTANCE, 1, 2, long.class, "myOrderId");
    public final static io.objectbox.Property<OrderShipment> myInventoryLocationId = new Property<>(__INSTANCE, 2, 3, long.class, "myInventoryLocationId");
    public final static io.objectbox.Property<OrderShipment> OrderShipmentKey = new Property<>(__INSTANCE, 3, 4, String.class, "OrderShipmentKey");
    public final static io.objectbox.Property<OrderShipment> CourierCode = new Property<>(__INSTANCE, 4, 5, String.class, "CourierCode");
    public final static io.objectbox.Property<OrderShipment> CourierId = new Property<>(__INSTANCE, 5, 6, String.class, "CourierId");
    public final static io.objectbox.Property<OrderShipment> Comments = new Property<>(__INSTANCE, 6, 7, String.class, "Comments");
    public final static io.objectbox.Property<OrderShipment> ConsignmentNumber = new Property<>(__INSTANCE, 7, 8, String.class, "ConsignmentNumber");
    /**
     * Integer.class describes a wrapper field, so queries and writes on it must allow for a null
     * value.
     */
    public final static io.objectbox.Property<OrderShipment> OrderShipmentStatusId = new Property<>(__INSTANCE, 8, 9, Integer.class, "OrderShipmentStatusId");
    public final static io.objectbox.Property<OrderShipment> IsTaxInvoiceRequested = new Property<>(__INSTANCE, 9, 10, Integer.class, "IsTaxInvoiceRequested");
    public final static io.objectbox.Property<OrderShipment> TaxInvoiceName = new Property<>(__INSTANCE, 10, 11, String.class, "TaxInvoiceName");
    public final static io.objectbox.Property<OrderShipment> TaxInvoiceNumber = new Property<>(__INSTANCE, 11, 12, String.class, "TaxInvoiceNumber");
    public final static io.objectbox.Property<OrderShipment> RecipientName = new Property<>(__INSTANCE, 12, 13, String.class, "RecipientName");
    public final static io.objectbox.Property<OrderShipment> PhoneCode = new Property<>(__INSTANCE, 13, 14, String.class, "PhoneCode");
    public final static io.objectbox.Property<OrderShipment> PhoneNumber = new Property<>(__INSTANCE, 14, 15, String.class, "PhoneNumber");
    public final static io.objectbox.Property<OrderShipment> GeoCountryId = new Property<>(__INSTANCE, 15, 16, Integer.class, "GeoCountryId");
    public final static io.objectbox.Property<OrderShipment> GeoProvinceId = new Property<>(__INSTANCE, 16, 17, Integer.class, "GeoProvinceId");
    public final static io.objectbox.Property<OrderShipment> GeoCityId = new Property<>(__INSTANCE, 17, 18, Integer.class, "GeoCityId");
    public final static io.objectbox.Property<OrderShipment> Country = new Property<>(__INSTANCE, 18, 19, String.class, "Country");
    public final static io.objectbox.Property<OrderShipment> Province = new Property<>(__INSTANCE, 19, 20, String.class, "Province");
    public final static io.objectbox.Property<OrderShipment> City = new Property<>(__INSTANCE, 20, 21, String.class, "City");
    public final static io.objectbox.Property<OrderShipment> District = new Property<>(__INSTANCE, 21, 22, String.class, "District");
    public final static io.objectbox.Property<OrderShipment> PostalCode = new Property<>(__INSTANCE, 22, 23, String.class, "PostalCode");
    public final static io.objectbox.Property<OrderShipment> Address = new Property<>(__INSTANCE, 23, 24, String.class, "Address");
    public final static io.objectbox.Property<OrderShipment> CultureCode = new Property<>(__INSTANCE, 24, 25, String.class, "CultureCode");
    /**
     * LastModified and LastCreated are String handles, so ordering or range queries on them
     * compare text, not dates.
     */
    public final static io.objectbox.Property<OrderShipment> LastModified = new Property<>(__INSTANCE, 25, 26, String.class, "LastModified");
    public final static io.objectbox.Property<OrderShipment> LastCreated = new Property<>(__INSTANCE, 26, 27, String.class, "LastCreated");
    public final static io.objectbox.Property<OrderShipment> CourierName = new Property<>(__INSTANCE, 27, 28, String.class, "CourierName");
    public final static io.objectbox.Property<OrderShipment> OrderShipmentStatusName = new Property<>(__INSTANCE, 28, 29, String.class, "OrderShipmentStatusName");
    public final static io.objectbox.Property<OrderShipment> CourierUrl = new Property<>(__INSTANCE, 29, 30, String.class, "CourierUrl");
    public final static io.objectbox.Property<OrderShipment> LogoImage = new Property<>(__INSTANCE, 30, 31, String.class, "LogoImage");
    public final static io.objectbox.Property<OrderShipment> OrderKey = new Property<>(__INSTANCE, 31, 32, String.class, "OrderKey");
    public final static io.objectbox.Property<OrderShipment> IsReviewSubmitted = new Property<>(__INSTANCE, 32, 33, Integer.class, "IsReviewSubmitted");
    public final static io.objectbox.Property<OrderShipment> ConsolidationConsignmentNumber = new Property<>(__INSTANCE, 33, 34, String.class, "ConsolidationConsignmentNumber");
    public final static io.objectbox.Property<OrderShipment> ConsolidationCourierCode = new Property<>(__INSTANCE, 34, 35, String.class, "ConsolidationCourierCode");
    public final static io.objectbox.Property<OrderShipment> ConsolidationCourierName = new Property<>(__INSTANCE, 35, 36, String.class, "ConsolidationCourierName");
    public final static io.objectbox.Property<OrderShipment> LocationExternalCode = new Property<>(__INSTANCE, 36, 37, String.class, "LocationExternalCode");
    public final static io.objectbox.Property<OrderShipment> CourierMobileCode = new Property<>(__INSTANCE, 37, 38, String.class, "CourierMobileCode");
    public final static io.objectbox.Property<OrderShipment> CourierMobileNumber = new Property<>(__INSTANCE, 38, 39, String.class, "CourierMobileNumber");
    public final static io.objectbox.Property<OrderShipment> ConsolidationCourierMobileCode = new Property<>(__INSTANCE, 39, 40, String.class, "ConsolidationCourierMobileCode");
    public final static io.objectbox.Property<OrderShipment> ConsolidationCourierMobileNumber = new Property<>(__INSTANCE, 40, 41, String.class, "ConsolidationCourierMobileNumber");
    public final static io.objectbox.Property<OrderShipment> ConsolidationLogoImage = new Property<>(__INSTANCE, 41, 42, String.class, "ConsolidationLogoImage");
    public final static io.objectbox.Property<OrderShipment> InventoryLocationId = new Property<>(__INSTANCE, 42, 43, Integer.class, "InventoryLocationId");
    public final static io.objectbox.Property<OrderShipment> TrackState = new Property<>(__INSTANCE, 43, 44, String.class, "TrackState");
    /**
     * boolean.class: a primitive flag, so every stored object has a definite true or false here.
     */
    public final static io.objectbox.Property<OrderShipment> isCourierNormal = new Property<>(__INSTANCE, 44, 45, boolean.class, "isCourierNormal");
    public final static io.objectbox.Property<OrderShipment> isCourierConsolidate = new Property<>(__INSTANCE, 45, 46, boolean.class, "isCourierConsolidate");

    /**
     * Lists every handle by index; adding a field means a new constant with the next index and id,
     * appended here at that index. The raw Property array type is why the unchecked warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            myOrderId,
            myInventoryLocationId,
            OrderShipmentKey,
            CourierCode,
            CourierId,
            Comments,
            ConsignmentNumber,
            OrderShipmentStatusId,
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
            CourierName,
            OrderShipmentStatusName,
            CourierUrl,
            LogoImage,
            OrderKey,
            IsReviewSubmitted,
            ConsolidationConsignmentNumber,
            ConsolidationCourierCode,
            ConsolidationCourierName,
            LocationExternalCode,
            CourierMobileCode,
            CourierMobileNumber,
            ConsolidationCourierMobileCode,
            ConsolidationCourierMobileNumber,
            ConsolidationLogoImage,
            InventoryLocationId,
            TrackState,
            isCourierNormal,
            isCourierConsolidate
    };

    /**
     * Aliases id rather than building a second handle, so getIdProperty and id are the same
     * object.
     */
    public final static io.objectbox.Property<OrderShipment> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderShipment> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared static array itself, not a copy, so a caller that changes it changes what
     * every later caller sees.
     */
    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OrderShipment> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderShipment> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the field directly rather than through a getter, so OrderShipment must keep a long id
     * visible within this package.
     */
    @Internal
    static final class OrderShipmentIdGetter implements IdGetter<OrderShipment> {
        @Override
        public long getId(OrderShipment object) {
            return object.id;
        }
    }


}
