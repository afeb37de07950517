/*
 * Writes OrderCancel objects into an ObjectBox store in two native collect calls. The nested
 * factory builds a cursor for a given transaction. The static property ids are read from the
 * Property fields of OrderCancel_. put reads each field straight from the entity and gives every
 * null value property id 0, so that slot is left out. The first call opens the put; the second
 * completes it with the object's id and returns the stored id, which put writes back into the
 * entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link OrderCancel}. Writes entities through the native collect methods.
 */
public final class OrderCancelCursor extends Cursor<OrderCancel> {
    /**
     * Reached through OrderCancel_.__CURSOR_FACTORY; it wraps the transaction and native cursor
     * handle it is given in a new cursor.
     */
    @Internal
    static final class Factory implements CursorFactory<OrderCancel> {
        @Override
        public Cursor<OrderCancel> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new OrderCancelCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final OrderCancel_.OrderCancelIdGetter ID_GETTER = OrderCancel_.__ID_GETTER;

    /**
     * These are property ids, the second number in each OrderCancel_ Property, not ordinals; for
     * example OrderCancelKey resolves to 4 and Description to 11.
     */
    private final static int __ID_OrderCancelKey = OrderCancel_.OrderCancelKey.id;
    private final static int __ID_Comments = OrderCancel_.Comments.id;
    private final static int __ID_LastModified = OrderCancel_.LastModified.id;
    private final static int __ID_LastCreated = OrderCancel_.LastCreated.id;
    private final static int __ID_Description = OrderCancel_.Description.id;
    private final static int __ID_myOrderId = OrderCancel_.myOrderId.id;
    private final static int __ID_OrderCancelId = OrderCancel_.OrderCancelId.id;
    private final static int __ID_OrderId = OrderCancel_.OrderId.id;
    private final static int __ID_OrderCancelReasonId = OrderCancel_.OrderCancelReasonId.id;
    private final static int __ID_OrderCancelStatusId = OrderCancel_.OrderCancelStatusId.id;

    public OrderCancelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderCancel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderCancel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderCancel entity) {
        String OrderCancelKey = entity.OrderCancelKey;
        // A null string gets id 0, so its slot is skipped instead of storing a value.
        int __id1 = OrderCancelKey != null ? __ID_OrderCancelKey : 0;
        String Comments = entity.Comments;
        int __id2 = Comments != null ? __ID_Comments : 0;
        String LastModified = entity.LastModified;
        int __id3 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.LastCreated;
        int __id4 = LastCreated != null ? __ID_LastCreated : 0;

        // The five string fields exceed the three string slots of collect313311, so four go out
        // here first; key 0 with PUT_FLAG_FIRST begins the put without completing it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, OrderCancelKey, __id2, Comments, __id3,
                LastModified, __id4, LastCreated);

        String Description = entity.Description;
        int __id9 = Description != null ? __ID_Description : 0;
        // Boxed integers are unboxed below only when their id is non-zero, so a null field never
        // reaches intValue and cannot throw.
        Integer OrderCancelId = entity.OrderCancelId;
        int __id5 = OrderCancelId != null ? __ID_OrderCancelId : 0;
        Integer OrderId = entity.OrderId;
        int __id6 = OrderId != null ? __ID_OrderId : 0;
        Integer OrderCancelReasonId = entity.OrderCancelReasonId;
        int __id7 = OrderCancelReasonId != null ? __ID_OrderCancelReasonId : 0;
        Integer OrderCancelStatusId = entity.OrderCancelStatusId;
        int __id8 = OrderCancelStatusId != null ? __ID_OrderCancelStatusId : 0;

        // The long slots carry myOrderId, OrderCancelId and OrderId, and the int slots carry
        // OrderCancelReasonId, OrderCancelStatusId and one unused pair. myOrderId is a primitive
        // and is written on every put. Passing entity.id with PUT_FLAG_COMPLETE finishes the put
        // begun above.
        long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id9, Description, 0, null, 0, null, 0, null,
                __ID_myOrderId, entity.myOrderId, __id5, __id5 != 0 ? OrderCancelId.intValue() : 0L, __id6,
                __id6 != 0 ? OrderId.intValue() : 0L, __id7, __id7 != 0 ? OrderCancelReasonId.intValue() : 0, __id8,
                __id8 != 0 ? OrderCancelStatusId.intValue() : 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Storing the returned id back on the entity lets a later put of the same object update it
        // instead of adding a new one.
        entity.id = id;
        return id;
    }
}
