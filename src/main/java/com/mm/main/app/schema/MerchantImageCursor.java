/*
 * Writes MerchantImage objects into the store in two native collect calls. The first sends the
 * four string properties with PUT_FLAG_FIRST. The second sends merchantId and the two Integer
 * properties with PUT_FLAG_COMPLETE, and returns the record ID, which is written back to
 * entity.id. Property IDs come from MerchantImage_, and the nested Factory lets the store create
 * this cursor.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MerchantImageCursor extends Cursor<MerchantImage> {
    private static final MerchantImage_.MerchantImageIdGetter ID_GETTER = MerchantImage_.__ID_GETTER;

    private static final int __ID_MerchantImageId = MerchantImage_.MerchantImageId.id;
    private static final int __ID_ImageTypeCode = MerchantImage_.ImageTypeCode.id;
    private static final int __ID_MerchantImage = MerchantImage_.MerchantImage.id;
    private static final int __ID_Link = MerchantImage_.Link.id;
    private static final int __ID_Position = MerchantImage_.Position.id;
    private static final int __ID_merchantId = MerchantImage_.merchantId.id;
    private static final int __ID_impressionKey = MerchantImage_.impressionKey.id;

    public MerchantImageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MerchantImage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MerchantImage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MerchantImage entity) {
        // A null string gets ID 0, which leaves it out of the record; the pairs are read from the
        // package-private fields, except impressionKey, which is private and read through its
        // getter.
        int __id2 = entity.ImageTypeCode != null ? __ID_ImageTypeCode : 0;
        String ImageTypeCode = entity.ImageTypeCode;

        int __id3 = entity.MerchantImage != null ? __ID_MerchantImage : 0;
        String MerchantImage = entity.MerchantImage;

        int __id4 = entity.Link != null ? __ID_Link : 0;
        String Link = entity.Link;

        String impressionKey = entity.getImpressionKey();
        int impressionKeyPutFlag = impressionKey != null ? __ID_impressionKey : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, ImageTypeCode, __id3, MerchantImage, __id4, Link, impressionKeyPutFlag, impressionKey);
        // The Integer values are unboxed only when non-null; a null Position passes ID 0 and value
        // 0, so nothing is stored for it.
        Integer MerchantImageId = entity.MerchantImageId;
        int integerConverter = MerchantImageId != null ? __ID_MerchantImageId : 0;

        Integer Position = entity.Position;
        int intConverter = Position != null ? __ID_Position : 0;
        // collect004000 takes four ID/value pairs: merchantId, which is always written, then
        // MerchantImageId, Position and one unused pair. This call must come last, because it
        // completes the record that the PUT_FLAG_FIRST call above opened.
        return entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_merchantId, entity.merchantId, integerConverter, integerConverter != 0 ? MerchantImageId.intValue() : 0, intConverter, intConverter != 0 ? Position.intValue() : 0, 0, 0);
    }

    @Internal
    static final class Factory implements CursorFactory<MerchantImage> {
        @Override
        public Cursor<MerchantImage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MerchantImageCursor(tx, cursor, boxStore);
        }
    }
}
