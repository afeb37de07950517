/*
 * Describes the OrderCancelItem entity to ObjectBox: its names, class, numeric entity id, ten
 * stored properties, which property is the id, how to read an object's id and which factory builds
 * its cursor. The interface methods return static constants, so each call yields the same objects.
 * OrderCancelItemCursor takes its property ids from the Property fields here.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata class for {@link OrderCancelItem}.
 */
public final class OrderCancelItem_ implements EntityInfo<OrderCancelItem> {

    public static final String __DB_NAME = "OrderCancelItem";

    public static final String __ENTITY_NAME = "OrderCancelItem";

    public static final Class<OrderCancelItem> __ENTITY_CLASS = OrderCancelItem.class;

    public static final CursorFactory<OrderCancelItem> __CURSOR_FACTORY = new OrderCancelItemCursor.Factory();

    @Internal
    static final OrderCancelItemIdGetter __ID_GETTER = new OrderCancelItemIdGetter();

    /**
     * Must be initialized before the Property fields below, which pass it to their constructors;
     * static fields initialize in textual order, so moving this line lower would hand them null.
     */
    public final static OrderCancelItem_ __INSTANCE = new OrderCancelItem_();

    /**
     * Returned by getEntityId and distinct from the 15 that OrderCancel_ uses.
     */
    public static final int __ENTITY_ID = 16;

    /**
     * The arguments are the entity info, ordinal, property id, Java type, name, id flag and
     * database name. Ordinals run 0 to 9 and property ids 1 to 10, each id one higher than its
     * ordinal.
     */
    public static final Property<OrderCancelItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<OrderCancelItem> OrderCancelItemId = new Property<>(__INSTANCE, 1, 2, Integer.class, "OrderCancelItemId");
    public static final Property<OrderCancelItem> OrderCancelId = new Property<>(__INSTANCE, 2, 3, Integer.class, "OrderCancelId");
    public static final Property<OrderCancelItem> OrderId = new Property<>(__INSTANCE, 3, 4, Integer.class, "OrderId");
    public static final Property<OrderCancelItem> OrderItemId = new Property<>(__INSTANCE, 4, 5, Integer.class, "OrderItemId");
    public static final Property<OrderCancelItem> SkuId = new Property<>(__INSTANCE, 5, 6, Integer.class, "SkuId");
    public static final Property<OrderCancelItem> QtyCancelled = new Property<>(__INSTANCE, 6, 7, Integer.class, "QtyCancelled");
    public static final Property<OrderCancelItem> LastModified = new Property<>(__INSTANCE, 7, 8, String.class, "LastModified");
    public static final Property<OrderCancelItem> LastCreated = new Property<>(__INSTANCE, 8, 9, String.class, "LastCreated");
    public static final Property<OrderCancelItem> myOrderCancelId = new Property<>(__INSTANCE, 9, 10, long.class, "myOrderCancelId");

    /**
     * Listed in ordinal order and declared after every property, so no entry is null when the
     * array is built.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            OrderCancelItemId,
            OrderCancelId,
            OrderId,
            OrderItemId,
            SkuId,
            QtyCancelled,
            LastModified,
            LastCreated,
            myOrderCancelId
    };

    /**
     * The same object as id; getIdProperty returns it.
     */
    public final static Property<OrderCancelItem> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderCancelItem> getEntityClass() {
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
    public IdGetter<OrderCancelItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderCancelItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the package-private id field without a getter, so it works only from inside this
     * package.
     */
    @Internal
    static final class OrderCancelItemIdGetter implements IdGetter<OrderCancelItem> {
        @Override
        public long getId(OrderCancelItem object) {
            return object.id;
        }
    }
}
