/*
 * Describes the OrderCancel entity to ObjectBox: its names, class, entity id, eleven stored
 * properties, the id property, an id getter and the factory for OrderCancelCursor. Each interface
 * method returns a static constant. OrderCancelCursor resolves its property ids from these
 * Property fields, so changing an id here changes the slot ids the cursor writes under.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata class for {@link OrderCancel}.
 */
public final class OrderCancel_ implements EntityInfo<OrderCancel> {

    public static final String __DB_NAME = "OrderCancel";

    public static final String __ENTITY_NAME = "OrderCancel";

    public static final Class<OrderCancel> __ENTITY_CLASS = OrderCancel.class;

    /**
     * Returned by getCursorFactory; it builds an OrderCancelCursor for each transaction and native
     * handle it is given.
     */
    public static final CursorFactory<OrderCancel> __CURSOR_FACTORY = new OrderCancelCursor.Factory();

    @Internal
    static final OrderCancelIdGetter __ID_GETTER = new OrderCancelIdGetter();

    /**
     * Must come before the Property fields, which pass it to their constructors; static
     * initialization runs in textual order, so placing it lower would give them null.
     */
    public final static OrderCancel_ __INSTANCE = new OrderCancel_();

    public static final int __ENTITY_ID = 15;

    /**
     * Ordinal 0 and property id 1, with the id flag set. Every later property's id is one higher
     * than its ordinal, from myOrderId (1, 2) to Description (10, 11).
     */
    public static final Property<OrderCancel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * A primitive long, so OrderCancelCursor writes it on every put and no null check applies.
     */
    public static final Property<OrderCancel> myOrderId = new Property<>(__INSTANCE, 1, 2, long.class, "myOrderId");
    public static final Property<OrderCancel> OrderCancelId = new Property<>(__INSTANCE, 2, 3, Integer.class, "OrderCancelId");
    /**
     * Property id 4, which OrderCancelCursor caches as __ID_OrderCancelKey.
     */
    public static final Property<OrderCancel> OrderCancelKey = new Property<>(__INSTANCE, 3, 4, String.class, "OrderCancelKey");
    public static final Property<OrderCancel> OrderId = new Property<>(__INSTANCE, 4, 5, Integer.class, "OrderId");
    public static final Property<OrderCancel> OrderCancelReasonId = new Property<>(__INSTANCE, 5, 6, Integer.class, "OrderCancelReasonId");
    public static final Property<OrderCancel> Comments = new Property<>(__INSTANCE, 6, 7, String.class, "Comments");
    public static final Property<OrderCancel> LastModified = new Property<>(__INSTANCE, 7, 8, String.class, "LastModified");
    public static final Property<OrderCancel> LastCreated = new Property<>(__INSTANCE, 8, 9, String.class, "LastCreated");
    public static final Property<OrderCancel> OrderCancelStatusId = new Property<>(__INSTANCE, 9, 10, Integer.class, "OrderCancelStatusId");
    public static final Property<OrderCancel> Description = new Property<>(__INSTANCE, 10, 11, String.class, "Description");

    /**
     * Kept in ordinal order and placed after all the properties, since an array built earlier
     * would hold nulls.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            myOrderId,
            OrderCancelId,
            OrderCancelKey,
            OrderId,
            OrderCancelReasonId,
            Comments,
            LastModified,
            LastCreated,
            OrderCancelStatusId,
            Description
    };

    public final static Property<OrderCancel> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderCancel> getEntityClass() {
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
    public IdGetter<OrderCancel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderCancel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id field of OrderCancel directly; OrderCancelCursor.getId goes through this
     * getter.
     */
    @Internal
    static final class OrderCancelIdGetter implements IdGetter<OrderCancel> {
        @Override
        public long getId(OrderCancel object) {
            return object.id;
        }
    }
}
