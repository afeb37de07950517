/*
 * Describes the OrderReturnHistoryItem entity to ObjectBox. It gives the entity's names and entity
 * id, one Property per stored field, the id property, the id getter and the factory for
 * OrderReturnHistoryItemCursor. All of these sit in static fields that are filled once when the
 * class initializes. The EntityInfo methods return those fields or matching literals. The cursor
 * reads its column ids from the Property objects here, and queries can use them to refer to
 * fields.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderReturnHistoryItem_ implements EntityInfo<OrderReturnHistoryItem> {
    public static final String __DB_NAME = "OrderReturnHistoryItem";
    /**
     * getEntityId returns the same value as a separate literal, so the two have to be changed
     * together.
     */
    public static final int __ENTITY_ID = 21;
    public static final String __ENTITY_NAME = "OrderReturnHistoryItem";
    public static final Class<OrderReturnHistoryItem> __ENTITY_CLASS = OrderReturnHistoryItem.class;
    /**
     * Creating the nested Factory does not initialize OrderReturnHistoryItemCursor; the cursor
     * class initializes later and then reads the Property fields below.
     */
    public static final CursorFactory<OrderReturnHistoryItem> __CURSOR_FACTORY = new OrderReturnHistoryItemCursor.Factory();
    @Internal
    static final OrderReturnHistoryItem_.OrderReturnHistoryItemIdGetter __ID_GETTER = new OrderReturnHistoryItem_.OrderReturnHistoryItemIdGetter();
    public static final Property<OrderReturnHistoryItem> id;
    public static final Property<OrderReturnHistoryItem> OrderReturnReasonId;
    public static final Property<OrderReturnHistoryItem> OrderReturnConditionId;
    public static final Property<OrderReturnHistoryItem> OrderReturnStatusId;
    public static final Property<OrderReturnHistoryItem> OrderDisputeReasonId;
    public static final Property<OrderReturnHistoryItem> Description;
    public static final Property<OrderReturnHistoryItem> Comments;
    public static final Property<OrderReturnHistoryItem> Image1;
    public static final Property<OrderReturnHistoryItem> Image2;
    public static final Property<OrderReturnHistoryItem> Image3;
    public static final Property<OrderReturnHistoryItem> LastCreated;
    public static final Property<OrderReturnHistoryItem> LastModified;
    public static final Property<OrderReturnHistoryItem> OrderReturnStatusCode;
    public static final Property<OrderReturnHistoryItem> orderReturnId;
    public static final Property[] __ALL_PROPERTIES;
    public static final Property<OrderReturnHistoryItem> __ID_PROPERTY;
    public static final OrderReturnHistoryItem_ __INSTANCE;

    static {
        // Created first: every Property below refers to it.
        __INSTANCE = new OrderReturnHistoryItem_();
        // The arguments are this metadata, the ordinal, the property id, the type and the name.
        // The trailing true marks id as the primary key, with "id" as its database name.
        id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        // The ordinal matches the position in __ALL_PROPERTIES (1 here), and the property id is
        // one higher (2). OrderReturnHistoryItemCursor reads that 2 as __ID_OrderReturnReasonId.
        OrderReturnReasonId = new Property<>(__INSTANCE, 1, 2, Integer.class, "OrderReturnReasonId");
        OrderReturnConditionId = new Property<>(__INSTANCE, 2, 3, String.class, "OrderReturnConditionId");
        OrderReturnStatusId = new Property<>(__INSTANCE, 3, 4, Integer.class, "OrderReturnStatusId");
        OrderDisputeReasonId = new Property<>(__INSTANCE, 4, 5, Integer.class, "OrderDisputeReasonId");
        Description = new Property<>(__INSTANCE, 5, 6, String.class, "Description");
        Comments = new Property<>(__INSTANCE, 6, 7, String.class, "Comments");
        Image1 = new Property<>(__INSTANCE, 7, 8, String.class, "Image1");
        Image2 = new Property<>(__INSTANCE, 8, 9, String.class, "Image2");
        Image3 = new Property<>(__INSTANCE, 9, 10, String.class, "Image3");
        LastCreated = new Property<>(__INSTANCE, 10, 11, String.class, "LastCreated");
        LastModified = new Property<>(__INSTANCE, 11, 12, String.class, "LastModified");
        OrderReturnStatusCode = new Property<>(__INSTANCE, 12, 13, String.class, "OrderReturnStatusCode");
        // Long.TYPE marks a primitive long, so this value is never null, unlike the Integer.class
        // properties above.
        orderReturnId = new Property<>(__INSTANCE, 13, 14, Long.TYPE, "orderReturnId");
        // Listed in ordinal order from 0 to 13; getAllProperties hands out this same array rather
        // than a copy.
        __ALL_PROPERTIES = new Property[]{id, OrderReturnReasonId, OrderReturnConditionId, OrderReturnStatusId, OrderDisputeReasonId, Description, Comments, Image1, Image2, Image3, LastCreated, LastModified, OrderReturnStatusCode, orderReturnId};
        __ID_PROPERTY = id;
    }

    public OrderReturnHistoryItem_() {
    }

    public String getEntityName() {
        // Repeats the text of __ENTITY_NAME as a literal; the two have to stay equal.
        return "OrderReturnHistoryItem";
    }

    public Class<OrderReturnHistoryItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        // Repeats the text of __DB_NAME as a literal.
        return "OrderReturnHistoryItem";
    }

    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The same instance OrderReturnHistoryItemCursor uses for getId.
     */
    public IdGetter<OrderReturnHistoryItem> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<OrderReturnHistoryItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return 21;
    }

    @Internal
    static final class OrderReturnHistoryItemIdGetter implements IdGetter<OrderReturnHistoryItem> {
        OrderReturnHistoryItemIdGetter() {
        }

        /**
         * Reads the package-private id field directly. It returns 0 until setId runs or put writes
         * back an assigned id.
         */
        public long getId(OrderReturnHistoryItem object) {
            return object.id;
        }
    }
}
