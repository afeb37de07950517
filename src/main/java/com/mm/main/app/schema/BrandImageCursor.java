/*
 * Writes BrandImage objects into an ObjectBox store. The Factory opens one cursor per transaction
 * handle, property ids come from BrandImage_, and put sends every field in a single call.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "BrandImage".
 */
public final class BrandImageCursor extends Cursor<BrandImage> {

    @Internal
    static final class Factory implements CursorFactory<BrandImage> {
        @Override
        public Cursor<BrandImage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BrandImageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final BrandImage_.BrandImageIdGetter ID_GETTER = BrandImage_.__ID_GETTER;

    private final static int __ID_brandId = BrandImage_.brandId.id;
    private final static int __ID_BrandImageId = BrandImage_.BrandImageId.id;
    private final static int __ID_ImageTypeCode = BrandImage_.ImageTypeCode.id;
    private final static int __ID_BrandImage = BrandImage_.BrandImage.id;
    private final static int __ID_Position = BrandImage_.Position.id;

    public BrandImageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BrandImage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BrandImage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and manages its ID.
     *
     * @return The ID of the object within its database table.
     */
    @Override
    public final long put(BrandImage entity) {
        // A null type code or image string gets property id 0, so its slot is skipped; the int
        // fields brandId, BrandImageId and Position are always sent.
        String ImageTypeCode = entity.getImageTypeCode();
        int __id1 = ImageTypeCode != null ? __ID_ImageTypeCode : 0;
        String BrandImage = entity.getBrandImage();
        int __id2 = BrandImage != null ? __ID_BrandImage : 0;
        long id;
        // One call carries both PUT_FLAG_FIRST and PUT_FLAG_COMPLETE because all fields go in this
        // single batch; the remaining slots are padded with id 0.
        id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, ImageTypeCode, __id2, BrandImage, 0, null, 0, null,
                __ID_brandId, entity.brandId, __ID_BrandImageId, entity.getBrandImageId(), __ID_Position, entity.getPosition(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Writing the id back means the next put of this instance updates it in place.
        entity.id = id;
        return id;
    }
}
