/*
 * Describes the CategoryList entity to ObjectBox: its names, model id, properties and id property,
 * plus the cursor factory and id getter the store uses. CategoryListCursor takes its property ids
 * from the Property fields here.
 */
package com.mm.main.app.schema;

import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CategoryList".
 */
public final class CategoryList_ implements io.objectbox.EntityInfo<CategoryList> {

    public static final String __ENTITY_NAME = "CategoryList";

    public static final String __DB_NAME = "CategoryList";

    public static final int __ENTITY_ID = 3;

    public static final Class<CategoryList> __ENTITY_CLASS = CategoryList.class;

    public static final io.objectbox.internal.CursorFactory<CategoryList> __CURSOR_FACTORY = new CategoryListCursor.Factory();

    @io.objectbox.annotation.apihint.Internal
    static final CategoryListIdGetter __ID_GETTER = new CategoryListIdGetter();

    /**
     * Declared before the Property fields because each of them is built with __INSTANCE. Static
     * fields initialise in order, so moving this below them would hand them null.
     */
    public final static CategoryList_ __INSTANCE = new CategoryList_();

    /**
     * The arguments are the owning entity, the ordinal, the property id, the Java type and the
     * name. The trailing true and "id" mark this as the id property.
     */
    public final static io.objectbox.Property<CategoryList> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<CategoryList> Priority = new io.objectbox.Property<>(__INSTANCE, 1, 2, Integer.class, "Priority");

    public final static io.objectbox.Property<CategoryList> styleId = new io.objectbox.Property<>(__INSTANCE, 2, 3, long.class, "styleId");

    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
        id,
        Priority,
        styleId
    };

    public final static io.objectbox.Property<CategoryList> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CategoryList> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.CursorFactory<CategoryList> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CategoryList> getIdGetter() {
        return __ID_GETTER;
    }

    @io.objectbox.annotation.apihint.Internal
    static final class CategoryListIdGetter implements IdGetter<CategoryList> {
        @Override
        public long getId(CategoryList object) {
            // Reads the field directly, so CategoryList's id must stay visible within this
            // package.
            return object.id;
        }
    }
}
