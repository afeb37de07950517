/*
 * Describes the OrderReturnItem entity to ObjectBox. It gives the entity's names and entity id,
 * six Property objects, the id property, an id getter and the factory for OrderReturnItemCursor.
 * All of these are static and are built once when the class initializes. OrderReturnItemCursor
 * takes its column ids and its id getter from here, so changing a property id here changes where
 * put stores that field.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderReturnItem_ implements EntityInfo<OrderReturnItem> {
    public static final String __DB_NAME = "OrderReturnItem";
    /**
     * getEntityId returns this value as its own literal, so both have to be changed together.
     */
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "OrderReturnItem";
    public static final Class<OrderReturnItem> __ENTITY_CLASS = OrderReturnItem.class;
    public static final CursorFactory<OrderReturnItem> __CURSOR_FACTORY = new OrderReturnItemCursor.Factory();
    @Internal
    static final OrderReturnItem_.OrderReturnItemIdGetter __ID_GETTER = new OrderReturnItem_.OrderReturnItemIdGetter();
    public static final Property<OrderReturnItem> id;
    public static final Property<OrderReturnItem> SkuId;
    public static final Property<OrderReturnItem> QtyReturned;
    public static final Property<OrderReturnItem> LastModified;
    public static final Property<OrderReturnItem> LastCreated;
    public static final Property<OrderReturnItem> orderReturnId;
    public static final Property[] __ALL_PROPERTIES;
    public static final Property<OrderReturnItem> __ID_PROPERTY;
    public static final OrderReturnItem_ __INSTANCE;

    static {
        // Created first: every Property below refers to it.
        __INSTANCE = new OrderReturnItem_();
        // The arguments are this metadata, the ordinal, the property id, the type and the name;
        // true marks the primary key, and its database name is "id".
        id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        // Integer.class allows null values; the cursor reads id 2 from here as __ID_SkuId.
        SkuId = new Property<>(__INSTANCE, 1, 2, Integer.class, "SkuId");
        QtyReturned = new Property<>(__INSTANCE, 2, 3, Integer.class, "QtyReturned");
        LastModified = new Property<>(__INSTANCE, 3, 4, String.class, "LastModified");
        LastCreated = new Property<>(__INSTANCE, 4, 5, String.class, "LastCreated");
        // A primitive long (Long.TYPE), so OrderReturnItemCursor always writes it, under id 6.
        orderReturnId = new Property<>(__INSTANCE, 5, 6, Long.TYPE, "orderReturnId");
        // Order follows the ordinals 0 to 5. getAllProperties returns this same array, so a caller
        // that changes it changes it for everyone.
        __ALL_PROPERTIES = new Property[]{id, SkuId, QtyReturned, LastModified, LastCreated, orderReturnId};
        __ID_PROPERTY = id;
    }

    public OrderReturnItem_() {
    }

    public String getEntityName() {
        // Same text as __ENTITY_NAME, written as a separate literal.
        return "OrderReturnItem";
    }

    public Class<OrderReturnItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return "OrderReturnItem";
    }

    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<OrderReturnItem> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<OrderReturnItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return 22;
    }

    @Internal
    static final class OrderReturnItemIdGetter implements IdGetter<OrderReturnItem> {
        OrderReturnItemIdGetter() {
        }

        /**
         * Returns the raw field, which is 0 until set or filled in by put.
         */
        public long getId(OrderReturnItem object) {
            return object.id;
        }
    }
}
