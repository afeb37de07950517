/*
 * ObjectBox cursor that writes Color objects into the store. put reads every property except the
 * key, passes each one with its property id from Color_, and spreads the values over native
 * collect calls that must run in order within one transaction. The first call opens the record,
 * and the last closes it and returns the key, which put copies back into the object. Factory lets
 * the store create such a cursor for a given transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ColorCursor extends Cursor<Color> {
    private static final Color_.ColorIdGetter ID_GETTER = Color_.__ID_GETTER;

    private static final int __ID_ColorId = Color_.ColorId.id;
    private static final int __ID_ColorNameInvariant = Color_.ColorNameInvariant.id;
    private static final int __ID_ColorCode = Color_.ColorCode.id;
    private static final int __ID_HexCode = Color_.HexCode.id;
    private static final int __ID_ColorCultureId = Color_.ColorCultureId.id;
    private static final int __ID_CultureCode = Color_.CultureCode.id;
    private static final int __ID_ColorName = Color_.ColorName.id;
    private static final int __ID_ColorImage = Color_.ColorImage.id;

    @Internal
    static final class Factory implements CursorFactory<Color> {
        @Override
        public Cursor<Color> createCursor(Transaction tx,
                                                        long cursorHandle,
                                                        BoxStore boxStoreForEntities) {
            return new ColorCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ColorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Color_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Color entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Color entity) {
        String ColorNameInvariant = entity.getColorNameInvariant();
        // A null value is sent with property id 0, so the store writes nothing for it; a non-null
        // value goes out with its real id from Color_.
        int __id2 = ColorNameInvariant != null ? __ID_ColorNameInvariant : 0;
        String ColorCode = entity.getColorCode();
        int __id3 = ColorCode != null ? __ID_ColorCode : 0;
        String HexCode = entity.getHexCode();
        int __id4 = HexCode != null ? __ID_HexCode : 0;
        String CultureCode = entity.getCultureCode();
        int __id7 = CultureCode != null ? __ID_CultureCode : 0;

        // PUT_FLAG_FIRST opens the record. The id argument is 0 because the key is supplied only
        // with the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, ColorNameInvariant, __id3, ColorCode, __id4, HexCode, __id7, CultureCode);

        String ColorName = entity.getColorName();
        int __id8 = ColorName != null ? __ID_ColorName : 0;
        String ColorImage = entity.getColorImage();
        int __id9 = ColorImage != null ? __ID_ColorImage : 0;

        Integer ColorId = entity.getColorId();
        int __id1 = ColorId != null ? __ID_ColorId : 0;
        Integer ColorCultureId = entity.getColorCultureId();
        int __id6 = ColorCultureId != null ? __ID_ColorCultureId : 0;

        // Closes the record. ColorName and ColorImage fill string slots, the two Integer values
        // are unboxed only when present, and unused slots get 0 or null. Example: a null ColorId
        // gives __id1 0 and value 0, so no ColorId is written.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id8, ColorName, __id9, ColorImage, 0, null, 0, null,
                __id1, __id1 != 0 ? ColorId : 0, __id6, __id6 != 0 ? ColorCultureId : 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
