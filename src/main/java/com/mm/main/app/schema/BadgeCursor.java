/*
 * Writes Badge objects into ObjectBox. The nested Factory creates one cursor per transaction, and
 * put sends the string properties, then the integer properties with the id, to the native store,
 * writing the assigned id back onto the entity. Property ids come from Badge_, so both classes
 * must agree on the property numbering.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BadgeCursor extends Cursor<Badge> {
    @Internal
    static final class Factory implements CursorFactory<Badge> {
        @Override
        public Cursor<Badge> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BadgeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Reads the id field directly via Badge_'s getter.
     */
    private static final Badge_.BadgeIdGetter ID_GETTER = Badge_.__ID_GETTER;

    /**
     * Property ids are copied from Badge_ once, when the class loads, and reused on every put.
     */
    private static final int __ID_BadgeId = Badge_.BadgeId.id;
    private static final int __ID_BadgeNameInvariant = Badge_.BadgeNameInvariant.id;
    private static final int __ID_BadgeCode = Badge_.BadgeCode.id;
    private static final int __ID_BadgeCultureId = Badge_.BadgeCultureId.id;
    private static final int __ID_CultureCode = Badge_.CultureCode.id;
    private static final int __ID_BadgeName = Badge_.BadgeName.id;

    public BadgeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Badge_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Badge entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its ObjectBox.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Badge entity) {
        // Each nullable property is paired with its id, or with 0 when the value is null, so the
        // collect call skips that slot instead of storing null.
        String BadgeNameInvariant = entity.getBadgeNameInvariant();
        int __id2 = BadgeNameInvariant != null ? __ID_BadgeNameInvariant : 0;
        String BadgeCode = entity.getBadgeCode();
        int __id3 = BadgeCode != null ? __ID_BadgeCode : 0;
        String CultureCode = entity.getCultureCode();
        int __id6 = CultureCode != null ? __ID_CultureCode : 0;
        String BadgeName = entity.getBadgeName();
        int __id7 = BadgeName != null ? __ID_BadgeName : 0;

        // first put: string properties
        collect400000(cursor, 0, 1, __id2, BadgeNameInvariant,
                __id3, BadgeCode, __id6, CultureCode, __id7, BadgeName);

        // Integer properties are unboxed only when non-null; a null slot passes id 0 and value 0.
        Integer BadgeId = entity.getBadgeId();
        int __id = BadgeId != null ? __ID_BadgeId : 0;
        Integer BadgeCultureId = entity.getBadgeCultureId();
        int __id5 = BadgeCultureId != null ? __ID_BadgeCultureId : 0;

        // completing put: integer properties, assigns the ID
        long __assignedId = collect004000(cursor, entity.id, 2,
                __id, __id != 0 ? BadgeId : 0,
                __id5, __id5 != 0 ? BadgeCultureId : 0,
                0, 0,
                0, 0);

        // Storing the id back means a later put of the same object updates its record instead of
        // inserting a new one; ObjectBox treats an id of 0 as a new object.
        entity.id = __assignedId;
        return __assignedId;
    }

}
