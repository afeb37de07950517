/*
 * Writes an OrderDispute into the ObjectBox store in two native calls: the first opens the put
 * with the four string properties, and the second completes it with the numeric ones and returns
 * the stored id. Null values are skipped by pairing them with property id 0, and the Factory
 * creates this cursor for the store.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderDisputeCursor extends Cursor<OrderDispute> {
    private static final OrderDispute_.OrderDisputeIdGetter ID_GETTER = OrderDispute_.__ID_GETTER;

    /**
     * Property ids are cached from the OrderDispute_ metadata so that put only pairs values with
     * ints.
     */
    private static final int __ID_OrderId = OrderDispute_.OrderId.id;
    private static final int __ID_OrderDisputeKey = OrderDispute_.OrderDisputeKey.id;
    private static final int __ID_OrderDisputeReasonId = OrderDispute_.OrderDisputeReasonId.id;
    private static final int __ID_Comments = OrderDispute_.Comments.id;
    private static final int __ID_LastModified = OrderDispute_.LastModified.id;
    private static final int __ID_LastCreated = OrderDispute_.LastCreated.id;
    private static final int __ID_OrderDisputeStatusId = OrderDispute_.OrderDisputeStatusId.id;

    public OrderDisputeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderDispute_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderDispute entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderDispute entity) {
        String OrderDisputeKey = entity.OrderDisputeKey;
        int __id4 = OrderDisputeKey != null ? __ID_OrderDisputeKey : 0;
        String Comments = entity.Comments;
        int __id8 = Comments != null ? __ID_Comments : 0;
        String LastModified = entity.LastModified;
        int __id9 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.LastCreated;
        int __id10 = LastCreated != null ? __ID_LastCreated : 0;

        // Opens the put with PUT_FLAG_FIRST. A null string gets id 0 and is not written, for
        // example a missing Comments value.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id4, OrderDisputeKey, __id8, Comments, __id9, LastModified, __id10, LastCreated);

        Integer OrderDisputeReasonId = entity.OrderDisputeReasonId;
        int __id5 = OrderDisputeReasonId != null ? __ID_OrderDisputeReasonId : 0;

        Integer OrderDisputeStatusId = entity.OrderDisputeStatusId;
        int __id11 = OrderDisputeStatusId != null ? __ID_OrderDisputeStatusId : 0;


        // Sends OrderId on every call, since getOrderId returns a primitive long. The two Integers
        // are unboxed only when their id is non-zero, and the trailing 0, 0 leaves the fourth long
        // slot unused. Under ObjectBox rules, an entity.id of 0 makes the store assign a new id.
        long __insertedId = collect004000(this.cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_OrderId, entity.getOrderId(), __id5, __id5 != 0 ? OrderDisputeReasonId : 0, __id11, __id11 != 0 ? OrderDisputeStatusId : 0, 0, 0);

        // Writing the id back makes the next put of this object update it rather than insert a new
        // one.
        entity.id = __insertedId;
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<OrderDispute> {
        @Override
        public Cursor<OrderDispute> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderDisputeCursor(tx, cursor, boxStore);
        }
    }

}
