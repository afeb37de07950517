/*
 * Writes OrderShareItem entities into ObjectBox in two native calls. The first call carries the
 * four strings, and the second carries the number fields and the id. The id the store returns is
 * then written back to the entity. The nested factory gives each transaction its own cursor, and
 * the field ids come from OrderShareItem_.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderShareItemCursor extends Cursor<OrderShareItem> {
    @Internal
    static final class Factory implements CursorFactory<OrderShareItem> {
        @Override
        public Cursor<OrderShareItem> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OrderShareItemCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final OrderShareItem_.OrderShareItemIdGetter ID_GETTER = OrderShareItem_.__ID_GETTER;

	/**
	 * Each id is the second number of the matching OrderShareItem_ property, so Price is 4 and
	 * orderShareId is 12.
	 */
	private static final int __ID_ProductImage = OrderShareItem_.ProductImage.id;
	private static final int __ID_SkuName = OrderShareItem_.SkuName.id;
	private static final int __ID_Price = OrderShareItem_.Price.id;
	private static final int __ID_Quantity = OrderShareItem_.Quantity.id;
	private static final int __ID_ColorName = OrderShareItem_.ColorName.id;
	private static final int __ID_SizeName = OrderShareItem_.SizeName.id;
	private static final int __ID_QtyOrdered = OrderShareItem_.QtyOrdered.id;
	private static final int __ID_QtyShipped = OrderShareItem_.QtyShipped.id;
	private static final int __ID_SizeId = OrderShareItem_.SizeId.id;
	private static final int __ID_ColorId = OrderShareItem_.ColorId.id;
	private static final int __ID_orderShareId = OrderShareItem_.orderShareId.id;


    public OrderShareItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderShareItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderShareItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderShareItem entity) {
        String ProductImage = entity.ProductImage;
        // A property id of 0 marks the slot empty, so a null string is not written.
        int __id6 = ProductImage != null ? __ID_ProductImage : 0;
		String SkuName = entity.SkuName;
		int __id7 = SkuName != null ? __ID_SkuName : 0;
		String ColorName = entity.ColorName;
		int __id5 = ColorName != null ? __ID_ColorName : 0;
		String SizeName = entity.SizeName;
		int __id10 = SizeName != null ? __ID_SizeName : 0;

        // Flag 1 opens a put that spans several calls; this call carries only the four strings.
        collect400000(cursor, 0, 1,
                __id6, ProductImage, __id7, SkuName, __id5, ColorName, __id10, SizeName);

        Integer Quantity = entity.Quantity;
        int __id3 = Quantity != null ? __ID_Quantity : 0;
		Integer QtyOrdered = entity.QtyOrdered;
		int __id21 = QtyOrdered != null ? __ID_QtyOrdered : 0;
		Integer QtyShipped = entity.QtyShipped;
		int __id22 = QtyShipped != null ? __ID_QtyShipped : 0;
		Integer SizeId = entity.SizeId;
		int __id12 = SizeId != null ? __ID_SizeId : 0;
		Integer ColorId = entity.ColorId;
		int __id13 = ColorId != null ? __ID_ColorId : 0;
		Double Price = entity.Price;
		int __id8 = Price != null ? __ID_Price : 0;

        // Flag 2 completes the put and returns the id. The string and byte slots are empty because
        // the strings went in the first call. orderShareId, Quantity and QtyOrdered fill the three
        // long slots, QtyShipped, SizeId and ColorId fill the int slots, and Price goes in the
        // double. orderShareId always goes with its property id, so 0 is stored as 0 rather than
        // left out.
        long __assignedId = collect313311(cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_orderShareId, entity.getOrderShareId(),
                __id3, __id3 != 0 ? Quantity.intValue() : 0,
                __id21, __id21 != 0 ? QtyOrdered.intValue() : 0,
                __id22, __id22 != 0 ? QtyShipped.intValue() : 0, __id12, __id12 != 0 ? SizeId.intValue() : 0,
                __id13, __id13 != 0 ? ColorId.intValue() : 0,
                0, 0, __id8, __id8 != 0 ? Price.doubleValue() : 0);

        // Writing the id back lets a later put of the same object update this record instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}
