/*
 * Writes CategoryPriorityList objects into the store inside an ObjectBox transaction.
 * CategoryPriorityList_ supplies the property ids cached in the static fields, the id getter, and
 * the Factory that builds this cursor for each native cursor handle. put splits one entity across
 * three native collect calls, opened by the first and completed by the last. It then writes the
 * resulting id back into the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Transaction-bound reader and writer for {@link CategoryPriorityList} objects.
*/
public final class CategoryPriorityListCursor extends Cursor<CategoryPriorityList> {
    
    // Unique IDs of properties: used when putting/creating.
    private static final int __ID_CategoryId = CategoryPriorityList_.CategoryId.id;
    private static final int __ID_CategoryName = CategoryPriorityList_.CategoryName.id;
    private static final int __ID_CategoryNameInvariant = CategoryPriorityList_.CategoryNameInvariant.id;
    private static final int __ID_Level = CategoryPriorityList_.Level.id;
    private static final int __ID_ParentCategoryId = CategoryPriorityList_.ParentCategoryId.id;
    private static final int __ID_Priority = CategoryPriorityList_.Priority.id;
    private static final int __ID_CategoryCode = CategoryPriorityList_.CategoryCode.id;
    private static final int __ID_IsMerchCanSelect = CategoryPriorityList_.IsMerchCanSelect.id;
    private static final int __ID_CategoryImage = CategoryPriorityList_.CategoryImage.id;
    private static final int __ID_SkuCount = CategoryPriorityList_.SkuCount.id;
    private static final int __ID_StatusId = CategoryPriorityList_.StatusId.id;
    private static final int __ID_SizeGridImage = CategoryPriorityList_.SizeGridImage.id;
    private static final int __ID_styleId = CategoryPriorityList_.styleId.id;

    public CategoryPriorityListCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryPriorityList_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to the shared id getter, which returns the entity's id field.
     */
    @Override
    public final long getId(CategoryPriorityList object) {
        return ID_GETTER.getId(object);
    }

    private static final CategoryPriorityList_.CategoryPriorityListIdGetter ID_GETTER = CategoryPriorityList_.__ID_GETTER;
    

    /**
    * @see Cursor#put(Object)
    */
    @Override
    public final long put(CategoryPriorityList entity) {
        // Each string is paired with its property id, or 0 when it is null, so a null string is
        // skipped instead of being stored.
        String categoryName = entity.getCategoryName();
        int __id2 = categoryName != null ? __ID_CategoryName : 0;
        String categoryNameInvariant = entity.getCategoryNameInvariant();
        int __id3 = categoryNameInvariant != null ? __ID_CategoryNameInvariant : 0;
        String categoryCode = entity.CategoryCode;
        int __id4 = categoryCode != null ? __ID_CategoryCode : 0;
        String categoryImage = entity.CategoryImage;
        int __id5 = categoryImage != null ? __ID_CategoryImage : 0;
        // First call: flag 1 opens the put, with key 0 because the real id is only given on the
        // last call; it carries the four strings gathered above.
        collect400000(cursor, 0L, 1,
                __id2, categoryName, __id3, categoryNameInvariant, __id4, categoryCode, __id5, categoryImage);
        String sizeGridImage = entity.SizeGridImage;
        int __id6 = sizeGridImage != null ? __ID_SizeGridImage : 0;

        // Null Integer properties are written with property id 0 so they stay unset.
        Integer categoryId = entity.getCategoryId();
        int __id1 = categoryId != null ? __ID_CategoryId : 0;
        Integer level = entity.getLevel();
        int __id7 = level != null ? __ID_Level : 0;
        Integer parentCategoryId = entity.getParentCategoryId();
        int __id8 = parentCategoryId != null ? __ID_ParentCategoryId : 0;
        Integer priority = entity.getPriority();
        int __id9 = priority != null ? __ID_Priority : 0;
        Integer isMerchCanSelect = entity.IsMerchCanSelect;
        int __id10 = isMerchCanSelect != null ? __ID_IsMerchCanSelect : 0;
        
        // Middle call with flag 0: the fifth string, styleId, and the five Integers gathered
        // above. Slots it does not need get id 0 and dummy values.
        collect313311(cursor, 0, 0,
                __id6, sizeGridImage, 0, null, 0, null, 0, null, __ID_styleId, entity.getStyleId(),
                __id1, __id1 != 0 ? categoryId.intValue() : 0L, __id7, __id7 != 0 ? level.intValue() : 0L,
                __id8, __id8 != 0 ? parentCategoryId.intValue() : 0, __id9, __id9 != 0 ? priority.intValue() : 0,
                __id10, __id10 != 0 ? isMerchCanSelect.intValue() : 0, 0, 0.0F, 0, 0.0);

        Integer skuCount = entity.SkuCount;
        int __id11 = skuCount != null ? __ID_SkuCount : 0;
        Integer statusId = entity.StatusId;
        int __id12 = statusId != null ? __ID_StatusId : 0;
        
        // Closing call with flag 2 and the entity's current id. An id of 0 makes the store assign
        // a new one, and any other id replaces that record. SkuCount and StatusId are the last
        // values written.
        long __assignedId = collect004000(cursor, entity.getId(), 2,
                __id11, __id11 != 0 ? skuCount.intValue() : 0L, __id12, __id12 != 0 ? statusId.intValue() : 0L,
                0, 0L, 0, 0L);
        // Writing the id back makes a second put of the same object update its record instead of
        // adding another. For example, a new entity with id 0 carries its newly assigned id after
        // one put.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Reached through CategoryPriorityList_.__CURSOR_FACTORY; each call wraps the given
     * transaction and native cursor handle in a new cursor.
     */
    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<CategoryPriorityList> {
        @Override
        public Cursor<CategoryPriorityList> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryPriorityListCursor(tx, cursor, boxStore);
        }
    }

}
