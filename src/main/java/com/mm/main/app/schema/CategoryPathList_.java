/*
 * Describes the CategoryPathList entity to ObjectBox: its names, model id, the Property objects
 * for its eight fields, which of them is the id, and the factory and id getter the store needs.
 * CategoryPathListCursor takes its property ids from these Property fields when it writes.
 */
package com.mm.main.app.schema;

import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CategoryPathList".
 */
public final class CategoryPathList_ implements io.objectbox.EntityInfo<CategoryPathList> {

    public static final String __ENTITY_NAME = "CategoryPathList";

    public static final String __DB_NAME = "CategoryPathList";

    public static final int __ENTITY_ID = 38;

    public static final Class<CategoryPathList> __ENTITY_CLASS = CategoryPathList.class;

    public static final io.objectbox.internal.CursorFactory<CategoryPathList> __CURSOR_FACTORY = new CategoryPathListCursor.Factory();

    @io.objectbox.annotation.apihint.Internal
    static final CategoryPathListIdGetter __ID_GETTER = new CategoryPathListIdGetter();

    /**
     * Must be declared before the Property fields, each of which is built with __INSTANCE. Static
     * fields initialise in order, so moving it down would hand them null.
     */
    public final static CategoryPathList_ __INSTANCE = new CategoryPathList_();

    /**
     * The arguments are the owning entity, the ordinal, the property id, the Java type and the
     * name; the final true and "id" mark the id property. Ordinals run 0 to 7 and ids 1 to 8
     * across the fields below.
     */
    public final static io.objectbox.Property<CategoryPathList> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Its property id, 2, is the one CategoryPathListCursor pairs with categoryListId in put.
     */
    public final static io.objectbox.Property<CategoryPathList> categoryListId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "categoryListId");

    public final static io.objectbox.Property<CategoryPathList> CategoryId = new io.objectbox.Property<>(__INSTANCE, 2, 3, Integer.class, "CategoryId");

    public final static io.objectbox.Property<CategoryPathList> CategoryName = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "CategoryName");

    public final static io.objectbox.Property<CategoryPathList> CategoryNameInvariant = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "CategoryNameInvariant");

    public final static io.objectbox.Property<CategoryPathList> Level = new io.objectbox.Property<>(__INSTANCE, 5, 6, Integer.class, "Level");

    public final static io.objectbox.Property<CategoryPathList> ParentCategoryId = new io.objectbox.Property<>(__INSTANCE, 6, 7, Integer.class, "ParentCategoryId");

    public final static io.objectbox.Property<CategoryPathList> Priority = new io.objectbox.Property<>(__INSTANCE, 7, 8, Integer.class, "Priority");

    /**
     * Listed in ordinal order, so each Property's position in the array equals its ordinal.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
        id,
        categoryListId,
        CategoryId,
        CategoryName,
        CategoryNameInvariant,
        Level,
        ParentCategoryId,
        Priority
    };

    public final static io.objectbox.Property<CategoryPathList> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CategoryPathList> getEntityClass() {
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
    public io.objectbox.internal.CursorFactory<CategoryPathList> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CategoryPathList> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the package-private field directly, so CategoryPathList must keep id visible within
     * this package for this to compile.
     */
    @io.objectbox.annotation.apihint.Internal
    static final class CategoryPathListIdGetter implements IdGetter<CategoryPathList> {
        @Override
        public long getId(CategoryPathList object) {
            return object.id;
        }
    }
}
