/*
 * Describes the CategoryPriorityList entity to the ObjectBox store: its name, entity id 5, Java
 * class, cursor factory, id getter and fourteen Property objects. CategoryPriorityListCursor reads
 * each Property's id to tag the values it writes, and its getId goes through __ID_GETTER. The
 * EntityInfo methods only return these static fields. Each call therefore gets the same shared
 * objects, including the same array from getAllProperties.
 */
package com.mm.main.app.schema;

import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CategoryPriorityList".
 */
public final class CategoryPriorityList_ implements io.objectbox.EntityInfo<CategoryPriorityList> {

    public static final String __ENTITY_NAME = "CategoryPriorityList";

    public static final String __DB_NAME = "CategoryPriorityList";

    public static final int __ENTITY_ID = 5;

    public static final Class<CategoryPriorityList> __ENTITY_CLASS = CategoryPriorityList.class;

    public static final io.objectbox.internal.CursorFactory<CategoryPriorityList> __CURSOR_FACTORY = new CategoryPriorityListCursor.Factory();
    
    /**
     * Reads the entity's package-private id field directly; the cursor shares this instance
     * through its own ID_GETTER field.
     */
    @io.objectbox.annotation.apihint.Internal
    static final CategoryPriorityListIdGetter __ID_GETTER = new CategoryPriorityListIdGetter();

    /**
     * Declared before the Property fields because each of them takes this instance; declared after
     * them, they would receive null.
     */
    public final static CategoryPriorityList_ __INSTANCE = new CategoryPriorityList_();

    /**
     * Arguments are owner, ordinal, property id, type and name. Ids here run 1 to 14, each one
     * above its ordinal, and the cursor writes them as the ids of stored values. The trailing true
     * and dbName mark id as the primary key.
     */
    public final static io.objectbox.Property<CategoryPriorityList> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    
    public final static io.objectbox.Property<CategoryPriorityList> CategoryId = new io.objectbox.Property<>(__INSTANCE, 1, 2, Integer.class, "CategoryId");
    
    public final static io.objectbox.Property<CategoryPriorityList> CategoryName = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "CategoryName");
    
    public final static io.objectbox.Property<CategoryPriorityList> CategoryNameInvariant = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "CategoryNameInvariant");
    
    public final static io.objectbox.Property<CategoryPriorityList> Level = new io.objectbox.Property<>(__INSTANCE, 4, 5, Integer.class, "Level");
    
    public final static io.objectbox.Property<CategoryPriorityList> ParentCategoryId = new io.objectbox.Property<>(__INSTANCE, 5, 6, Integer.class, "ParentCategoryId");
    
    /**
     * Priority, like the other Integer properties, can be missing from a stored record, because
     * the cursor gives null values property id 0.
     */
    public final static io.objectbox.Property<CategoryPriorityList> Priority = new io.objectbox.Property<>(__INSTANCE, 6, 7, Integer.class, "Priority");
    
    public final static io.objectbox.Property<CategoryPriorityList> CategoryCode = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "CategoryCode");
    
    public final static io.objectbox.Property<CategoryPriorityList> IsMerchCanSelect = new io.objectbox.Property<>(__INSTANCE, 8, 9, Integer.class, "IsMerchCanSelect");
    
    public final static io.objectbox.Property<CategoryPriorityList> CategoryImage = new io.objectbox.Property<>(__INSTANCE, 9, 10, String.class, "CategoryImage");
    
    public final static io.objectbox.Property<CategoryPriorityList> SkuCount = new io.objectbox.Property<>(__INSTANCE, 10, 11, Integer.class, "SkuCount");
    
    public final static io.objectbox.Property<CategoryPriorityList> StatusId = new io.objectbox.Property<>(__INSTANCE, 11, 12, Integer.class, "StatusId");
    
    public final static io.objectbox.Property<CategoryPriorityList> SizeGridImage = new io.objectbox.Property<>(__INSTANCE, 12, 13, String.class, "SizeGridImage");
    
    /**
     * Stored as a plain long, so unlike the Integer properties it is never skipped as null by the
     * cursor.
     */
    public final static io.objectbox.Property<CategoryPriorityList> styleId = new io.objectbox.Property<>(__INSTANCE, 13, 14, long.class, "styleId");

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CategoryPriorityList> getEntityClass() {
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
    public io.objectbox.internal.CursorFactory<CategoryPriorityList> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CategoryPriorityList> getIdGetter() {
        return __ID_GETTER;
    }
    
    @io.objectbox.annotation.apihint.Internal
    static final class CategoryPriorityListIdGetter implements IdGetter<CategoryPriorityList> {
    
        @Override
        public long getId(CategoryPriorityList object) {
            return object.id;
        }
    }

    /**
     * Entries follow the ordinals 0 to 13; the array is built after all Property fields, so none
     * of its entries is null.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
        id,
        CategoryId,
        CategoryName,
        CategoryNameInvariant,
        Level,
        ParentCategoryId,
        Priority,
        CategoryCode,
        IsMerchCanSelect,
        CategoryImage,
        SkuCount,
        StatusId,
        SizeGridImage,
        styleId    };

    /**
     * Same object as id; getIdProperty returns it to the store.
     */
    public final static io.objectbox.Property<CategoryPriorityList> __ID_PROPERTY = id;
    
}
