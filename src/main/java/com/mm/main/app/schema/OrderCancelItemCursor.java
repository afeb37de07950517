/*
 * Writes OrderCancelItem objects into an ObjectBox store. The factory creates the cursor for a
 * transaction, and the property ids are cached from OrderCancelItem_. put reads values through the
 * entity's getters, maps each null to property id 0 and sends everything in two native collect
 * calls. The first call starts the put; the second completes it with the object's id and returns
 * the stored id, which is set back on the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link OrderCancelItem}. Writes entities through the native collect methods.
 */
public final class OrderCancelItemCursor extends Cursor<OrderCancelItem> {
    /**
     * Reached through OrderCancelItem_.__CURSOR_FACTORY to wrap a transaction and native cursor
     * handle in a new cursor.
     */
    @Internal
    static final class Factory implements CursorFactory<OrderCancelItem> {
        @Override
        public Cursor<OrderCancelItem> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new OrderCancelItemCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final OrderCancelItem_.OrderCancelItemIdGetter ID_GETTER = OrderCancelItem_.__ID_GETTER;

    /**
     * Property ids that match the second number in each OrderCancelItem_ Property, for example 8
     * for LastModified and 10 for myOrderCancelId.
     */
    private final static int __ID_LastModified = OrderCancelItem_.LastModified.id;
    private final static int __ID_LastCreated = OrderCancelItem_.LastCreated.id;
    private final static int __ID_OrderCancelItemId = OrderCancelItem_.OrderCancelItemId.id;
    private final static int __ID_OrderCancelId = OrderCancelItem_.OrderCancelId.id;
    private final static int __ID_OrderId = OrderCancelItem_.OrderId.id;
    private final static int __ID_OrderItemId = OrderCancelItem_.OrderItemId.id;
    private final static int __ID_SkuId = OrderCancelItem_.SkuId.id;
    private final static int __ID_QtyCancelled = OrderCancelItem_.QtyCancelled.id;
    private final static int __ID_myOrderCancelId = OrderCancelItem_.myOrderCancelId.id;

    public OrderCancelItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderCancelItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderCancelItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderCancelItem entity) {
        String LastModified = entity.getLastModified();
        int __id6 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.getLastCreated();
        int __id7 = LastCreated != null ? __ID_LastCreated : 0;

        Integer OrderCancelItemId = entity.getOrderCancelItemId();
        int __id1 = OrderCancelItemId != null ? __ID_OrderCancelItemId : 0;
        Integer OrderCancelId = entity.getOrderCancelId();
        int __id2 = OrderCancelId != null ? __ID_OrderCancelId : 0;
        Integer OrderId = entity.getOrderId();
        int __id3 = OrderId != null ? __ID_OrderId : 0;
        Integer OrderItemId = entity.getOrderItemId();
        int __id4 = OrderItemId != null ? __ID_OrderItemId : 0;
        Integer SkuId = entity.getSkuId();
        int __id5 = SkuId != null ? __ID_SkuId : 0;

        // This call fills two string slots and all three long and three int slots. The longs carry
        // myOrderCancelId, OrderCancelItemId and OrderCancelId; the ints carry OrderId,
        // OrderItemId and SkuId. Each ternary unboxes a value only when its id is non-zero, so
        // null fields never throw.
        collect313311(cursor, 0, PUT_FLAG_FIRST, __id6, LastModified, __id7, LastCreated, 0, null, 0, null,
                __ID_myOrderCancelId, entity.getMyOrderCancelId(), __id1, __id1 != 0 ? OrderCancelItemId : 0, __id2,
                __id2 != 0 ? OrderCancelId : 0, __id3, __id3 != 0 ? OrderId : 0, __id4, __id4 != 0 ? OrderItemId : 0,
                __id5, __id5 != 0 ? SkuId : 0, 0, 0.0F, 0, 0.0);

        // No int slot is left free in the call above, so QtyCancelled moves to the completing call
        // and is sent as a long value.
        Integer QtyCancelled = entity.getQtyCancelled();
        int __id8 = QtyCancelled != null ? __ID_QtyCancelled : 0;
        // Key entity.getId() with PUT_FLAG_COMPLETE ends the put; the three unused long pairs
        // carry id 0 and are skipped.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id8, __id8 != 0 ? QtyCancelled : 0, 0, 0,
                0, 0, 0, 0);
        // Writing the id back makes the next put of this object update the stored entry.
        entity.setId(id);
        return id;
    }
}
