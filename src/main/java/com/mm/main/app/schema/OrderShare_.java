/*
 * Describes OrderShare to ObjectBox through EntityInfo: the names, the entity id, the six stored
 * properties with their ids, the id getter and the cursor factory. OrderShareCursor reads its
 * property ids from here.
 */
package com.mm.main.app.schema;

import com.mm.main.app.schema.converter.OrderTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderShare_ implements EntityInfo<OrderShare> {
    public static final String __DB_NAME = "OrderShare";

    public static final int __ENTITY_ID = 23;

    public static final String __ENTITY_NAME = "OrderShare";

    public static final Class<OrderShare> __ENTITY_CLASS = OrderShare.class;

    public static final CursorFactory<OrderShare> __CURSOR_FACTORY = new OrderShareCursor.Factory();

    @Internal
    static final OrderShareIdGetter __ID_GETTER = new OrderShareIdGetter();

    /**
     * Must be initialized before the Property constants that take it, since static fields
     * initialize in text order.
     */
    public final static OrderShare_ __INSTANCE = new OrderShare_();

    /**
     * Ordinals run 0 to 5, but property ids skip 2. From OrderNumber on, each id is its ordinal
     * plus two, so OrderNumber is 3 and orderShipmentKey is 7.
     */
    public final static Property<OrderShare> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
	public final static Property<OrderShare> OrderNumber = new Property<>(__INSTANCE, 1, 3, String.class, "OrderNumber");
	public final static Property<OrderShare> OrderReferenceNumber = new Property<>(__INSTANCE, 2, 4, String.class, "OrderReferenceNumber");
	public final static Property<OrderShare> Price = new Property<>(__INSTANCE, 3, 5, Double.class, "Price");
	public final static Property<OrderShare> OrderType = new Property<>(__INSTANCE, 4, 6, int.class, "OrderType", false, "OrderType",OrderTypeConverter.class, OrderShare.OrderShareType.class);
    public final static Property<OrderShare> orderShipmentKey = new Property<>(__INSTANCE, 5, 7, String.class, "orderShipmentKey");


    /**
     * Listed in ordinal order, 0 to 5.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            OrderNumber,
            OrderReferenceNumber,
            Price,
            OrderType,
            orderShipmentKey
    };

    public final static Property<OrderShare> __ID_PROPERTY = id;

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<OrderShare> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderShare> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<OrderShare> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class OrderShareIdGetter implements IdGetter<OrderShare> {

        /**
         * Reads the package-private id field directly, which works because it shares the entity's
         * package.
         */
        @Override
        public long getId(OrderShare object) {
            return object.id;
        }
    }

}
