/*
 * Describes the CategoryPath entity to the ObjectBox store: its name, entity id 4, Java class, the
 * cursor factory that reads and writes it, an id getter, and one Property per stored field. The
 * EntityInfo methods only return these static fields. Static fields initialize in textual order,
 * so __INSTANCE exists before the Property objects that take it. The property array is built last,
 * after every Property it lists exists.
 */
package com.mm.main.app.schema;

import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CategoryPath".
 */
public final class CategoryPath_ implements io.objectbox.EntityInfo<CategoryPath> {

    public static final String __ENTITY_NAME = "CategoryPath";

    public static final String __DB_NAME = "CategoryPath";

    public static final int __ENTITY_ID = 4;

    public static final Class<CategoryPath> __ENTITY_CLASS = CategoryPath.class;

    public static final io.objectbox.internal.CursorFactory<CategoryPath> __CURSOR_FACTORY = new CategoryPathCursor.Factory();
    
    /**
     * Reads the id straight from the entity's id field; getIdGetter hands the store this one
     * shared instance.
     */
    @io.objectbox.annotation.apihint.Internal
    static final CategoryPathIdGetter __ID_GETTER = new CategoryPathIdGetter();

    public final static CategoryPath_ __INSTANCE = new CategoryPath_();

    /**
     * The arguments are the owning info, the ordinal (position in __ALL_PROPERTIES), the property
     * id, the Java type and the name; the trailing true and dbName mark id as the primary key.
     */
    public final static io.objectbox.Property<CategoryPath> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    
    public final static io.objectbox.Property<CategoryPath> CategoryId = new io.objectbox.Property<>(__INSTANCE, 1, 2, Integer.class, "CategoryId");
    
    public final static io.objectbox.Property<CategoryPath> CategoryName = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "CategoryName");
    
    public final static io.objectbox.Property<CategoryPath> Level = new io.objectbox.Property<>(__INSTANCE, 3, 4, Integer.class, "Level");
    
    public final static io.objectbox.Property<CategoryPath> ParentCategoryId = new io.objectbox.Property<>(__INSTANCE, 4, 5, Integer.class, "ParentCategoryId");
    
    public final static io.objectbox.Property<CategoryPath> CategoryNameInvariant = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "CategoryNameInvariant");
    
    public final static io.objectbox.Property<CategoryPath> styleId = new io.objectbox.Property<>(__INSTANCE, 6, 7, long.class, "styleId");

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CategoryPath> getEntityClass() {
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
    public io.objectbox.internal.CursorFactory<CategoryPath> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CategoryPath> getIdGetter() {
        return __ID_GETTER;
    }
    
    @io.objectbox.annotation.apihint.Internal
    static final class CategoryPathIdGetter implements IdGetter<CategoryPath> {
    
        @Override
        public long getId(CategoryPath object) {
            return object.id;
        }
    }

    /**
     * Must list the properties in ordinal order, 0 to 6; declared above the Property fields, it
     * would hold nulls.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
        id,
        CategoryId,
        CategoryName,
        Level,
        ParentCategoryId,
        CategoryNameInvariant,
        styleId    };

    public final static io.objectbox.Property<CategoryPath> __ID_PROPERTY = id;
    
}
