/*
 * Describes the stored OrderTransaction entity: the store reads its names, entity id, cursor
 * factory and id reader through the EntityInfo getters, and OrderTransactionCursor copies the
 * property ids of these handles to tag each value it writes. App code can pass the static handles
 * to queries to name a field. Each handle's index must match its place in __ALL_PROPERTIES, and
 * its id must match what the cursor sends.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Stateless; all data is static, and __INSTANCE is the single object that every handle points back
 * to.
 */
public final class OrderTransaction_ implements EntityInfo<OrderTransaction> {

    public static final String __DB_NAME = "OrderTransaction";
    /**
     * Numeric entity id returned by getEntityId; OrderShipment_ uses 25, so each entity keeps its
     * own value.
     */
    public static final int __ENTITY_ID = 27;
    public static final String __ENTITY_NAME = "OrderTransaction";
    public static final Class<OrderTransaction> __ENTITY_CLASS = OrderTransaction.class;
    /**
     * The store calls this factory to build the cursor whose put writes the properties listed
     * below.
     */
    public static final CursorFactory<OrderTransaction> __CURSOR_FACTORY = new OrderTransactionCursor.Factory();
    @Internal
    static final OrderTransactionIdGetter __ID_GETTER = new OrderTransactionIdGetter();
    /**
     * Must be declared above the handles, since static fields initialize in textual order and each
     * handle takes it as an argument.
     */
    public final static OrderTransaction_ __INSTANCE = new OrderTransaction_();

    /**
     * Id handle: index 0, property id 1, flagged as the id. For every handle the index is its
     * position in __ALL_PROPERTIES and the id is one higher; for example Amount has index 4 and id
     * 5.
     */
    public final static io.objectbox.Property<OrderTransaction> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static io.objectbox.Property<OrderTransaction> OrderTransactionKey = new Property<>(__INSTANCE, 1, 2, String.class, "OrderTransactionKey");
    public final static io.objectbox.Property<OrderTransaction> MerchantId = new Property<>(__INSTANCE, 2, 3, Integer.class, "MerchantId");
    public final static io.objectbox.Property<OrderTransaction> IsCrossBorder = new Property<>(__INSTANCE, 3, 4, Integer.class, "IsCrossBorder");
    /**
     * Double.class; the cursor sends this value in the double slot of its second collect call, or
     * leaves it out when null.
     */
    public final static io.objectbox.Property<OrderTransaction> Amount = new Property<>(__INSTANCE, 4, 5, Double.class, "Amount");
    public final static io.objectbox.Property<OrderTransaction> LastCreated = new Property<>(__INSTANCE, 5, 6, String.class, "LastCreated");
    public final static io.objectbox.Property<OrderTransaction> LastModified = new Property<>(__INSTANCE, 6, 7, String.class, "LastModified");
    public final static io.objectbox.Property<OrderTransaction> TransactionTypeId = new Property<>(__INSTANCE, 7, 8, Integer.class, "TransactionTypeId");
    public final static io.objectbox.Property<OrderTransaction> TransactionProviderId = new Property<>(__INSTANCE, 8, 9, Integer.class, "TransactionProviderId");
    public final static io.objectbox.Property<OrderTransaction> TransactionStatusId = new Property<>(__INSTANCE, 9, 10, Integer.class, "TransactionStatusId");
    public final static io.objectbox.Property<OrderTransaction> IsManual = new Property<>(__INSTANCE, 10, 11, Integer.class, "IsManual");
    public final static io.objectbox.Property<OrderTransaction> Comments = new Property<>(__INSTANCE, 11, 12, String.class, "Comments");
    public final static io.objectbox.Property<OrderTransaction> Description = new Property<>(__INSTANCE, 12, 13, String.class, "Description");
    public final static io.objectbox.Property<OrderTransaction> ReferenceNo = new Property<>(__INSTANCE, 13, 14, String.class, "ReferenceNo");
    public final static io.objectbox.Property<OrderTransaction> LastCompleted = new Property<>(__INSTANCE, 14, 15, String.class, "LastCompleted");
    /**
     * The only non-id primitive handle; a primitive has no null case, so the cursor writes it on
     * every put.
     */
    public final static io.objectbox.Property<OrderTransaction> orderId = new Property<>(__INSTANCE, 15, 16, long.class, "orderId");

    /**
     * Ordered by index so each handle's position matches its second constructor argument;
     * getAllProperties returns this same array, not a copy.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            OrderTransactionKey,
            MerchantId,
            IsCrossBorder,
            Amount,
            LastCreated,
            LastModified,
            TransactionTypeId,
            TransactionProviderId,
            TransactionStatusId,
            IsManual,
            Comments,
            Description,
            ReferenceNo,
            LastCompleted,
            orderId
    };

    /**
     * Aliases id rather than building a second handle, so getIdProperty and id are the same
     * object.
     */
    public final static io.objectbox.Property<OrderTransaction> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderTransaction> getEntityClass() {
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
    public IdGetter<OrderTransaction> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrderTransaction> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the field directly; OrderTransaction's id is package-private, which allows this from
     * the same package.
     */
    @Internal
    static final class OrderTransactionIdGetter implements IdGetter<OrderTransaction> {
        @Override
        public long getId(OrderTransaction object) {
            return object.id;
        }
    }


}
