/*
 * Writes a ProductColor into ObjectBox through three native collect calls. put sends the eight
 * string fields in two batches of four. It then sends the style key and color id in a closing
 * batch that also passes entity.id with flag 2, and the key this returns is copied into entity.id.
 * Property ids come from ProductColor_ and are cached in static fields; the nested Factory creates
 * one cursor per transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ProductColorCursor extends Cursor<ProductColor> {
    private final static ProductColor_.ProductColorIdGetter ID_GETTER = ProductColor_.__ID_GETTER;

    private final static int __ID_ColorId = ProductColor_.ColorId.id;
    private final static int __ID_ColorKey = ProductColor_.ColorKey.id;
    private final static int __ID_ColorName = ProductColor_.ColorName.id;
    private final static int __ID_ColorImage = ProductColor_.ColorImage.id;
    private final static int __ID_ColorNameInvariant = ProductColor_.ColorNameInvariant.id;
    private final static int __ID_ColorCultureId = ProductColor_.ColorCultureId.id;
    private final static int __ID_CultureCode = ProductColor_.CultureCode.id;
    private final static int __ID_ColorCode = ProductColor_.ColorCode.id;
    private final static int __ID_SkuColor = ProductColor_.SkuColor.id;
    private final static int __ID_styleId = ProductColor_.styleId.id;

    public ProductColorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductColor_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProductColor entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string is sent with id 0, the same id the padding slots use, so nothing is stored for
     * it.
     */
    @Override
    public final long put(ProductColor entity) {
        String ColorKey = entity.getColorKey();
        int __id2 = ColorKey != null ? __ID_ColorKey : 0;
        String ColorName = entity.getColorName();
        int __id3 = ColorName != null ? __ID_ColorName : 0;
        String ColorImage = entity.getColorImage();
        int __id6 = ColorImage != null ? __ID_ColorImage : 0;
        String ColorNameInvariant = entity.getColorNameInvariant();
        int __id7 = ColorNameInvariant != null ? __ID_ColorNameInvariant : 0;

        // Flag 1 opens the record; the next batch passes 0 to continue it, so this call has to
        // come first.
        collect400000(this.cursor, 0, 1,
                __id2, ColorKey,
                __id3, ColorName,
                __id6, ColorImage,
                __id7, ColorNameInvariant);

        String ColorCultureId = entity.getColorCultureId();
        int __id8 = ColorCultureId != null ? __ID_ColorCultureId : 0;
        String CultureCode = entity.getCultureCode();
        int __id9 = CultureCode != null ? __ID_CultureCode : 0;
        String ColorCode = entity.getColorCode();
        int __id10 = ColorCode != null ? __ID_ColorCode : 0;
        String SkuColor = entity.getSkuColor();
        int __id11 = SkuColor != null ? __ID_SkuColor : 0;


        collect400000(this.cursor, 0, 0,
                __id8, ColorCultureId,
                __id9, CultureCode,
                __id10, ColorCode,
                __id11, SkuColor
        );

        // ColorId is nullable; it gets the id-0 treatment, and intValue is reached only when it is
        // non-null.
        Integer ColorId = entity.getColorId();
        int __id1 = ColorId != null ? __ID_ColorId : 0;


        // styleId is a primitive and is written on every put; the two trailing zero pairs fill
        // unused slots. Flag 2 with entity.id completes the record, so a 0 id gets a new key and a
        // non-zero id replaces that record.
        long __assignedPk = collect004000(this.cursor, entity.id, 2,
                __ID_styleId, entity.getStyleId(),
                __id1, __id1 != 0 ? ColorId.intValue() : 0,
                0, 0,
                0, 0
        );

        // Written back so a later put of the same object updates its record instead of adding one.
        entity.id = __assignedPk;

        return __assignedPk;
    }

    @Internal
    static final class Factory implements CursorFactory<ProductColor> {
        @Override
        public Cursor<ProductColor> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProductColorCursor(tx, cursor, boxStore);
        }
    }
}
