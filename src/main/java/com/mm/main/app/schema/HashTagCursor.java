package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "HashTag".
 */
public final class HashTagCursor extends Cursor<HashTag> {
    private final static HashTag_.HashTagIdGetter ID_GETTER = HashTag_.__ID_GETTER;

    private final static int __ID_text = HashTag_.text.id;

    public HashTagCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HashTag_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HashTag entity) {
        return ID_GETTER.getId(entity);
    }

    @SuppressWarnings("unused")
    @Override
    public final long put(HashTag entity) {
        String text = entity.text;
        int __id1 = text != null ? __ID_text : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, text, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * @generated
     */
    @Internal
    static final class Factory implements CursorFactory<HashTag> {
        @Override
        public Cursor<HashTag> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HashTagCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
