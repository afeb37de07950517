/*
 * Writes ImageData objects into the ObjectBox store. The nested factory builds a cursor for each
 * transaction, and getId reads the id through ImageData_'s id getter. put packs every property
 * into a single native collect call, keyed by property ids cached from ImageData_ when the class
 * loads. Null strings and Integers are paired with property id 0 so they are left out of the
 * stored record. The id the store returns is then written back onto the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link ImageData}.
 */
public final class ImageDataCursor extends Cursor<ImageData> {
    /**
     * Handed out through ImageData_.__CURSOR_FACTORY; it binds a new cursor to the given
     * transaction and native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<ImageData> {
        @Override
        public Cursor<ImageData> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ImageDataCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final ImageData_.ImageDataIdGetter ID_GETTER = ImageData_.__ID_GETTER;

    private final static int __ID_ColorKey = ImageData_.ColorKey.id;
    private final static int __ID_ImageKey = ImageData_.ImageKey.id;
    private final static int __ID_StyleImageId = ImageData_.StyleImageId.id;
    private final static int __ID_Position = ImageData_.Position.id;
    private final static int __ID_isLocal = ImageData_.isLocal.id;
    private final static int __ID_styleId = ImageData_.styleId.id;

    public ImageDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ImageData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ImageData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(final ImageData entity) {
        String ColorKey = entity.ColorKey;
        // A property id of 0 tells the native call to ignore that slot, so a null ColorKey is
        // simply not stored; the same pattern follows for the other nullable fields.
        int __id1 = ColorKey != null ? __ID_ColorKey : 0;
        String ImageKey = entity.ImageKey;
        int __id2 = ImageKey != null ? __ID_ImageKey : 0;
        Integer StyleImageId = entity.StyleImageId;
        int __id3 = StyleImageId != null ? __ID_StyleImageId : 0;
        Integer Position = entity.Position;
        int __id4 = Position != null ? __ID_Position : 0;

        // The whole entity goes in one call, so it carries both PUT_FLAG_FIRST and
        // PUT_FLAG_COMPLETE. The two unused string slots and the trailing numeric slots are passed
        // as id 0. The ternaries keep a null StyleImageId or Position from being unboxed, which
        // would throw NullPointerException. isLocal is sent as 1 or 0.
        long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, ColorKey, __id2, ImageKey, 0, null, 0, null,
                __ID_styleId, entity.getStyleId(), __id3, __id3 != 0 ? StyleImageId : 0, __id4, __id4 != 0 ? Position : 0,
                __ID_isLocal, entity.isLocal ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Stores the id the store used back on the object, so a later put of the same object
        // targets this record.
        entity.id = id;
        return id;
    }
}
