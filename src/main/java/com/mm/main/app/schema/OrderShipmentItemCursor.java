/*
 * Writes OrderShipmentItem objects to the store through a native cursor handle; its Factory is
 * what OrderShipmentItem_ exposes as the cursor factory. Property ids are cached from
 * OrderShipmentItem_ at class load. put sends every field in one collect313311 call that also
 * carries the entity id, then stores the returned id on the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderShipmentItemCursor extends Cursor<OrderShipmentItem> {
    private static final OrderShipmentItem_.OrderShipmentItemIdGetter ID_GETTER = OrderShipmentItem_.__ID_GETTER;

    private static final int __ID_SkuId = OrderShipmentItem_.SkuId.id;
    private static final int __ID_QtyShipped = OrderShipmentItem_.QtyShipped.id;
    private static final int __ID_LastModified = OrderShipmentItem_.LastModified.id;
    private static final int __ID_LastCreated = OrderShipmentItem_.LastCreated.id;
    private static final int __ID_orderShipmentId = OrderShipmentItem_.orderShipmentId.id;

    public OrderShipmentItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderShipmentItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderShipmentItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderShipmentItem entity) {
        String LastModified = entity.getLastModified();
        int __id1 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.getLastCreated();
        int __id2 = LastCreated != null ? __ID_LastCreated : 0;
        Integer SkuId = entity.getSkuId();
        int __id3 = SkuId != null ? __ID_SkuId : 0;
        Integer QtyShipped = entity.getQtyShipped();
        int __id4 = QtyShipped != null ? __ID_QtyShipped : 0;

        // One call suffices because the two strings and three numbers fit its slots. Null strings
        // and Integers get id 0, and each Integer is unboxed only when its id is nonzero, so a
        // null SkuId becomes an empty slot rather than a NullPointerException. orderShipmentId is
        // written on every put, zero included.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, LastModified, __id2, LastCreated, 0, null, 0, null, __ID_orderShipmentId, entity.getOrderShipmentId(), __id3, __id3 != 0 ? SkuId : 0, __id4, __id4 != 0 ? QtyShipped : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<OrderShipmentItem> {
        @Override
        public Cursor<OrderShipmentItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderShipmentItemCursor(tx, cursor, boxStore);
        }
    }
}
