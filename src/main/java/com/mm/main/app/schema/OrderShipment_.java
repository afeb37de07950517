package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes how OrderShipment is stored in ObjectBox. The store reaches it through __INSTANCE and
 * the getters below, and these read the static fields each time they are called.
 */
public final class OrderShipment_ implements EntityInfo<OrderShipment> {

    public static final String __DB_NAME = "OrderShipment";
    /**
     * Entity id 25 must match the id recorded for this entity in the store's model. With a
     * different value the store treats it as another entity, and rows already stored under 25 are
     * no longer found.
     */
    public static final int __ENTITY_ID = 25;
    public static final String __ENTITY_NAME = "OrderShipment";
    public static final Class<OrderShipment> __ENTITY_CLASS = OrderShipment.class;
    /**
     * The store asks this factory for an OrderShipmentCursor whenever it reads or writes
     * OrderShipment rows.
     */
    public static final CursorFactory<OrderShipment> __CURSOR_FACTORY = new OrderShipmentCursor.Factory();
    @Internal
    static final OrderShipmentIdGetter __ID_GETTER = new OrderShipmentIdGetter();
    /**
     * Built before the Property fields below are initialized. That is harmless only because the
     * instance holds no state and its getters read the statics when called. A constructor that
     * read those fields would see null.
     */
    public final static OrderShipment_ __INSTANCE = new OrderShipment_();

    /**
     * Property(ordinal, id, type, name, isId, dbName). The ordinal is the position in
     * __ALL_PROPERTIES, and the id is the property id in the stored model. Here every id is
     * ordinal + 1, e.g. myOrderId has ordinal 1 and id 2. The true flag marks the id property.
     */
    public final static io.objectbox.Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * myOrderId and myInventoryLocationId are primitive longs, so an unset value is stored as 0,
     * never null.
     */
    public final static io.objectbox.Property myOrderId = new Property(1, 2, long.class, "myOrderId");
    public final static io.objectbox.Property myInventoryLocationId = new Property(2, 3, long.class, "myInventoryLocationId");
    public final static io.objectbox.Property OrderShipmentKey = new Property(3, 4, String.class, "OrderShipmentKey");
    public final static io.objectbox.Property CourierCode = new Property(4, 5, String.class, "CourierCode");
    public final static io.objectbox.Property CourierId = new Property(5, 6, String.class, "CourierId");
    public final static io.objectbox.Property Comments = new Property(6, 7, String.class, "Comments");
    public final static io.objectbox.Property ConsignmentNumber = new Property(7, 8, String.class, "ConsignmentNumber");
    /**
     * Integer and String columns are nullable; a null value is left absent rather than written.
     */
    public final static io.objectbox.Property OrderShipmentStatusId = new Property(8, 9, Integer.class, "OrderShipmentStatusId");
    public final static io.objectbox.Property IsTaxInvoiceRequested = new Property(9, 10, Integer.class, "IsTaxInvoiceRequested");
    public final static io.objectbox.Property TaxInvoiceName = new Property(10, 11, String.class, "TaxInvoiceName");
    public final static io.objectbox.Property TaxInvoiceNumber = new Property(11, 12, String.class, "TaxInvoiceNumber");
    public final static io.objectbox.Property RecipientName = new Property(12, 13, String.class, "RecipientName");
    public final static io.objectbox.Property PhoneCode = new Property(13, 14, String.class, "PhoneCode");
    public final static io.objectbox.Property PhoneNumber = new Property(14, 15, String.class, "PhoneNumber");
    public final static io.objectbox.Property GeoCountryId = new Property(15, 16, Integer.class, "GeoCountryId");
    public final static io.objectbox.Property GeoProvinceId = new Property(16, 17, Integer.class, "GeoProvinceId");
    public final static io.objectbox.Property GeoCityId = new Property(17, 18, Integer.class, "GeoCityId");
    public final static io.objectbox.Property Country = new Property(18, 19, String.class, "Country");
    public final static io.objectbox.Property Province = new Property(19, 20, String.class, "Province");
    public final static io.objectbox.Property City = new Property(20, 21, String.class, "City");
    public final static io.objectbox.Property District = new Property(21, 22, String.class, "District");
    public final static io.objectbox.Property PostalCode = new Property(22, 23, String.class, "PostalCode");
    public final static io.objectbox.Property Address = new Property(23, 24, String.class, "Address");
    public final static io.objectbox.Property CultureCode = new Property(24, 25, String.class, "CultureCode");
    public final static io.objectbox.Property LastModified = new Property(25, 26, String.class, "LastModified");
    public final static io.objectbox.Property LastCreated = new Property(26, 27, String.class, "LastCreated");
    public final static io.objectbox.Property CourierName = new Property(27, 28, String.class, "CourierName");
    public final static io.objectbox.Property OrderShipmentStatusName = new Property(28, 29, String.class, "OrderShipmentStatusName");
    public final static io.objectbox.Property CourierUrl = new Property(29, 30, String.class, "CourierUrl");
    public final static io.objectbox.Property LogoImage = new Property(30, 31, String.class, "LogoImage");
    public final static io.objectbox.Property OrderKey = new Property(31, 32, String.class, "OrderKey");
    public final static io.objectbox.Property IsReviewSubmitted = new Property(32, 33, Integer.class, "IsReviewSubmitted");
    public final static io.objectbox.Property ConsolidationConsignmentNumber = new Property(33, 34, String.class, "ConsolidationConsignmentNumber");
    public final static io.objectbox.Property ConsolidationCourierCode = new Property(34, 35, String.class, "ConsolidationCourierCode");
    public final static io.objectbox.Property ConsolidationCourierName = new Property(35, 36, String.class, "ConsolidationCourierName");
    public final static io.objectbox.Property LocationExternalCode = new Property(36, 37, String.class, "LocationExternalCode");
    public final static io.objectbox.Property CourierMobileCode = new Property(37, 38, String.class, "CourierMobileCode");
    public final static io.objectbox.Property CourierMobileNumber = new Property(38, 39, String.class, "CourierMobileNumber");
    public final static io.objectbox.Property ConsolidationCourierMobileCode = new Property(39, 40, String.class, "ConsolidationCourierMobileCode");
    public final static io.objectbox.Property ConsolidationCourierMobileNumber = new Property(40, 41, String.class, "ConsolidationCourierMobileNumber");
    public final static io.objectbox.Property ConsolidationLogoImage = new Property(41, 42, String.class, "ConsolidationLogoImage");
    /**
     * InventoryLocationId (Integer, id 43) is a separate column from myInventoryLocationId (long,
     * id 3); nothing here ties the two together.
     */
    public final static io.objectbox.Property InventoryLocationId = new Property(42, 43, Integer.class, "InventoryLocationId");
    public final static io.objectbox.Property TrackState = new Property(43, 44, String.class, "TrackState");
    /**
     * Primitive booleans: a shipment that never set them stores false.
     */
    public final static io.objectbox.Property isCourierNormal = new Property(44, 45, boolean.class, "isCourierNormal");
    public final static io.objectbox.Property isCourierConsolidate = new Property(45, 46, boolean.class, "isCourierConsolidate");

    /**
     * Entry n must be the property with ordinal n. A new property goes at the end with the next
     * ordinal and an id not used before.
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

    public final static io.objectbox.Property __ID_PROPERTY = id;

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

    @Internal
    static final class OrderShipmentIdGetter implements IdGetter<OrderShipment> {
        @Override
        public long getId(OrderShipment object) {
            return object.id;
        }
    }


}
