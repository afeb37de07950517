/*
 * Describes how OrderItem is stored in ObjectBox: its entity name, entity id, cursor factory, id
 * getter, and one Property per persisted field. Queries and the store use these to map objects to
 * records. Every EntityInfo getter below returns one of the static constants, so all callers share
 * one set of metadata objects. Each Property is built against __INSTANCE with an ordinal, which is
 * its place in __ALL_PROPERTIES, and a property id one higher than that ordinal. Static fields
 * initialise in textual order, so __INSTANCE must stay above the Property fields that pass it in.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OrderItem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class OrderItem_ implements EntityInfo<OrderItem> {

    // Constants for easier entity referencing
    public static final String __ENTITY_NAME = "OrderItem";
    public static final String __DB_NAME = "OrderItem";
    /**
     * Returned by getEntityId; this number identifies the OrderItem entity inside the store's
     * model.
     */
    public static final int __ENTITY_ID = 19;
    public static final Class<OrderItem> __ENTITY_CLASS = OrderItem.class;
    /**
     * Shared factory returned by getCursorFactory; the store calls it to create an OrderItemCursor
     * for a transaction.
     */
    public static final CursorFactory<OrderItem> __CURSOR_FACTORY = new OrderItemCursor.Factory();
    @Internal
    static final OrderItemIdGetter __ID_GETTER = new OrderItemIdGetter();
    /**
     * Singleton passed as the owning entity to every Property below. It is declared before them
     * because a later declaration would hand them null during static initialisation.
     */
    public final static OrderItem_ __INSTANCE = new OrderItem_();
    /**
     * The trailing true flags id as the id property, and the last argument is its database name:
     * ordinal 0, property id 1. Its type is primitive long, so it always holds a number.
     */
    public static final Property<OrderItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Boxed types such as Integer and Double allow a stored value to be absent (null). int and
     * long properties such as IsSale, parentPosition, orderShipmentId and orderId always carry a
     * number.
     */
    public static final Property<OrderItem> MerchantId = new Property<>(__INSTANCE, 1, 2, Integer.class, "MerchantId");
    public static final Property<OrderItem> QtyOrdered = new Property<>(__INSTANCE, 2, 3, Integer.class, "QtyOrdered");
    public static final Property<OrderItem> QtyAssigned = new Property<>(__INSTANCE, 3, 4, Integer.class, "QtyAssigned");
    public static final Property<OrderItem> QtyShipped = new Property<>(__INSTANCE, 4, 5, Integer.class, "QtyShipped");
    public static final Property<OrderItem> QtyCancelled = new Property<>(__INSTANCE, 5, 6, Integer.class, "QtyCancelled");
    public static final Property<OrderItem> SkuId = new Property<>(__INSTANCE, 6, 7, Integer.class, "SkuId");
    public static final Property<OrderItem> SkuCode = new Property<>(__INSTANCE, 7, 8, String.class, "SkuCode");
    public static final Property<OrderItem> StyleCode = new Property<>(__INSTANCE, 8, 9, String.class, "StyleCode");
    public static final Property<OrderItem> SkuName = new Property<>(__INSTANCE, 9, 10, String.class, "SkuName");
    public static final Property<OrderItem> Barcode = new Property<>(__INSTANCE, 10, 11, String.class, "Barcode");
    public static final Property<OrderItem> BrandId = new Property<>(__INSTANCE, 11, 12, Integer.class, "BrandId");
    public static final Property<OrderItem> SizeId = new Property<>(__INSTANCE, 12, 13, Integer.class, "SizeId");
    public static final Property<OrderItem> SizeName = new Property<>(__INSTANCE, 13, 14, String.class, "SizeName");
    public static final Property<OrderItem> ColorId = new Property<>(__INSTANCE, 14, 15, Integer.class, "ColorId");
    public static final Property<OrderItem> ColorKey = new Property<>(__INSTANCE, 15, 16, String.class, "ColorKey");
    public static final Property<OrderItem> ColorName = new Property<>(__INSTANCE, 16, 17, String.class, "ColorName");
    public static final Property<OrderItem> ProductImage = new Property<>(__INSTANCE, 17, 18, String.class, "ProductImage");
    public static final Property<OrderItem> PriceRetail = new Property<>(__INSTANCE, 18, 19, Double.class, "PriceRetail");
    public static final Property<OrderItem> PriceSale = new Property<>(__INSTANCE, 19, 20, Double.class, "PriceSale");
    public static final Property<OrderItem> WeightKg = new Property<>(__INSTANCE, 20, 21, Integer.class, "WeightKg");
    public static final Property<OrderItem> HeightCm = new Property<>(__INSTANCE, 21, 22, Integer.class, "HeightCm");
    public static final Property<OrderItem> WidthCm = new Property<>(__INSTANCE, 22, 23, Integer.class, "WidthCm");
    public static final Property<OrderItem> LengthCm = new Property<>(__INSTANCE, 23, 24, Integer.class, "LengthCm");
    public static final Property<OrderItem> UnitPrice = new Property<>(__INSTANCE, 24, 25, Double.class, "UnitPrice");
    public static final Property<OrderItem> NetTotal = new Property<>(__INSTANCE, 25, 26, Double.class, "NetTotal");
    public static final Property<OrderItem> GrossTotal = new Property<>(__INSTANCE, 26, 27, Double.class, "GrossTotal");
    public static final Property<OrderItem> LastModified = new Property<>(__INSTANCE, 27, 28, String.class, "LastModified");
    public static final Property<OrderItem> LastCreated = new Property<>(__INSTANCE, 28, 29, String.class, "LastCreated");
    public static final Property<OrderItem> IsSale = new Property<>(__INSTANCE, 29, 30, int.class, "IsSale");
    public static final Property<OrderItem> QtyToShip = new Property<>(__INSTANCE, 30, 31, Integer.class, "QtyToShip");
    public static final Property<OrderItem> parentPosition = new Property<>(__INSTANCE, 31, 32, int.class, "parentPosition");
    public static final Property<OrderItem> QtyReturned = new Property<>(__INSTANCE, 32, 33, Integer.class, "QtyReturned");
    public static final Property<OrderItem> QtyShippedPending = new Property<>(__INSTANCE, 33, 34, Integer.class, "QtyShippedPending");
    public static final Property<OrderItem> QtyReturnRequested = new Property<>(__INSTANCE, 34, 35, Integer.class, "QtyReturnRequested");
    public static final Property<OrderItem> QtyReceived = new Property<>(__INSTANCE, 35, 36, Integer.class, "QtyReceived");
    public static final Property<OrderItem> orderShipmentId = new Property<>(__INSTANCE, 36, 37, long.class, "orderShipmentId");
    public static final Property<OrderItem> orderId = new Property<>(__INSTANCE, 37, 38, long.class, "orderId");
    /**
     * The array is listed in ordinal order, so __ALL_PROPERTIES[n] is the property built with
     * ordinal n; for example, index 37 is orderId. A property added above must also be placed here
     * at its matching position.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        MerchantId,
        QtyOrdered,
        QtyAssigned,
        QtyShipped,
        QtyCancelled,
        SkuId,
        SkuCode,
        StyleCode,
        SkuName,
        Barcode,
        BrandId,
        SizeId,
        SizeName,
        ColorId,
        ColorKey,
        ColorName,
        ProductImage,
        PriceRetail,
        PriceSale,
        WeightKg,
        HeightCm,
        WidthCm,
        LengthCm,
        UnitPrice,
        NetTotal,
        GrossTotal,
        LastModified,
        LastCreated,
        IsSale,
        QtyToShip,
        parentPosition,
        QtyReturned,
        QtyShippedPending,
        QtyReturnRequested,
        QtyReceived,
        orderShipmentId,
        orderId
    };
    /**
     * Alias of id returned by getIdProperty, so id lookups and queries use the same Property
     * instance.
     */
    public final static Property<OrderItem> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the shared static array itself, so writing into it changes the metadata every caller
     * sees.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OrderItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class OrderItemIdGetter implements IdGetter<OrderItem> {
        /**
         * Returns the raw field without checking whether the object was ever stored; a null object
         * throws NullPointerException.
         */
        @Override
        public long getId(OrderItem object) {
            return object.id;
        }
    }

}
