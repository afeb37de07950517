/*
 * ObjectBox metadata for Color: the database and entity names, the entity id, one Property per
 * stored field, and the id getter and cursor factory the store uses to read keys and open cursors.
 * ColorCursor reads each Property's id to label the values it writes, so these ids must match the
 * ones used in put.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Color_ implements EntityInfo<Color> {
    public static final String __DB_NAME = "Color";

    public static final int __ENTITY_ID = 53;

    public static final String __ENTITY_NAME = "Color";

    public static final Class<Color> __ENTITY_CLASS = Color.class;

    public static final CursorFactory<Color> __CURSOR_FACTORY = new ColorCursor.Factory();

    @Internal
    static final ColorIdGetter __ID_GETTER = new ColorIdGetter();

    /**
     * Must come before the Property fields. Static fields initialize in text order, and each
     * Property takes __INSTANCE, which would still be null if it were declared later.
     */
    public final static Color_ __INSTANCE = new Color_();

    /**
     * The arguments are the owning info, position, property id, Java type and name. This property
     * is also flagged as the id and given its database name.
     */
    public static final Property<Color> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<Color> ColorId = new Property<>(__INSTANCE, 1, 2, Integer.class, "ColorId");

    public static final Property<Color> ColorNameInvariant = new Property<>(__INSTANCE, 2, 3, String.class, "ColorNameInvariant");

    public static final Property<Color> ColorCode = new Property<>(__INSTANCE, 3, 4, String.class, "ColorCode");

    public static final Property<Color> HexCode = new Property<>(__INSTANCE, 4, 5, String.class, "HexCode");

    public static final Property<Color> ColorCultureId = new Property<>(__INSTANCE, 5, 6, Integer.class, "ColorCultureId");

    public static final Property<Color> CultureCode = new Property<>(__INSTANCE, 6, 7, String.class, "CultureCode");

    public static final Property<Color> ColorName = new Property<>(__INSTANCE, 7, 8, String.class, "ColorName");

    public static final Property<Color> ColorImage = new Property<>(__INSTANCE, 8, 9, String.class, "ColorImage");

    /**
     * Lists the properties in position order, matching the second argument of each Property.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id,
            ColorId,
            ColorNameInvariant,
            ColorCode,
            HexCode,
            ColorCultureId,
            CultureCode,
            ColorName,
            ColorImage
    };

    public static final Property<Color> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Color> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Color> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Color> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class ColorIdGetter implements IdGetter<Color> {
        /**
         * Reads the package-private id field directly, so this getter must stay in Color's
         * package.
         */
        @Override
        public long getId(Color entity) {
            return entity.id;
        }
    }
}
