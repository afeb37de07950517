/*
 * Describes the BrandImage entity to ObjectBox. It holds the store name, the entity id, one
 * Property object per stored field, the cursor factory used for writes and the getter that reads
 * an object's id. Every Property is built against the shared __INSTANCE, and the interface methods
 * below only return these static constants, so the metadata is created once per class load.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BrandImage_ implements EntityInfo<BrandImage> {

    public static final String __DB_NAME = "BrandImage";
    /**
     * Numeric entity id that ties this class to its entry in the store's model; Brand_ uses 1 and
     * BrandUnionMerchant_ uses 43.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "BrandImage";
    public static final Class<BrandImage> __ENTITY_CLASS = BrandImage.class;
    public static final io.objectbox.internal.CursorFactory<BrandImage> __CURSOR_FACTORY = new BrandImageCursor.Factory();

    @Internal
    static final BrandImageIdGetter __ID_GETTER = new BrandImageIdGetter();

    @Internal
    static final class BrandImageIdGetter implements IdGetter<BrandImage> {
        public long getId(BrandImage object) {
            // Reads the field directly, which needs BrandImage.id to be visible within this
            // package.
            return object.id;
        }
    }

    /**
     * Must stay declared above the Property fields: static fields initialize top to bottom, so
     * moving it lower would hand each Property a null entity info.
     */
    public final static BrandImage_ __INSTANCE = new BrandImage_();

    public final static Property<BrandImage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id. Here
     * they differ (1 and 6), so the id cannot be derived from the order.
     */
    public final static Property<BrandImage> brandId = new Property<>(__INSTANCE, 1, 6, long.class, "brandId");
    public final static Property<BrandImage> BrandImageId = new Property<>(__INSTANCE, 2, 2, int.class, "BrandImageId");
    public final static Property<BrandImage> ImageTypeCode = new Property<>(__INSTANCE, 3, 3, String.class, "ImageTypeCode");
    public final static Property<BrandImage> BrandImage = new Property<>(__INSTANCE, 4, 4, String.class, "BrandImage");
    public final static Property<BrandImage> Position = new Property<>(__INSTANCE, 5, 5, int.class, "Position");

    public final static Property[] __ALL_PROPERTIES = {
            id,
            brandId,
            BrandImageId,
            ImageTypeCode,
            BrandImage,
            Position
    };

    public final static Property<BrandImage> __ID_PROPERTY = id;


    @SuppressWarnings("unchecked")
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<BrandImage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<BrandImage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BrandImage> getIdGetter() {
        return __ID_GETTER;
    }
}
