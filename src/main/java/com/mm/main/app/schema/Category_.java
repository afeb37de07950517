/*
 * Describes the Category entity to the ObjectBox store: its name, entity id 46, Java class, the
 * CategoryCursor factory, an id getter and sixteen Property objects, one per stored field. These
 * static Property fields can serve in query conditions, and the store reads them in bulk through
 * getAllProperties. Static fields initialize top to bottom. So __INSTANCE exists before the
 * properties that reference it, and __ALL_PROPERTIES is built only once every property is set.
 */
package com.mm.main.app.schema;

import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Category".
 */
public final class Category_ implements io.objectbox.EntityInfo<Category> {

    public static final String __ENTITY_NAME = "Category";

    public static final String __DB_NAME = "Category";

    public static final int __ENTITY_ID = 46;

    public static final Class<Category> __ENTITY_CLASS = Category.class;

    public static final io.objectbox.internal.CursorFactory<Category> __CURSOR_FACTORY = new CategoryCursor.Factory();
    
    /**
     * Returns the entity's id field; getIdGetter gives the store this single instance.
     */
    @io.objectbox.annotation.apihint.Internal
    static final CategoryIdGetter __ID_GETTER = new CategoryIdGetter();

    public final static Category_ __INSTANCE = new Category_();

    /**
     * Arguments: owner, ordinal, property id, Java type and name; the extra true and dbName mark
     * the primary key.
     */
    public final static io.objectbox.Property<Category> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    
    public final static io.objectbox.Property<Category> CategoryId = new io.objectbox.Property<>(__INSTANCE, 1, 2, Integer.class, "CategoryId");
    
    public final static io.objectbox.Property<Category> CategoryName = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "CategoryName");
    
    public final static io.objectbox.Property<Category> ParentCategoryId = new io.objectbox.Property<>(__INSTANCE, 3, 4, Integer.class, "ParentCategoryId");
    
    public final static io.objectbox.Property<Category> CategoryImage = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "CategoryImage");
    
    public final static io.objectbox.Property<Category> IsMerchCanSelect = new io.objectbox.Property<>(__INSTANCE, 5, 6, Integer.class, "IsMerchCanSelect");
    
    public final static io.objectbox.Property<Category> Priority = new io.objectbox.Property<>(__INSTANCE, 6, 7, Integer.class, "Priority");
    
    public final static io.objectbox.Property<Category> SkuCount = new io.objectbox.Property<>(__INSTANCE, 7, 8, Integer.class, "SkuCount");
    
    public final static io.objectbox.Property<Category> StatusId = new io.objectbox.Property<>(__INSTANCE, 8, 9, Integer.class, "StatusId");
    
    public final static io.objectbox.Property<Category> CategoryNameInvariant = new io.objectbox.Property<>(__INSTANCE, 9, 10, String.class, "CategoryNameInvariant");
    
    /**
     * A primitive boolean, so it always has a value, false by default. The Integer flags such as
     * IsFemale and IsMale, in contrast, may be null.
     */
    public final static io.objectbox.Property<Category> isSelected = new io.objectbox.Property<>(__INSTANCE, 10, 11, boolean.class, "isSelected");
    
    public final static io.objectbox.Property<Category> FeaturedImage = new io.objectbox.Property<>(__INSTANCE, 11, 12, String.class, "FeaturedImage");
    
    public final static io.objectbox.Property<Category> IsFemale = new io.objectbox.Property<>(__INSTANCE, 12, 13, Integer.class, "IsFemale");
    
    public final static io.objectbox.Property<Category> IsMale = new io.objectbox.Property<>(__INSTANCE, 13, 14, Integer.class, "IsMale");
    
    public final static io.objectbox.Property<Category> impressionKey = new io.objectbox.Property<>(__INSTANCE, 14, 15, String.class, "impressionKey");
    
    /**
     * Ordinal 15 but property id 17. The two numbers are independent: the ordinal follows the
     * array position, while the id is what cursors tag stored values with, as
     * CategoryPriorityListCursor does.
     */
    public final static io.objectbox.Property<Category> isShow = new io.objectbox.Property<>(__INSTANCE, 15, 17, int.class, "isShow");

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Category> getEntityClass() {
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
    public io.objectbox.internal.CursorFactory<Category> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Category> getIdGetter() {
        return __ID_GETTER;
    }
    
    @io.objectbox.annotation.apihint.Internal
    static final class CategoryIdGetter implements IdGetter<Category> {
    
        @Override
        public long getId(Category object) {
            return object.id;
        }
    }

    /**
     * Order must match the ordinals 0 to 15; isShow sits last at ordinal 15 even though its id is
     * 17.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
        id,
        CategoryId,
        CategoryName,
        ParentCategoryId,
        CategoryImage,
        IsMerchCanSelect,
        Priority,
        SkuCount,
        StatusId,
        CategoryNameInvariant,
        isSelected,
        FeaturedImage,
        IsFemale,
        IsMale,
        impressionKey,
        isShow    };

    /**
     * Points to id, the property marked as primary key.
     */
    public final static io.objectbox.Property<Category> __ID_PROPERTY = id;
    
}
