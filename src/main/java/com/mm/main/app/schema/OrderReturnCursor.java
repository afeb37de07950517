/*
 * Writes OrderReturn objects into an ObjectBox store within a transaction. The static ints cache
 * the property ids from OrderReturn_, so put can tag each value without looking them up. put reads
 * the entity through its getters and package fields and sends the values in three batches. The
 * first batch is flagged PUT_FLAG_FIRST, and the last is flagged PUT_FLAG_COMPLETE and returns the
 * record's id. Factory builds a cursor for each transaction and native cursor handle the store
 * supplies.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for DB operations on entity "OrderReturn".
 */
public final class OrderReturnCursor extends Cursor<OrderReturn> {

    /**
     * Shared id reader from OrderReturn_, used by getId.
     */
    private final static OrderReturn_.OrderReturnIdGetter ID_GETTER = OrderReturn_.__ID_GETTER;
    private final static int __ID_OrderId = OrderReturn_.OrderId.id;
    private final static int __ID_InventoryLocationId = OrderReturn_.InventoryLocationId.id;
    private final static int __ID_Comments = OrderReturn_.Comments.id;
    private final static int __ID_LastModified = OrderReturn_.LastModified.id;
    private final static int __ID_LastCreated = OrderReturn_.LastCreated.id;
    private final static int __ID_OrderReturnKey = OrderReturn_.OrderReturnKey.id;
    private final static int __ID_OrderReturnReasonId = OrderReturn_.OrderReturnReasonId.id;
    private final static int __ID_OrderReturnStatusId = OrderReturn_.OrderReturnStatusId.id;
    private final static int __ID_OrderDisputeReasonId = OrderReturn_.OrderDisputeReasonId.id;
    private final static int __ID_Description = OrderReturn_.Description.id;
    private final static int __ID_OrderReturnStatusCode = OrderReturn_.OrderReturnStatusCode.id;
    private final static int __ID_OrderKey = OrderReturn_.OrderKey.id;
    private final static int __ID_Image1 = OrderReturn_.Image1.id;
    private final static int __ID_Image2 = OrderReturn_.Image2.id;
    private final static int __ID_Image3 = OrderReturn_.Image3.id;
    private final static int __ID_LocationExternalCode = OrderReturn_.LocationExternalCode.id;

    public OrderReturnCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderReturn_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderReturn entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The (positive) ID of the object within its box.
     */
    @Override
    public final long put(OrderReturn entity) {
        String Comments = entity.getComments();
        // A null value is sent with property id 0 instead of its real id, so nothing is written
        // for that property.
        int __id2 = Comments != null ? __ID_Comments : 0;
        String LastModified = entity.getLastModified();
        int __id3 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.getLastCreated();
        int __id4 = LastCreated != null ? __ID_LastCreated : 0;
        String OrderReturnKey = entity.getOrderReturnKey();
        int __id5 = OrderReturnKey != null ? __ID_OrderReturnKey : 0;

        // The first batch opens the put with PUT_FLAG_FIRST; the object's real id is passed only
        // in the final batch.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, Comments, __id3, LastModified, __id4, LastCreated, __id5, OrderReturnKey);

        String Description = entity.getDescription();
        int __id6 = Description != null ? __ID_Description : 0;
        String OrderReturnStatusCode = entity.getOrderReturnStatusCode();
        int __id7 = OrderReturnStatusCode != null ? __ID_OrderReturnStatusCode : 0;
        String OrderKey = entity.getOrderKey();
        int __id8 = OrderKey != null ? __ID_OrderKey : 0;
        String Image1 = entity.getImage1();
        int __id9 = Image1 != null ? __ID_Image1 : 0;

        collect400000(cursor, 0, 0, __id6, Description, __id7, OrderReturnStatusCode, __id8, OrderKey, __id9, Image1);

        String Image2 = entity.getImage2();
        int __id10 = Image2 != null ? __ID_Image2 : 0;
        String Image3 = entity.getImage3();
        int __id11 = Image3 != null ? __ID_Image3 : 0;
        String LocationExternalCode = entity.getLocationExternalCode();
        int __id12 = LocationExternalCode != null ? __ID_LocationExternalCode : 0;
        Integer OrderReturnReasonId = entity.getOrderReturnReasonId();
        int __id = OrderReturnReasonId != null ? __ID_OrderReturnReasonId : 0;
        // getOrderReturnStatusId may derive the id from the status code and cache it on the
        // entity, so storing can change the object. If both id and code are null, it throws
        // partway through the put.
        Integer OrderReturnStatusId = entity.getOrderReturnStatusId();
        int __id13 = OrderReturnStatusId != null ? __ID_OrderReturnStatusId : 0;
        Integer OrderDisputeReasonId = entity.getOrderDisputeReasonId();
        int __id14 = OrderDisputeReasonId != null ? __ID_OrderDisputeReasonId : 0;

        // The final batch carries the entity id and PUT_FLAG_COMPLETE and returns the stored id;
        // an id of 0 asks the store for a new one. Each Integer is unboxed only when its property
        // id is non-zero, which avoids unboxing null. Slots passed with property id 0 and zero
        // values write nothing.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id10, Image2, __id11, Image3, __id12, LocationExternalCode,
                0, null, __ID_OrderId, entity.OrderId, __ID_InventoryLocationId, entity.InventoryLocationId,
                __id, __id != 0 ? OrderReturnReasonId : 0, __id13, __id13 != 0 ? OrderReturnStatusId : 0,
                __id14, __id14 != 0 ? OrderDisputeReasonId : 0,
                0, 0, 0, 0f, 0, 0.0);
        // Writing the assigned id back means a later put of the same object updates its record
        // instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<OrderReturn> {
        @Override
        public Cursor<OrderReturn> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Creates a new cursor on every call, bound to the given transaction and cursor
            // handle.
            return new OrderReturnCursor(tx, cursor, boxStore);
        }
    }

}
