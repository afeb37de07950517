/*
 * Writes OrderShare entities into ObjectBox. The nested factory creates a cursor for each
 * transaction. put gathers the id and the five stored fields into one native call, then writes the
 * id the store assigns back onto the entity.
 */
package com.mm.main.app.schema;

import com.mm.main.app.schema.converter.OrderTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderShareCursor extends Cursor<OrderShare> {
    @Internal
    static final class Factory implements CursorFactory<OrderShare> {
        @Override
        public Cursor<OrderShare> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OrderShareCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final OrderShare_.OrderShareIdGetter ID_GETTER = OrderShare_.__ID_GETTER;

	/**
	 * Property ids are read from OrderShare_, so they follow that model; OrderNumber, for
	 * instance, is written under id 3.
	 */
	private static final int __ID_OrderNumber = OrderShare_.OrderNumber.id;
	private static final int __ID_OrderReferenceNumber = OrderShare_.OrderReferenceNumber.id;
	private static final int __ID_Price = OrderShare_.Price.id;
	private static final int __ID_OrderType = OrderShare_.OrderType.id;
	private static final int __ID_orderShipmentKey=OrderShare_.orderShipmentKey.id;

	/**
	 * Each cursor has its own converter, which turns OrderType into its integer for the store.
	 */
	private final OrderTypeConverter OrderTypeConverter = new OrderTypeConverter();

    public OrderShareCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderShare_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderShare entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderShare entity) {
        String OrderNumber = entity.getOrderNumber();
        // A property id of 0 marks a slot as empty, which is how null fields are left out of the
        // record.
        int __id1 = OrderNumber != null ? __ID_OrderNumber : 0;
        String OrderReferenceNumber = entity.getOrderReferenceNumber();
        int __id5 = OrderReferenceNumber != null ? __ID_OrderReferenceNumber : 0;

        String orderShipmentKeyString=entity.getOrderShipmentKey();
        int __id6=orderShipmentKeyString!=null?__ID_orderShipmentKey:0;
		OrderShare.OrderShareType OrderType = entity.getOrderType();
		int __id4 = OrderType != null ? __ID_OrderType : 0;
		Double Price = entity.getPrice();
		int __id8 = Price != null ? __ID_Price : 0;

        // Flag 3 combines the first and final put flags, since every field fits in one call. The
        // slots run three strings, a byte array, three longs, three ints, a float and a double.
        // OrderType goes in the first long slot and Price in the double, and the other number
        // slots stay unused.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, OrderNumber, __id5, OrderReferenceNumber,
                __id6, orderShipmentKeyString,
                0, null,
                __id4, __id4 != 0 ? OrderTypeConverter.convertToDatabaseValue(OrderType).intValue() : 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, __id8, __id8 != 0 ? Price.doubleValue() : 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
