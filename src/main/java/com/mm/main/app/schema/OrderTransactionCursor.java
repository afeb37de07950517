/*
 * Writes one OrderTransaction into the native ObjectBox store. put reads each field through the
 * entity's getters, pairs every value with its property id, and hands them over in three collect
 * calls grouped by value type; the last call returns the id, which is written back into the
 * entity. The property ids come from OrderTransaction_, so that class and this one must describe
 * the same fields.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderTransactionCursor extends Cursor<OrderTransaction> {
    /**
     * Shared id reader from OrderTransaction_; getId delegates to it.
     */
    private final static OrderTransaction_.OrderTransactionIdGetter ID_GETTER = OrderTransaction_.__ID_GETTER;


    /**
     * Property ids are read once at class load; put uses them as slot tags, with 0 meaning the
     * value is absent.
     */
    private final static int __ID_OrderTransactionKey = OrderTransaction_.OrderTransactionKey.id;
    private final static int __ID_MerchantId = OrderTransaction_.MerchantId.id;
    private final static int __ID_IsCrossBorder = OrderTransaction_.IsCrossBorder.id;
    private final static int __ID_Amount = OrderTransaction_.Amount.id;
    private final static int __ID_LastCreated = OrderTransaction_.LastCreated.id;
    private final static int __ID_LastModified = OrderTransaction_.LastModified.id;
    private final static int __ID_TransactionTypeId = OrderTransaction_.TransactionTypeId.id;
    private final static int __ID_TransactionProviderId = OrderTransaction_.TransactionProviderId.id;
    private final static int __ID_TransactionStatusId = OrderTransaction_.TransactionStatusId.id;
    private final static int __ID_IsManual = OrderTransaction_.IsManual.id;
    private final static int __ID_Comments = OrderTransaction_.Comments.id;
    private final static int __ID_Description = OrderTransaction_.Description.id;
    private final static int __ID_ReferenceNo = OrderTransaction_.ReferenceNo.id;
    private final static int __ID_LastCompleted = OrderTransaction_.LastCompleted.id;
    private final static int __ID_orderId = OrderTransaction_.orderId.id;

    @Override
    public final long getId(OrderTransaction entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Built only through Factory; the transaction and native cursor handle come from the store,
     * and the base class ties them to OrderTransaction_'s metadata.
     */
    public OrderTransactionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderTransaction_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(OrderTransaction entity) {
        String OrderTransactionKey = entity.getOrderTransactionKey();
        // A null string gets id 0, which makes the native side skip that slot, so the stored
        // object has no value for it.
        int __id1 = OrderTransactionKey != null ? __ID_OrderTransactionKey : 0;
        String LastCreated = entity.getLastCreated();
        int __id6 = LastCreated != null ? __ID_LastCreated : 0;
        String LastModified = entity.getLastModified();
        int __id7 = LastModified != null ? __ID_LastModified : 0;
        String Comments = entity.getComments();
        int __id12 = Comments != null ? __ID_Comments : 0;

        // First call of the chain: four string slots, key 0 and flag 1 to begin a new put; the
        // object is not finished until the final call.
        collect400000(cursor, 0, 1, __id1, OrderTransactionKey, __id6, LastCreated, __id7, LastModified, __id12, Comments);

        String Description = entity.getDescription();
        int __id13 = Description != null ? __ID_Description : 0;
        String ReferenceNo = entity.getReferenceNo();
        int __id14 = ReferenceNo != null ? __ID_ReferenceNo : 0;
        String LastCompleted = entity.getLastCompleted();
        int __id15 = LastCompleted != null ? __ID_LastCompleted : 0;
        Integer MerchantId = entity.getMerchantId();
        int __id3 = MerchantId != null ? __ID_MerchantId : 0;
        Integer IsCrossBorder = entity.getIsCrossBorder();
        int __id4 = IsCrossBorder != null ? __ID_IsCrossBorder : 0;
        Integer TransactionTypeId = entity.getTransactionTypeId();
        int __id8 = TransactionTypeId != null ? __ID_TransactionTypeId : 0;
        Integer TransactionProviderId = entity.getTransactionProviderId();
        int __id9 = TransactionProviderId != null ? __ID_TransactionProviderId : 0;
        Integer TransactionStatusId = entity.getTransactionStatusId();
        int __id10 = TransactionStatusId != null ? __ID_TransactionStatusId : 0;
        Double Amount = entity.getAmount();
        int __id5 = Amount != null ? __ID_Amount : 0;

        // Slots in order: three strings, an unused byte array, three longs, three ints, an unused
        // float and one double. orderId is always sent with its id since a primitive cannot be
        // null. When MerchantId is null, __id3 is 0 and the value passed becomes 0, avoiding a
        // NullPointerException from unboxing; for MerchantId 7 the pair is (3, 7).
        collect313311(cursor, 0, 0,
                __id13, Description, __id14, ReferenceNo, __id15, LastCompleted, 0, null, __ID_orderId, entity.getOrderId(),
                __id3, __id3 != 0 ? MerchantId : 0, __id4, __id4 != 0 ? IsCrossBorder : 0, __id8, __id8 != 0 ? TransactionTypeId : 0, __id9, __id9 != 0 ? TransactionProviderId : 0, __id10, __id10 != 0 ? TransactionStatusId : 0, 0, 0, __id5, __id5 != 0 ? Amount : 0);

        Integer IsManual = entity.getIsManual();
        int __id11 = IsManual != null ? __ID_IsManual : 0;

        // Final call: the current id as key and flag 2 complete the put, with IsManual in a long
        // slot and the other slot pairs empty. An id of 0 makes the store assign a new one, and
        // the result is stored in entity.id so the caller's object carries it.
        return entity.id = collect004000(cursor, entity.id, 2, __id11, __id11 != 0 ? IsManual : 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Reached through OrderTransaction_.__CURSOR_FACTORY; the store calls it to open a cursor in
     * each transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<OrderTransaction> {
        @Override
        public Cursor<OrderTransaction> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderTransactionCursor(tx, cursor, boxStore);
        }
    }
}
