package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HashTag". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HashTag_ implements EntityInfo<HashTag> {

    /** @generated */
    public static final int __ENTITY_ID = 52;

    /** @generated */
    public static final String __ENTITY_NAME = "HashTag";

    /** @generated */
    public static final String __DB_NAME = "HashTag";

    /** @generated */
    public static final Class<HashTag> __ENTITY_CLASS = HashTag.class;

    /** @generated */
    public static final CursorFactory<HashTag> __CURSOR_FACTORY = new HashTagCursor.Factory();

    @Internal
    static final HashTagIdGetter __ID_GETTER = new HashTagIdGetter();

    /** @generated */
    public final static HashTag_ __INSTANCE = new HashTag_();

    /** @generated */
    public final static Property<HashTag> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /** @generated */
    public final static Property<HashTag> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");

    /** @generated */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        text
    };

    /** @generated */
    public final static Property<HashTag> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<HashTag> getEntityClass() {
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
    public IdGetter<HashTag> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HashTag> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class HashTagIdGetter implements IdGetter<HashTag> {
        @Override
        public long getId(HashTag object) {
            return object.id;
        }
    }
}
