/*
 * Describes OrderShareItem to ObjectBox through EntityInfo: the entity name and id, one Property
 * for each stored field, the id property, the id getter and the cursor factory. The Property
 * constants also supply the ids that OrderShareItemCursor passes when it writes.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderShareItem_ implements EntityInfo<OrderShareItem> {
    public static final String __DB_NAME = "OrderShareItem";

    public static final int __ENTITY_ID = 24;

    public static final String __ENTITY_NAME = "OrderShareItem";

    public static final Class<OrderShareItem> __ENTITY_CLASS = OrderShareItem.class;

    public static final CursorFactory<OrderShareItem> __CURSOR_FACTORY = new OrderShareItemCursor.Factory();

    @Internal
    static final OrderShareItemIdGetter __ID_GETTER = new OrderShareItemIdGetter();

    /**
     * __ID_GETTER and this instance must stay above the Property constants, because static fields
     * initialize in text order and each Property takes __INSTANCE. Placed lower, they would
     * receive null.
     */
    public final static OrderShareItem_ __INSTANCE = new OrderShareItem_();

    /**
     * The arguments are the entity info, the ordinal, the property id, the Java type and the name;
     * id is also flagged as the id property, with db name id. Here the ordinals run from 0 to 11
     * and each property id is one higher.
     */
    public final static Property<OrderShareItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
	public final static Property<OrderShareItem> ProductImage = new Property<>(__INSTANCE, 1, 2, String.class, "ProductImage");
    public final static Property<OrderShareItem> SkuName = new Property<>(__INSTANCE, 2, 3, String.class, "SkuName");
    public final static Property<OrderShareItem> Price = new Property<>(__INSTANCE, 3, 4, Double.class, "Price");
    public final static Property<OrderShareItem> Quantity = new Property<>(__INSTANCE, 4, 5, Integer.class, "Quantity");
    public final static Property<OrderShareItem> ColorName = new Property<>(__INSTANCE, 5, 6, String.class, "ColorName");
    public final static Property<OrderShareItem> SizeName = new Property<>(__INSTANCE, 6, 7, String.class, "SizeName");
    public final static Property<OrderShareItem> QtyOrdered = new Property<>(__INSTANCE, 7, 8,Integer.class, "QtyOrdered");
    public final static Property<OrderShareItem> QtyShipped = new Property<>(__INSTANCE, 8, 9,Integer.class, "QtyShipped");
    public final static Property<OrderShareItem> SizeId = new Property<>(__INSTANCE, 9, 10, Integer.class, "SizeId");
    public final static Property<OrderShareItem> ColorId = new Property<>(__INSTANCE, 10, 11, Integer.class, "ColorId");

    /**
     * A plain long property with no declared relation; the store keeps it as a number.
     */
    public final static Property<OrderShareItem> orderShareId = new Property<>(__INSTANCE, 11, 12, long.class, "orderShareId");

    /**
     * Listed in ordinal order, 0 to 11.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{

            id,
            ProductImage,
            SkuName,
            Price,
            Quantity,
            ColorName,
            SizeName,
            QtyOrdered,
            QtyShipped,
            SizeId,
            ColorId,

			orderShareId
    };

    public final static Property<OrderShareItem> __ID_PROPERTY = id;

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<OrderShareItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderShareItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<OrderShareItem> getEntityClass() {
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

    /**
     * Reads the package-private id field directly, which works because it shares the entity's
     * package.
     */
    @Internal
    static final class OrderShareItemIdGetter implements IdGetter<OrderShareItem> {

        @Override
        public long getId(OrderShareItem object) {
            return object.id;
        }
    }

}
