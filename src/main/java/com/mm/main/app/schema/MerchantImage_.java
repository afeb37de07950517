/*
 * Describes the MerchantImage entity to ObjectBox: its names, entity ID, a Property object for
 * each stored field, the ID property, how to read an object's ID and which cursor factory writes
 * it. The interface methods just return the static constants, so the store and any queries share
 * one set of metadata objects. MerchantImageCursor takes its property IDs from the Property fields
 * here, and the merchant link appears only as the plain merchantId property.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MerchantImage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MerchantImage_ implements EntityInfo<MerchantImage> {

    public static final String __DB_NAME = "MerchantImage";

    public static final int __ENTITY_ID = 37;

    public static final String __ENTITY_NAME = "MerchantImage";

    public static final Class<MerchantImage> __ENTITY_CLASS = MerchantImage.class;


    public static final CursorFactory<MerchantImage> __CURSOR_FACTORY = new MerchantImageCursor.Factory();
    @Internal
    static final MerchantImageIdGetter __ID_GETTER = new MerchantImageIdGetter();

    /**
     * Must stay declared before the Property fields, which pass it to their constructors; static
     * initializers run in text order, so moving it below them would hand them null.
     */
    public static final MerchantImage_ __INSTANCE = new MerchantImage_();

    /**
     * The arguments are owner, position, property ID, type and name, and the trailing true marks
     * id as the ID property. The property IDs don't all follow position: id has 8 and
     * impressionKey has 9.
     */
    public static final Property<MerchantImage> id = new Property<>(__INSTANCE, 0, 8, long.class, "id", true, "id");

    public static final Property<MerchantImage> MerchantImageId = new Property<>(__INSTANCE, 1, 2, Integer.class, "MerchantImageId");

    public static final Property<MerchantImage> ImageTypeCode = new Property<>(__INSTANCE, 2, 3, String.class, "ImageTypeCode");

    public static final Property<MerchantImage> MerchantImage = new Property<>(__INSTANCE, 3, 4, String.class, "MerchantImage");

    public static final Property<MerchantImage> Link = new Property<>(__INSTANCE, 4, 5, String.class, "Link");

    public static final Property<MerchantImage> Position = new Property<>(__INSTANCE, 5, 6, Integer.class, "Position");

    public static final Property<MerchantImage> merchantId = new Property<>(__INSTANCE, 6, 7, long.class, "merchantId");

    public static final Property<MerchantImage> impressionKey = new Property<>(__INSTANCE, 7, 9, String.class, "impressionKey");

    /**
     * Listed in position order from 0 to 7, matching the second constructor argument of each
     * Property.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id,
            MerchantImageId,
            ImageTypeCode,
            MerchantImage,
            Link,
            Position,
            merchantId,
            impressionKey
    };

    public static final Property<MerchantImage> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<MerchantImage> getEntityClass() {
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
    public IdGetter<MerchantImage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MerchantImage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the package-private id field directly, which holds 0 until a put writes the assigned
     * ID back.
     */
    @Internal
    static final class MerchantImageIdGetter implements IdGetter<MerchantImage> {
        @Override
        public long getId(MerchantImage object) {
            return object.id;
        }
    }

}
