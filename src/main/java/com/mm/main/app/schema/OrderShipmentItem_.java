/*
 * Describes OrderShipmentItem to ObjectBox through the EntityInfo methods: its entity name and id,
 * a Property descriptor for each stored field, the ID getter and the cursor factory.
 * OrderShipmentItemCursor reads its property ids from these descriptors, so the ids here decide
 * where put writes each value.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderShipmentItem_ implements EntityInfo<OrderShipmentItem> {

    public static final String __DB_NAME = "OrderShipmentItem";

    public static final int __ENTITY_ID = 26;

    public static final String __ENTITY_NAME = "OrderShipmentItem";

    public static final Class<OrderShipmentItem> __ENTITY_CLASS = OrderShipmentItem.class;

    public static final CursorFactory<OrderShipmentItem> __CURSOR_FACTORY = new OrderShipmentItemCursor.Factory();

    @Internal
    static final OrderShipmentItemIdGetter __ID_GETTER = new OrderShipmentItemIdGetter();

    /**
     * Must stay above the Property constants. Static fields initialise in source order and each
     * Property takes __INSTANCE, which would still be null if it were declared later.
     */
    public final static OrderShipmentItem_ __INSTANCE = new OrderShipmentItem_();

    /**
     * Arguments are the owning entity info, ordinal, property id, type and name; the extra true
     * and name mark this as the id property. Example: SkuId below has ordinal 1 and id 2, and
     * OrderShipmentItemCursor sends its value under id 2.
     */
    public final static Property<OrderShipmentItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<OrderShipmentItem> SkuId = new Property<>(__INSTANCE, 1, 2, Integer.class, "SkuId");

    public final static Property<OrderShipmentItem> QtyShipped = new Property<>(__INSTANCE, 2, 3, Integer.class, "QtyShipped");

    public final static Property<OrderShipmentItem> LastModified = new Property<>(__INSTANCE, 3, 4, String.class, "LastModified");

    public final static Property<OrderShipmentItem> LastCreated = new Property<>(__INSTANCE, 4, 5, String.class, "LastCreated");

    public final static Property<OrderShipmentItem> orderShipmentId = new Property<>(__INSTANCE, 5, 6, long.class, "orderShipmentId");

    /**
     * Listed in ordinal order, matching the second argument of each Property.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            SkuId,
            QtyShipped,
            LastModified,
            LastCreated,
            orderShipmentId
    };

    public final static Property<OrderShipmentItem> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderShipmentItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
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
    public IdGetter<OrderShipmentItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderShipmentItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class OrderShipmentItemIdGetter implements IdGetter<OrderShipmentItem> {
        @Override
        public long getId(OrderShipmentItem object) {
            return object.id;
        }

    }

}
