/*
 * Writes CategoryPathList objects into the ObjectBox store. put sends every field in one collect
 * call flagged first and complete, skipping the null ones through a property id of 0. It then
 * copies the returned id back into the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Transaction-bound reader and writer for {@link CategoryPathList} objects.
 */
public final class CategoryPathListCursor extends Cursor<CategoryPathList> {

    // Unique IDs of properties: used when putting/creating.
    private static final int __ID_categoryListId = CategoryPathList_.categoryListId.id;
    private static final int __ID_CategoryId = CategoryPathList_.CategoryId.id;
    private static final int __ID_CategoryName = CategoryPathList_.CategoryName.id;
    private static final int __ID_CategoryNameInvariant = CategoryPathList_.CategoryNameInvariant.id;
    private static final int __ID_Level = CategoryPathList_.Level.id;
    private static final int __ID_ParentCategoryId = CategoryPathList_.ParentCategoryId.id;
    private static final int __ID_Priority = CategoryPathList_.Priority.id;

    private static final CategoryPathList_.CategoryPathListIdGetter ID_GETTER = CategoryPathList_.__ID_GETTER;

    public CategoryPathListCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryPathList_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CategoryPathList entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#put(Object)
     */
    @Override
    public final long put(CategoryPathList entity) {
        // A null value leaves its id at 0. For example, no CategoryName gives __id4 = 0, and no
        // name is stored.
        String categoryName = entity.getCategoryName();
        int __id4 = categoryName != null ? __ID_CategoryName : 0;
        String categoryNameInvariant = entity.getCategoryNameInvariant();
        int __id5 = categoryNameInvariant != null ? __ID_CategoryNameInvariant : 0;
        Integer categoryId = entity.getCategoryId();
        int __id3 = categoryId != null ? __ID_CategoryId : 0;
        Integer level = entity.getLevel();
        int __id6 = level != null ? __ID_Level : 0;
        Integer parentCategoryId = entity.getParentCategoryId();
        int __id7 = parentCategoryId != null ? __ID_ParentCategoryId : 0;
        Integer priority = entity.getPriority();
        int __id8 = priority != null ? __ID_Priority : 0;

        // Slot order is the two Strings, then categoryListId, CategoryId and Level in the long
        // slots, then ParentCategoryId and Priority in int slots, with zeros for the unused int,
        // float and double slots. categoryListId is always written, and each Integer is unboxed
        // only behind its non-zero id.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id4, categoryName, __id5, categoryNameInvariant, 0, null, 0, null,
                __ID_categoryListId, entity.getCategoryListId(), __id3, __id3 != 0 ? categoryId : 0,
                __id6, __id6 != 0 ? level : 0, __id7, __id7 != 0 ? parentCategoryId : 0,
                __id8, __id8 != 0 ? priority : 0, 0, 0, 0, 0, 0, 0);

        // Keeps the entity's id equal to the stored key, so a later put updates it.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * CategoryPathList_ hands this out so the store can open the cursor for each transaction.
     */
    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<CategoryPathList> {
        @Override
        public Cursor<CategoryPathList> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CategoryPathListCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
