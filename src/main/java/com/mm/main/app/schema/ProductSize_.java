/*
 * Describes the ProductSize entity to ObjectBox: a single shared instance, five Property
 * descriptors for QueryBuilder and column lookup, and the entity's id, names, class, cursor
 * factory and id getter. ProductSizeCursor copies its column ids from these properties, so
 * changing an id here changes what put writes. Every EntityInfo method returns one of the static
 * constants.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ProductSize". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ProductSize_ implements EntityInfo<ProductSize> {
// @formatter:off
    public static final ProductSize_ __INSTANCE = new ProductSize_();

    public static final Property<ProductSize> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The ordinal gives the position in __ALL_PROPERTIES and the third argument is the column id,
     * so SizeId is ordinal 1 and column 2.
     */
    public static final Property<ProductSize> SizeId = new Property<>(__INSTANCE, 1, 2, Integer.class, "SizeId");
    public static final Property<ProductSize> SizeName = new Property<>(__INSTANCE, 2, 3, String.class, "SizeName");
    public static final Property<ProductSize> SizeGroupName = new Property<>(__INSTANCE, 3, 4, String.class, "SizeGroupName");
    public static final Property<ProductSize> styleId = new Property<>(__INSTANCE, 4, 5, long.class, "styleId");
// @formatter:on

    public static final Property[] __ALL_PROPERTIES = {
        id,
        SizeId,
        SizeName,
        SizeGroupName,
        styleId
    };

    public static final Property<ProductSize> __ID_PROPERTY = id;

    /**
     * Entity type number 31. It differs from ProductColor's 30 because each entity needs its own
     * number.
     */
    public static final int __ENTITY_ID = 31;
    public static final String __ENTITY_NAME = "ProductSize";
    public static final String __DB_NAME = "ProductSize";
    public static final Class<ProductSize> __ENTITY_CLASS = ProductSize.class;
    /**
     * Uses ProductSizeCursor.Factory, so every cursor for this entity is a ProductSizeCursor.
     */
    public static final CursorFactory<ProductSize> __CURSOR_FACTORY = new ProductSizeCursor.Factory();
    @Internal
    static final ProductSizeIdGetter __ID_GETTER = new ProductSizeIdGetter();

    @Internal
    static final class ProductSizeIdGetter implements IdGetter<ProductSize> {
        /**
         * Reads the field directly, so it returns 0 until put writes back an assigned id.
         */
        public long getId(ProductSize object) {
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
    public Class<ProductSize> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<ProductSize> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ProductSize> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

}
