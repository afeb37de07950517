/*
 * Writes OrderReturnHistoryItem objects into ObjectBox through a native cursor handle. Column ids
 * are read once from the Property objects of OrderReturnHistoryItem_, which also supplies the id
 * getter and the entity info this cursor is built with. put spreads the entity's fields over three
 * collect calls on the same handle, leaving out null values. It then copies the id returned by the
 * last call back into the entity. Instances come from the nested Factory, which
 * OrderReturnHistoryItem_ exposes as its cursor factory.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderReturnHistoryItemCursor extends Cursor<OrderReturnHistoryItem> {
    /**
     * Shared id reader taken from OrderReturnHistoryItem_ and used by getId.
     */
    private final static OrderReturnHistoryItem_.OrderReturnHistoryItemIdGetter ID_GETTER = OrderReturnHistoryItem_.__ID_GETTER;
    private final static int __ID_OrderReturnReasonId;
    private final static int __ID_OrderReturnConditionId;
    private final static int __ID_OrderReturnStatusId;
    private final static int __ID_OrderDisputeReasonId;
    private final static int __ID_Description;
    private final static int __ID_Comments;
    private final static int __ID_Image1;
    private final static int __ID_Image2;
    private final static int __ID_Image3;
    private final static int __ID_LastCreated;
    private final static int __ID_LastModified;
    private final static int __ID_OrderReturnStatusCode;
    private final static int __ID_orderReturnId;

    static {
        // Reading these fields makes OrderReturnHistoryItem_ initialize first. Each value is that
        // Property's id, for example 2 for OrderReturnReasonId and 14 for orderReturnId.
        __ID_OrderReturnReasonId = OrderReturnHistoryItem_.OrderReturnReasonId.id;
        __ID_OrderReturnConditionId = OrderReturnHistoryItem_.OrderReturnConditionId.id;
        __ID_OrderReturnStatusId = OrderReturnHistoryItem_.OrderReturnStatusId.id;
        __ID_OrderDisputeReasonId = OrderReturnHistoryItem_.OrderDisputeReasonId.id;
        __ID_Description = OrderReturnHistoryItem_.Description.id;
        __ID_Comments = OrderReturnHistoryItem_.Comments.id;
        __ID_Image1 = OrderReturnHistoryItem_.Image1.id;
        __ID_Image2 = OrderReturnHistoryItem_.Image2.id;
        __ID_Image3 = OrderReturnHistoryItem_.Image3.id;
        __ID_LastCreated = OrderReturnHistoryItem_.LastCreated.id;
        __ID_LastModified = OrderReturnHistoryItem_.LastModified.id;
        __ID_OrderReturnStatusCode = OrderReturnHistoryItem_.OrderReturnStatusCode.id;
        __ID_orderReturnId = OrderReturnHistoryItem_.orderReturnId.id;
    }

    /**
     * cursor is the native handle passed on to Cursor; OrderReturnHistoryItem_.__INSTANCE supplies
     * the entity metadata.
     */
    public OrderReturnHistoryItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderReturnHistoryItem_.__INSTANCE, boxStore);
    }

    public final long getId(OrderReturnHistoryItem entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Each value travels with a property id, and a pair whose id is 0 carries no value; this is
     * how null fields are left out.
     */
    public final long put(OrderReturnHistoryItem entity) {
        String OrderReturnConditionId = entity.getOrderReturnConditionId();
        // For example, a null OrderReturnConditionId gives __id3 = 0 instead of 3, and its string
        // is ignored.
        int __id3 = OrderReturnConditionId != null ? __ID_OrderReturnConditionId : 0;
        String Description = entity.getDescription();
        int __id4 = Description != null ? __ID_Description : 0;
        String Comments = entity.getComments();
        int __id5 = Comments != null ? __ID_Comments : 0;
        String Image1 = entity.getImage1();
        int __id6 = Image1 != null ? __ID_Image1 : 0;
        // This is the first of three calls on this cursor for one entity: it passes 1 here, 0 on
        // the next call and 2 on the last. Only the last call returns the id, so the calls stay in
        // this order.
        collect400000(this.cursor, 0, 1, __id3, OrderReturnConditionId, __id4, Description, __id5, Comments, __id6, Image1);
        String Image2 = entity.getImage2();
        int __id7 = Image2 != null ? __ID_Image2 : 0;
        String Image3 = entity.getImage3();
        int __id8 = Image3 != null ? __ID_Image3 : 0;
        String LastCreated = entity.getLastCreated();
        int __id9 = LastCreated != null ? __ID_LastCreated : 0;
        String LastModified = entity.getLastModified();
        int __id10 = LastModified != null ? __ID_LastModified : 0;
        collect400000(this.cursor, 0, 0, __id7, Image2, __id8, Image3, __id9, LastCreated, __id10, LastModified);
        String OrderReturnStatusCode = entity.getOrderReturnStatusCode();
        int __id11 = OrderReturnStatusCode != null ? __ID_OrderReturnStatusCode : 0;
        Integer OrderReturnReasonId = entity.getOrderReturnReasonId();
        // An Integer field gets a non-zero id only when it is set. The value expression unboxes
        // only in that case, so a null field sends 0 and never throws a NullPointerException.
        int __id = OrderReturnReasonId != null ? __ID_OrderReturnReasonId : 0;
        Integer OrderReturnStatusId = entity.getOrderReturnStatusId();
        int __id2 = OrderReturnStatusId != null ? __ID_OrderReturnStatusId : 0;
        Integer OrderDisputeReasonId = entity.getOrderDisputeReasonId();
        int __id12 = OrderDisputeReasonId != null ? __ID_OrderDisputeReasonId : 0;
        // entity.id goes in as the current id. orderReturnId is always sent with its own column
        // id, since a long cannot be null.
        long __assignedId = collect313311(this.cursor, entity.id, 2, __id11, OrderReturnStatusCode, 0, null, 0, null, 0, null, __ID_orderReturnId, entity.getOrderReturnId(), __id, __id != 0 ? OrderReturnReasonId.intValue() : 0L, __id2, __id2 != 0 ? OrderReturnStatusId.intValue() : 0L, __id12, __id12 != 0 ? OrderDisputeReasonId.intValue() : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Writing the returned id back means a later put of the same object goes in with the
        // stored id.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Lets ObjectBox build this cursor from a transaction and a native handle;
     * OrderReturnHistoryItem_ holds one instance as __CURSOR_FACTORY.
     */
    @Internal
    static final class Factory implements CursorFactory<OrderReturnHistoryItem> {
        public Cursor<OrderReturnHistoryItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderReturnHistoryItemCursor(tx, cursor, boxStore);
        }
    }
}
