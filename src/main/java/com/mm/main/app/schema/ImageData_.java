/*
 * Describes the ImageData entity to ObjectBox through static fields that the EntityInfo methods
 * return: its names, its numeric entity id, seven Property descriptors, the id property, an id
 * getter and the cursor factory. ImageDataCursor reads each property's id from these descriptors
 * when it loads and is created through __CURSOR_FACTORY. Static fields initialise in text order,
 * and every Property is built with __INSTANCE. For that reason __INSTANCE must stay declared above
 * them; moved below, each Property would receive null as its entity.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ImageData".
 */
public final class ImageData_ implements EntityInfo<ImageData> {

    // Constants for Java entity

    public static final String __DB_NAME = "ImageData";

    public static final Class<ImageData> __ENTITY_CLASS = ImageData.class;

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "ImageData";

    public static final CursorFactory<ImageData> __CURSOR_FACTORY = new ImageDataCursor.Factory();

    @Internal
    static final ImageData_.ImageDataIdGetter __ID_GETTER = new ImageData_.ImageDataIdGetter();

    // Properties

    public static final ImageData_ __INSTANCE = new ImageData_();

    /**
     * Arguments are the owning entity, ordinal, property id, Java type and name. The extra true
     * and "id" mark this as the id property, which __ID_PROPERTY and getIdProperty hand out.
     */
    public final static Property<ImageData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<ImageData> ColorKey = new Property<>(__INSTANCE, 1, 2, String.class, "ColorKey");

    public final static Property<ImageData> ImageKey = new Property<>(__INSTANCE, 2, 3, String.class, "ImageKey");

    public final static Property<ImageData> StyleImageId = new Property<>(__INSTANCE, 3, 4, Integer.class, "StyleImageId");

    public final static Property<ImageData> Position = new Property<>(__INSTANCE, 4, 5, Integer.class, "Position");

    public final static Property<ImageData> isLocal = new Property<>(__INSTANCE, 5, 6, boolean.class, "isLocal");

    public final static Property<ImageData> styleId = new Property<>(__INSTANCE, 6, 7, long.class, "styleId");

    /**
     * Kept in ordinal order, 0 through 6, matching the second constructor argument of each
     * Property above.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            ColorKey,
            ImageKey,
            StyleImageId,
            Position,
            isLocal,
            styleId
    };

    public final static Property<ImageData> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ImageData> getEntityClass() {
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
    public IdGetter<ImageData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ImageData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class ImageDataIdGetter implements IdGetter<ImageData> {
        @Override
        public long getId(ImageData object) {
            // Reads the package-visible field directly, without calling a getter.
            return object.id;
        }
    }


}
