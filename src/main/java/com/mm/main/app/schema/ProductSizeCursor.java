/*
 * Writes ProductSize objects into the store. The Factory builds one cursor per transaction, and
 * getId reads the id through the shared getter. put packs the entity's fields into a single native
 * collect call, then copies the assigned id back onto the object.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ProductSizeCursor extends Cursor<ProductSize> {
    private final static ProductSize_.ProductSizeIdGetter ID_GETTER = ProductSize_.__ID_GETTER;

    /**
     * The column ids are copied once from ProductSize_, so put and queries address the same
     * columns.
     */
    private final static int __ID_SizeId = ProductSize_.SizeId.id;
    private final static int __ID_SizeName = ProductSize_.SizeName.id;
    private final static int __ID_SizeGroupName = ProductSize_.SizeGroupName.id;
    private final static int __ID_styleId = ProductSize_.styleId.id;

    @Internal
    static final class Factory implements CursorFactory<ProductSize> {
        @Override
        public Cursor<ProductSize> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ProductSizeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ProductSizeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductSize_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProductSize entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ProductSize entity) {
        String SizeName = entity.getSizeName();
        // A property id of 0 tells the collect call to skip that slot, which is how a null value
        // is left unwritten.
        int sizeNamePropertyId = SizeName != null ? __ID_SizeName : 0;
        String SizeGroupName = entity.getSizeGroupName();
        int sizeGroupNamePropertyId = SizeGroupName != null ? __ID_SizeGroupName : 0;
        Integer SizeId = entity.getSizeId();
        int sizeIdPropertyId = SizeId != null ? __ID_SizeId : 0;

        // Slots are filled by type. SizeName and SizeGroupName go in the string slots, styleId and
        // the unboxed SizeId go in the long slots, and the rest are zeroed. An entity.id of 0 asks
        // the store for a new id.
        long __assignedId = collect313311(cursor, entity.id, 3, sizeNamePropertyId, SizeName, sizeGroupNamePropertyId, SizeGroupName, 0, null, 0, null, __ID_styleId, entity.getStyleId(), sizeIdPropertyId, sizeIdPropertyId != 0 ? (long) SizeId : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
