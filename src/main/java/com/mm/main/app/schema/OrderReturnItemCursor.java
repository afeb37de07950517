/*
 * Writes OrderReturnItem objects into ObjectBox through a native cursor, using column ids read
 * once from the Property objects of OrderReturnItem_. Every stored field fits in one collect call.
 * put therefore makes a single call, passing 3, which stores the values and returns the id; put
 * then copies that id into the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderReturnItemCursor extends Cursor<OrderReturnItem> {
    private final static OrderReturnItem_.OrderReturnItemIdGetter ID_GETTER = OrderReturnItem_.__ID_GETTER;
    private final static int __ID_SkuId;
    private final static int __ID_QtyReturned;
    private final static int __ID_LastModified;
    private final static int __ID_LastCreated;
    private final static int __ID_orderReturnId;

    static {
        __ID_SkuId = OrderReturnItem_.SkuId.id;
        __ID_QtyReturned = OrderReturnItem_.QtyReturned.id;
        __ID_LastModified = OrderReturnItem_.LastModified.id;
        __ID_LastCreated = OrderReturnItem_.LastCreated.id;
        __ID_orderReturnId = OrderReturnItem_.orderReturnId.id;
    }

    public OrderReturnItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderReturnItem_.__INSTANCE, boxStore);
    }

    public final long getId(OrderReturnItem entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(OrderReturnItem entity) {
        String LastModified = entity.getLastModified();
        // A null string gives id 0 and the field is left out; otherwise LastModified is stored
        // under property id 4.
        int __id7 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.getLastCreated();
        int __id8 = LastCreated != null ? __ID_LastCreated : 0;
        Integer SkuId = entity.getSkuId();
        // SkuId is unboxed only when its id is non-zero, so a null SkuId sends 0 without a
        // NullPointerException.
        int __id = SkuId != null ? __ID_SkuId : 0;
        Integer QtyReturned = entity.getQtyReturned();
        int __id2 = QtyReturned != null ? __ID_QtyReturned : 0;
        // orderReturnId is sent with its column id (6) on every call, since a primitive long has
        // no null state.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id7, LastModified, __id8, LastCreated, 0, null, 0, null, __ID_orderReturnId, entity.getOrderReturnId(), __id, __id != 0 ? SkuId.intValue() : 0L, __id2, __id2 != 0 ? QtyReturned.intValue() : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Copies the returned id into the entity so it carries the id it was stored under.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<OrderReturnItem> {
        public Cursor<OrderReturnItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderReturnItemCursor(tx, cursor, boxStore);
        }
    }
}
