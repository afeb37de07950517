/*
 * Writes OrderDisputeItem objects into an ObjectBox store. The store gets this cursor through the
 * nested Factory, which OrderDisputeItem_ exposes. put turns each entity field into a pair of
 * property id and value and sends them in two native collect calls. The property ids come from the
 * OrderDisputeItem_ metadata, and the id returned by the second call is written back to tie the
 * Java object to its stored record.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "OrderDisputeItem".
 */
@SuppressWarnings("unused")
public final class OrderDisputeItemCursor extends Cursor<OrderDisputeItem> {

  private final static OrderDisputeItem_.OrderDisputeItemIdGetter ID_GETTER =
      OrderDisputeItem_.__ID_GETTER;

  /**
   * Property ids are copied once from OrderDisputeItem_ so put can pass plain ints, and they stay
   * in step with the ids declared there.
   */
  private final static int __ID_OrderDisputeItemId = OrderDisputeItem_.OrderDisputeItemId.id;
  private final static int __ID_OrderDisputeId = OrderDisputeItem_.OrderDisputeId.id;
  private final static int __ID_OrderId = OrderDisputeItem_.OrderId.id;
  private final static int __ID_OrderItemId = OrderDisputeItem_.OrderItemId.id;
  private final static int __ID_SkuId = OrderDisputeItem_.SkuId.id;
  private final static int __ID_QtyReturned = OrderDisputeItem_.QtyReturned.id;
  private final static int __ID_LastModified = OrderDisputeItem_.LastModified.id;
  private final static int __ID_LastCreated = OrderDisputeItem_.LastCreated.id;
  private final static int __ID_myOrderDisputeId = OrderDisputeItem_.myOrderDisputeId.id;

  public OrderDisputeItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, OrderDisputeItem_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(OrderDisputeItem entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(OrderDisputeItem entity) {
    String LastModified = entity.LastModified;
    // A null field gets id 0 in its slot, which leaves that property unwritten for this put; each
    // nullable field below follows the same pattern.
    int __id8 = LastModified != null ? __ID_LastModified : 0;
    String LastCreated = entity.LastCreated;
    int __id9 = LastCreated != null ? __ID_LastCreated : 0;
    Integer OrderDisputeItemId = entity.OrderDisputeItemId;
    int __id2 = OrderDisputeItemId != null ? __ID_OrderDisputeItemId : 0;
    Integer OrderDisputeId = entity.OrderDisputeId;
    int __id3 = OrderDisputeId != null ? __ID_OrderDisputeId : 0;
    Integer OrderId = entity.OrderId;
    int __id4 = OrderId != null ? __ID_OrderId : 0;
    Integer OrderItemId = entity.OrderItemId;
    int __id5 = OrderItemId != null ? __ID_OrderItemId : 0;
    Integer SkuId = entity.SkuId;
    int __id6 = SkuId != null ? __ID_SkuId : 0;

    // First of two calls: PUT_FLAG_FIRST opens the put with id 0. The value ternaries pass 0
    // instead of unboxing a null Integer, which would throw NullPointerException. Slots given id 0
    // with a null or 0 value are unused.
    collect313311(cursor, 0, PUT_FLAG_FIRST,
        __id8, LastModified, __id9, LastCreated, 0, null, 0, null,
        __ID_myOrderDisputeId, entity.getMyOrderDisputeId(),
        __id2, __id2 != 0 ? OrderDisputeItemId : 0,
        __id3, __id3 != 0 ? OrderDisputeId : 0,
        __id4, __id4 != 0 ? OrderId : 0,
        __id5, __id5 != 0 ? OrderItemId : 0,
        __id6, __id6 != 0 ? SkuId : 0,
        0, 0, 0, 0);

    Integer QtyReturned = entity.QtyReturned;
    int __id7 = QtyReturned != null ? __ID_QtyReturned : 0;

    // The closing call sends QtyReturned with PUT_FLAG_COMPLETE and the entity's own id. An id of
    // 0 makes the store assign a new one, and the call returns the id actually used.
    long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
        __id7, __id7 != 0 ? QtyReturned : 0,
        0, 0,
        0, 0,
        0, 0);
    // Storing the id back makes a later put of the same object update that record rather than add
    // another.
    entity.id = __assignedId;

    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<OrderDisputeItem> {
    
    @Override
    public Cursor<OrderDisputeItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new OrderDisputeItemCursor(tx, cursor, boxStore);
    }
  }
}
