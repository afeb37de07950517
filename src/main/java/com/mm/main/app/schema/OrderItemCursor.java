/*
 * Writes OrderItem objects into ObjectBox by spreading one entity's properties over a chain of
 * native collect calls on the same cursor handle. Each call carries a fixed set of slots, each a
 * property id paired with a value, and a null field gets id 0 so its slot is skipped. The first
 * call is flagged PUT_FLAG_FIRST; the last is flagged PUT_FLAG_COMPLETE, carries the entity id and
 * returns the id the store used, which put writes back into the entity. The nested Factory lets
 * the store create this cursor for a transaction, and all property ids come from OrderItem_.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OrderItemCursor extends Cursor<OrderItem> {
    /**
     * Reads the id from an entity for the base Cursor; getId below only delegates to it.
     */
    private static final OrderItem_.OrderItemIdGetter ID_GETTER = OrderItem_.__ID_GETTER;

    /**
     * Property ids are looked up once from the OrderItem_ metadata; put sends each one beside its
     * value so the native side knows which property the value belongs to.
     */
    private static final int __ID_MerchantId = OrderItem_.MerchantId.id;
    private static final int __ID_QtyOrdered = OrderItem_.QtyOrdered.id;
    private static final int __ID_QtyAssigned = OrderItem_.QtyAssigned.id;
    private static final int __ID_QtyShipped = OrderItem_.QtyShipped.id;
    private static final int __ID_QtyCancelled = OrderItem_.QtyCancelled.id;
    private static final int __ID_SkuId = OrderItem_.SkuId.id;
    private static final int __ID_SkuCode = OrderItem_.SkuCode.id;
    private static final int __ID_StyleCode = OrderItem_.StyleCode.id;
    private static final int __ID_SkuName = OrderItem_.SkuName.id;
    private static final int __ID_Barcode = OrderItem_.Barcode.id;
    private static final int __ID_BrandId = OrderItem_.BrandId.id;
    private static final int __ID_SizeId = OrderItem_.SizeId.id;
    private static final int __ID_SizeName = OrderItem_.SizeName.id;
    private static final int __ID_ColorId = OrderItem_.ColorId.id;
    private static final int __ID_ColorKey = OrderItem_.ColorKey.id;
    private static final int __ID_ColorName = OrderItem_.ColorName.id;
    private static final int __ID_ProductImage = OrderItem_.ProductImage.id;
    private static final int __ID_PriceRetail = OrderItem_.PriceRetail.id;
    private static final int __ID_PriceSale = OrderItem_.PriceSale.id;
    private static final int __ID_WeightKg = OrderItem_.WeightKg.id;
    private static final int __ID_HeightCm = OrderItem_.HeightCm.id;
    private static final int __ID_WidthCm = OrderItem_.WidthCm.id;
    private static final int __ID_LengthCm = OrderItem_.LengthCm.id;
    private static final int __ID_UnitPrice = OrderItem_.UnitPrice.id;
    private static final int __ID_NetTotal = OrderItem_.NetTotal.id;
    private static final int __ID_GrossTotal = OrderItem_.GrossTotal.id;
    private static final int __ID_LastModified = OrderItem_.LastModified.id;
    private static final int __ID_LastCreated = OrderItem_.LastCreated.id;
    private static final int __ID_IsSale = OrderItem_.IsSale.id;
    private static final int __ID_QtyToShip = OrderItem_.QtyToShip.id;
    private static final int __ID_parentPosition = OrderItem_.parentPosition.id;
    private static final int __ID_QtyReturned = OrderItem_.QtyReturned.id;
    private static final int __ID_QtyShippedPending = OrderItem_.QtyShippedPending.id;
    private static final int __ID_QtyReturnRequested = OrderItem_.QtyReturnRequested.id;
    private static final int __ID_QtyReceived = OrderItem_.QtyReceived.id;
    private static final int __ID_orderShipmentId = OrderItem_.orderShipmentId.id;
    private static final int __ID_orderId = OrderItem_.orderId.id;

    /**
     * cursor is the native handle that every collect call in put writes through;
     * OrderItem_.__INSTANCE supplies the entity metadata to the base class.
     */
    public OrderItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OrderItem entity) {
        // Each nullable field pairs with a local id that is 0 when the value is null; for example,
        // a null SkuCode gives __id5 = 0, so that slot writes nothing for SkuCode.
        String SkuCode = entity.getSkuCode();
        int __id5 = SkuCode != null ? __ID_SkuCode : 0;
        String StyleCode = entity.getStyleCode();
        int __id6 = StyleCode != null ? __ID_StyleCode : 0;
        String SkuName = entity.getSkuName();
        int __id7 = SkuName != null ? __ID_SkuName : 0;
        String Barcode = entity.getBarcode();
        int __id8 = Barcode != null ? __ID_Barcode : 0;
        // Opening call: PUT_FLAG_FIRST starts the write, and 0 is passed as the id because only
        // the closing call supplies it; this call fills four string slots.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id5, SkuCode, __id6, StyleCode, __id7, SkuName, __id8, Barcode);

        String SizeName = entity.getSizeName();
        int __id9 = SizeName != null ? __ID_SizeName : 0;
        String ColorKey = entity.getColorKey();
        int __id10 = ColorKey != null ? __ID_ColorKey : 0;
        String ColorName = entity.getColorName();
        int __id11 = ColorName != null ? __ID_ColorName : 0;
        String ProductImage = entity.getProductImage();
        int __id12 = ProductImage != null ? __ID_ProductImage : 0;
        // Middle calls pass flags 0 and add more properties to the write in progress; properties
        // are grouped to fit each call's slots, not listed in field order.
        collect400000(cursor, 0, 0, __id9, SizeName, __id10, ColorKey, __id11, ColorName, __id12, ProductImage);

        String LastModified = entity.getLastModified();
        int __id1 = LastModified != null ? __ID_LastModified : 0;
        String LastCreated = entity.getLastCreated();
        int __id2 = LastCreated != null ? __ID_LastCreated : 0;
        Integer MerchantId = entity.getMerchantId();
        int __id29 = MerchantId != null ? __ID_MerchantId : 0;
        Integer QtyOrdered = entity.getQtyOrdered();
        int __id15 = QtyOrdered != null ? __ID_QtyOrdered : 0;
        Integer QtyAssigned = entity.getQtyAssigned();
        int __id16 = QtyAssigned != null ? __ID_QtyAssigned : 0;
        Integer QtyShipped = entity.getQtyShipped();
        int __id17 = QtyShipped != null ? __ID_QtyShipped : 0;
        Double PriceRetail = entity.getPriceRetail();
        int __id30 = PriceRetail != null ? __ID_PriceRetail : 0;

        // Slots as filled here: four string-or-null pairs, six integer-valued pairs, one pair left
        // unused as 0, 0, and a final slot that every call in put fills with a Double. The two
        // foreign keys always go in with their real ids. A guard such as __id29 != 0 ? MerchantId
        // : 0 unboxes MerchantId only when it is non-null, so a null Integer never throws
        // NullPointerException; with MerchantId null the pair becomes 0, 0 and is ignored.
        collect313311(cursor, 0, 0, __id1, LastModified, __id2, LastCreated, 0, null, 0, null, __ID_orderShipmentId, entity.getOrderShipmentId(), __ID_orderId, entity.getOrderId(),
                __id29, __id29 != 0 ? MerchantId : 0, __id15, __id15 != 0 ? QtyOrdered : 0, __id16, __id16 != 0 ? QtyAssigned : 0, __id17, __id17 != 0 ? QtyShipped : 0, 0, 0, __id30, __id30 != 0 ? PriceRetail : 0);

        Integer QtyCancelled = entity.getQtyCancelled();
        int __id18 = QtyCancelled != null ? __ID_QtyCancelled : 0;
        Integer SkuId = entity.getSkuId();
        int __id19 = SkuId != null ? __ID_SkuId : 0;
        Integer BrandId = entity.getBrandId();
        int __id20 = BrandId != null ? __ID_BrandId : 0;
        Integer SizeId = entity.getSizeId();
        int __id21 = SizeId != null ? __ID_SizeId : 0;
        Integer ColorId = entity.getColorId();
        int __id22 = ColorId != null ? __ID_ColorId : 0;
        Integer WeightKg = entity.getWeightKg();
        int __id23 = WeightKg != null ? __ID_WeightKg : 0;
        Double PriceSale = entity.getPriceSale();
        int __id31 = PriceSale != null ? __ID_PriceSale : 0;
        // Same layout with the string slots unused; the pair before PriceSale stays 0, 0 here as
        // in every call of this put.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __id18, __id18 != 0 ? QtyCancelled : 0, __id19, __id19 != 0 ? SkuId : 0, __id20, __id20 != 0 ? BrandId : 0, __id21, __id21 != 0 ? SizeId : 0, __id22, __id22 != 0 ? ColorId : 0, __id23, __id23 != 0 ? WeightKg : 0, 0, 0, __id31, __id31 != 0 ? PriceSale : 0);

        Integer HeightCm = entity.getHeightCm();
        int __id24 = HeightCm != null ? __ID_HeightCm : 0;
        Integer WidthCm = entity.getWidthCm();
        int __id25 = WidthCm != null ? __ID_WidthCm : 0;
        Integer LengthCm = entity.getLengthCm();
        int __id26 = LengthCm != null ? __ID_LengthCm : 0;
        Integer QtyToShip = entity.getQtyToShip();
        int __id28 = QtyToShip != null ? __ID_QtyToShip : 0;
        Double UnitPrice = entity.getUnitPrice();
        int __id32 = UnitPrice != null ? __ID_UnitPrice : 0;
        // IsSale and parentPosition are primitives, so they always go in with their real ids and
        // values, while their boxed neighbours still pass through the null guard.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __id24, __id24 != 0 ? HeightCm : 0, __id25, __id25 != 0 ? WidthCm : 0, __id26, __id26 != 0 ? LengthCm : 0, __ID_IsSale, entity.getIsSale(), __id28, __id28 != 0 ? QtyToShip : 0, __ID_parentPosition, entity.getParentPosition(), 0, 0, __id32, __id32 != 0 ? UnitPrice : 0);

        Integer QtyReturned = entity.getQtyReturned();
        int __id13 = QtyReturned != null ? __ID_QtyReturned : 0;
        Integer QtyShippedPending = entity.getQtyShippedPending();
        int __id14 = QtyShippedPending != null ? __ID_QtyShippedPending : 0;
        Integer QtyReturnRequested = entity.getQtyReturnRequested();
        int __id3 = QtyReturnRequested != null ? __ID_QtyReturnRequested : 0;
        Integer QtyReceived = entity.getQtyReceived();
        int __id4 = QtyReceived != null ? __ID_QtyReceived : 0;
        Double NetTotal = entity.getNetTotal();
        int __id33 = NetTotal != null ? __ID_NetTotal : 0;
        // Only four of the six integer pairs are needed here, so the other two stay 0, 0, and
        // NetTotal takes the Double slot.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __id13, __id13 != 0 ? QtyReturned : 0, __id14, __id14 != 0 ? QtyShippedPending : 0, __id3, __id3 != 0 ? QtyReturnRequested : 0, __id4, __id4 != 0 ? QtyReceived : 0, 0, 0, 0, 0, 0, 0, __id33, __id33 != 0 ? NetTotal : 0);

        // GrossTotal is left for the closing call because each earlier call's Double slot is
        // taken, by PriceRetail, PriceSale, UnitPrice and NetTotal in turn.
        Double GrossTotal = entity.getGrossTotal();
        int __id34 = GrossTotal != null ? __ID_GrossTotal : 0;

        // Closing call: PUT_FLAG_COMPLETE ends the write and entity.getId() tells the store which
        // object this is; it returns the id actually used, which is a newly assigned one when the
        // entity's id was 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __id34, __id34 != 0 ? GrossTotal : 0);
        // Writing the id back means a later put of the same object updates the stored object
        // instead of inserting another one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Given to ObjectBox so it can build an OrderItem cursor for a transaction and native handle;
     * it holds no state of its own.
     */
    @Internal
    static final class Factory implements CursorFactory<OrderItem> {
        @Override
        public Cursor<OrderItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderItemCursor(tx, cursor, boxStore);
        }
    }
}
