/*
 * Describes the OrderReturn entity to ObjectBox. It lists seventeen Property objects, from the
 * primary key id through LocationExternalCode, together with the entity names, entity id, id
 * getter and the factory for OrderReturnCursor. Everything is static and built once during class
 * initialization, with __INSTANCE created before the properties that point to it. The EntityInfo
 * methods return these fields, except that the names and entity id are returned as repeated
 * literals.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderReturn_ implements EntityInfo<OrderReturn> {
    public static final String __DB_NAME = "OrderReturn";
    /**
     * getEntityId returns 20 as its own literal; keep the two equal.
     */
    public static final int __ENTITY_ID = 20;
    public static final String __ENTITY_NAME = "OrderReturn";
    public static final Class<OrderReturn> __ENTITY_CLASS = OrderReturn.class;
    public static final CursorFactory<OrderReturn> __CURSOR_FACTORY = new OrderReturnCursor.Factory();
    @Internal
    static final OrderReturn_.OrderReturnIdGetter __ID_GETTER = new OrderReturn_.OrderReturnIdGetter();
    public static final Property<OrderReturn> id;
    public static final Property<OrderReturn> OrderId;
    public static final Property<OrderReturn> InventoryLocationId;
    public static final Property<OrderReturn> Comments;
    public static final Property<OrderReturn> LastModified;
    public static final Property<OrderReturn> LastCreated;
    public static final Property<OrderReturn> OrderReturnKey;
    public static final Property<OrderReturn> OrderReturnReasonId;
    public static final Property<OrderReturn> OrderReturnStatusId;
    public static final Property<OrderReturn> OrderDisputeReasonId;
    public static final Property<OrderReturn> Description;
    public static final Property<OrderReturn> OrderReturnStatusCode;
    public static final Property<OrderReturn> OrderKey;
    public static final Property<OrderReturn> Image1;
    public static final Property<OrderReturn> Image2;
    public static final Property<OrderReturn> Image3;
    public static final Property<OrderReturn> LocationExternalCode;
    public static final Property[] __ALL_PROPERTIES;
    public static final Property<OrderReturn> __ID_PROPERTY;
    public static final OrderReturn_ __INSTANCE;

    static {
        // Created first: every Property below refers to it.
        __INSTANCE = new OrderReturn_();
        // The arguments are this metadata, the ordinal, the property id, the type and the name;
        // true marks the primary key, whose database name is "id".
        id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        // OrderId and InventoryLocationId are primitive longs (Long.TYPE), so they cannot hold
        // null, unlike the Integer.class ids further down.
        OrderId = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "OrderId");
        InventoryLocationId = new Property<>(__INSTANCE, 2, 3, Long.TYPE, "InventoryLocationId");
        Comments = new Property<>(__INSTANCE, 3, 4, String.class, "Comments");
        LastModified = new Property<>(__INSTANCE, 4, 5, String.class, "LastModified");
        LastCreated = new Property<>(__INSTANCE, 5, 6, String.class, "LastCreated");
        OrderReturnKey = new Property<>(__INSTANCE, 6, 7, String.class, "OrderReturnKey");
        // Each ordinal equals the position in __ALL_PROPERTIES, and the property id is one higher;
        // here ordinal 7 gives id 8.
        OrderReturnReasonId = new Property<>(__INSTANCE, 7, 8, Integer.class, "OrderReturnReasonId");
        OrderReturnStatusId = new Property<>(__INSTANCE, 8, 9, Integer.class, "OrderReturnStatusId");
        OrderDisputeReasonId = new Property<>(__INSTANCE, 9, 10, Integer.class, "OrderDisputeReasonId");
        Description = new Property<>(__INSTANCE, 10, 11, String.class, "Description");
        OrderReturnStatusCode = new Property<>(__INSTANCE, 11, 12, String.class, "OrderReturnStatusCode");
        OrderKey = new Property<>(__INSTANCE, 12, 13, String.class, "OrderKey");
        Image1 = new Property<>(__INSTANCE, 13, 14, String.class, "Image1");
        Image2 = new Property<>(__INSTANCE, 14, 15, String.class, "Image2");
        Image3 = new Property<>(__INSTANCE, 15, 16, String.class, "Image3");
        LocationExternalCode = new Property<>(__INSTANCE, 16, 17, String.class, "LocationExternalCode");
        // Seventeen entries in ordinal order from 0 to 16; getAllProperties returns this same
        // array rather than a copy.
        __ALL_PROPERTIES = new Property[]{id, OrderId, InventoryLocationId, Comments, LastModified, LastCreated, OrderReturnKey, OrderReturnReasonId, OrderReturnStatusId, OrderDisputeReasonId, Description, OrderReturnStatusCode, OrderKey, Image1, Image2, Image3, LocationExternalCode};
        __ID_PROPERTY = id;
    }

    public OrderReturn_() {
    }

    public String getEntityName() {
        return "OrderReturn";
    }

    public Class<OrderReturn> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        // Same text as __DB_NAME and the entity name.
        return "OrderReturn";
    }

    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<OrderReturn> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<OrderReturn> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return 20;
    }

    @Internal
    static final class OrderReturnIdGetter implements IdGetter<OrderReturn> {
        OrderReturnIdGetter() {
        }

        /**
         * Reads the id field directly; the value is 0 until an id has been set or assigned.
         */
        public long getId(OrderReturn object) {
            return object.id;
        }
    }
}
