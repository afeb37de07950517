/*
 * Writes ParentOrder entities into an ObjectBox store through a native cursor handle. put sends
 * the entity's fields in three collect calls. The first, flagged PUT_FLAG_FIRST, carries the four
 * strings. The second carries the ints, the float and three doubles. The last, flagged
 * PUT_FLAG_COMPLETE, carries the remaining doubles and the entity id and returns the id the store
 * used. Property ids come from ParentOrder_, and the nested Factory is what ParentOrder_ hands out
 * to create these cursors.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ParentOrderCursor extends Cursor<ParentOrder> {
    /**
     * Same shared object as ParentOrder_.__ID_GETTER, reading the entity's id field.
     */
    private static final ParentOrder_.ParentOrderIdGetter ID_GETTER = ParentOrder_.__ID_GETTER;

    /**
     * Property ids copied once from ParentOrder_ (ParentOrderKey, for example, resolves to 2), so
     * they follow the Property definitions there.
     */
    private static final int __ID_ParentOrderKey = ParentOrder_.ParentOrderKey.id;
    private static final int __ID_ParentOrderStatusId = ParentOrder_.ParentOrderStatusId.id;
    private static final int __ID_IsCrossBorder = ParentOrder_.IsCrossBorder.id;
    private static final int __ID_IsUserIdentificationExists = ParentOrder_.IsUserIdentificationExists.id;
    private static final int __ID_NetTotal = ParentOrder_.NetTotal.id;
    private static final int __ID_GrandTotal = ParentOrder_.GrandTotal.id;
    private static final int __ID_DomesticTotal = ParentOrder_.DomesticTotal.id;
    private static final int __ID_CrossBorderTotal = ParentOrder_.CrossBorderTotal.id;
    private static final int __ID_MMCouponAmount = ParentOrder_.MMCouponAmount.id;
    private static final int __ID_ShippingTotal = ParentOrder_.ShippingTotal.id;
    private static final int __ID_LastCreated = ParentOrder_.LastCreated.id;
    private static final int __ID_CouponName = ParentOrder_.CouponName.id;

    public ParentOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ParentOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ParentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ParentOrder entity) {
        // A null string gets property id 0 instead of its real id, which leaves that slot out of
        // the write. LastCreated is read through its getter because the field is private.
        String ParentOrderKey = entity.ParentOrderKey;
        int __id1 = ParentOrderKey != null ? __ID_ParentOrderKey : 0;
        String ParentOrderStatusId = entity.ParentOrderStatusId;
        int __id2 = ParentOrderStatusId != null ? __ID_ParentOrderStatusId : 0;
        String LastCreated = entity.getLastCreated();
        int __id10 = LastCreated != null ? __ID_LastCreated : 0;
        String CouponName = entity.CouponName;
        int __id12 = CouponName != null ? __ID_CouponName : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, ParentOrderKey,
                __id2, ParentOrderStatusId,
                __id10, LastCreated,
                __id12, CouponName);

        // Unused slots are passed as id 0 with value 0, so the fixed-size call can carry fewer
        // real values.
        collect002033(cursor, 0, 0,
                __ID_IsCrossBorder, entity.IsCrossBorder,
                __ID_IsUserIdentificationExists, entity.IsUserIdentificationExists,
                __ID_DomesticTotal, entity.DomesticTotal,
                0, 0,
                0, 0,
                __ID_NetTotal, entity.NetTotal,
                __ID_GrandTotal, entity.GrandTotal,
                __ID_CrossBorderTotal, entity.CrossBorderTotal
        );
        // Only this final call passes entity.id and PUT_FLAG_COMPLETE. With id 0 the store assigns
        // a new id, which is written back to the entity and returned.
        long __assignedId = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                __ID_MMCouponAmount, entity.MMCouponAmount,
                __ID_ShippingTotal, entity.ShippingTotal,
                0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ParentOrder> {
        @Override
        public Cursor<ParentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ParentOrderCursor(tx, cursor, boxStore);
        }
    }
}
