/*
 * Writes CategoryPath objects into the ObjectBox store. put fits all five value fields plus
 * styleId into one collect call, marked both first and complete. It then copies the id the store
 * returns back into the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Transaction-bound reader and writer for {@link CategoryPath} objects.
 */
public final class CategoryPathCursor extends Cursor<CategoryPath> {

    // Unique IDs of properties: used when putting/creating.
    private static final int __ID_CategoryId = CategoryPath_.CategoryId.id;
    private static final int __ID_CategoryName = CategoryPath_.CategoryName.id;
    private static final int __ID_Level = CategoryPath_.Level.id;
    private static final int __ID_ParentCategoryId = CategoryPath_.ParentCategoryId.id;
    private static final int __ID_CategoryNameInvariant = CategoryPath_.CategoryNameInvariant.id;
    private static final int __ID_styleId = CategoryPath_.styleId.id;

    private static final CategoryPath_.CategoryPathIdGetter ID_GETTER = CategoryPath_.__ID_GETTER;

    public CategoryPathCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryPath_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CategoryPath entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#put(Object)
     */
    @Override
    public final long put(CategoryPath entity) {
        // Each nullable field keeps its property id only when set. A null value leaves id 0, which
        // makes the collect call skip that slot.
        String categoryName = entity.getCategoryName();
        int __id3 = categoryName != null ? __ID_CategoryName : 0;
        String categoryNameInvariant = entity.getCategoryNameInvariant();
        int __id6 = categoryNameInvariant != null ? __ID_CategoryNameInvariant : 0;
        Integer categoryId = entity.getCategoryId();
        int __id2 = categoryId != null ? __ID_CategoryId : 0;
        Integer level = entity.getLevel();
        int __id4 = level != null ? __ID_Level : 0;
        Integer parentCategoryId = entity.getParentCategoryId();
        int __id5 = parentCategoryId != null ? __ID_ParentCategoryId : 0;

        // The two Strings take String slots, styleId, CategoryId and Level take the three long
        // slots, and ParentCategoryId takes an int slot. Each Integer is unboxed only behind its
        // non-zero id, so a null never reaches unboxing.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id3, categoryName, __id6, categoryNameInvariant, 0, null, 0, null,
                __ID_styleId, entity.getStyleId(), __id2, __id2 != 0 ? categoryId : 0,
                __id4, __id4 != 0 ? level : 0, __id5, __id5 != 0 ? parentCategoryId : 0,
                0, 0, 0, 0, 0, 0, 0, 0);

        // Writing the id back lets a later put of the same object update it instead of adding
        // another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Lets the store open this cursor for a transaction and native handle.
     */
    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<CategoryPath> {
        @Override
        public Cursor<CategoryPath> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CategoryPathCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
