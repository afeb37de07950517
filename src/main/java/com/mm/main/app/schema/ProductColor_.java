/*
 * Describes the persisted ProductColor entity to ObjectBox. It holds one shared instance, eleven
 * Property descriptors usable in QueryBuilder conditions, and the entity's id, names, class,
 * cursor factory and id getter. Each EntityInfo method returns one of these static constants, so
 * every caller sees the same objects. The property ids and the entity id must stay in step with
 * the store's model, because cursors and queries address columns by them.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ProductColor". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ProductColor_ implements EntityInfo<ProductColor> {
// @formatter:off
    public static final ProductColor_ __INSTANCE = new ProductColor_();

    /**
     * The arguments are the owner, the ordinal (its position in __ALL_PROPERTIES), the property
     * id, the Java type, the name, an id flag and the database name. Only this property passes
     * true, which marks it as the primary key.
     */
    public static final Property<ProductColor> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Boxed Integer and String types let a column be absent, while long.class properties such as
     * id and styleId always carry a value.
     */
    public static final Property<ProductColor> ColorId = new Property<>(__INSTANCE, 1, 2, Integer.class, "ColorId");
    public static final Property<ProductColor> ColorKey = new Property<>(__INSTANCE, 2, 3, String.class, "ColorKey");
    public static final Property<ProductColor> ColorName = new Property<>(__INSTANCE, 3, 4, String.class, "ColorName");
    public static final Property<ProductColor> ColorImage = new Property<>(__INSTANCE, 4, 5, String.class, "ColorImage");
    public static final Property<ProductColor> ColorNameInvariant = new Property<>(__INSTANCE, 5, 6, String.class, "ColorNameInvariant");
    public static final Property<ProductColor> ColorCultureId = new Property<>(__INSTANCE, 6, 7, String.class, "ColorCultureId");
    public static final Property<ProductColor> CultureCode = new Property<>(__INSTANCE, 7, 8, String.class, "CultureCode");
    public static final Property<ProductColor> ColorCode = new Property<>(__INSTANCE, 8, 9, String.class, "ColorCode");
    public static final Property<ProductColor> SkuColor = new Property<>(__INSTANCE, 9, 10, String.class, "SkuColor");
    public static final Property<ProductColor> styleId = new Property<>(__INSTANCE, 10, 11, long.class, "styleId");
// @formatter:on

    public static final Property[] __ALL_PROPERTIES = {
        id,
        ColorId,
        ColorKey,
        ColorName,
        ColorImage,
        ColorNameInvariant,
        ColorCultureId,
        CultureCode,
        ColorCode,
        SkuColor,
        styleId
    };

    public static final Property<ProductColor> __ID_PROPERTY = id;

    /**
     * ObjectBox uses this number to identify the entity type. It is 30 here and 31 for
     * ProductSize, so each entity keeps its own number.
     */
    public static final int __ENTITY_ID = 30;
    public static final String __ENTITY_NAME = "ProductColor";
    public static final String __DB_NAME = "ProductColor";
    public static final Class<ProductColor> __ENTITY_CLASS = ProductColor.class;
    public static final CursorFactory<ProductColor> __CURSOR_FACTORY = new ProductColorCursor.Factory();
    @Internal
    static final ProductColorIdGetter __ID_GETTER = new ProductColorIdGetter();

    /**
     * Reads the id field directly, so it returns 0 for an object whose id was never set.
     */
    @Internal
    static final class ProductColorIdGetter implements IdGetter<ProductColor> {
        public long getId(ProductColor object) {
            return object.id;
        }
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ProductColor> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<ProductColor> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ProductColor> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // descriptor list for everyone.
        return __ALL_PROPERTIES;
    }

}
