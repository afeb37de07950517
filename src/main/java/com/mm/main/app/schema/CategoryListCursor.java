/*
 * Writes CategoryList objects into the ObjectBox store. With only two non-key fields, put needs a
 * single collect call that is both first and complete, and it stores the returned id back in the
 * entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Transaction-bound reader and writer for {@link CategoryList} objects.
 */
public final class CategoryListCursor extends Cursor<CategoryList> {

    // Unique IDs of properties: used when putting/creating.
    private static final int __ID_Priority = CategoryList_.Priority.id;
    private static final int __ID_styleId = CategoryList_.styleId.id;

    private static final CategoryList_.CategoryListIdGetter ID_GETTER = CategoryList_.__ID_GETTER;

    public CategoryListCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryList_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CategoryList entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#put(Object)
     */
    @Override
    public final long put(CategoryList entity) {
        Integer priority = entity.getPriority();
        int __id2 = priority != null ? __ID_Priority : 0;

        // styleId is always written. A null Priority gives id 0, so its slot is skipped, and the
        // guard keeps the null from being unboxed. A key of 0 makes the store assign a new id.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_styleId, entity.getStyleId(), __id2, __id2 != 0 ? priority : 0,
                0, 0, 0, 0);

        // Keeps the entity's id in step with the store, so a later put updates the same object.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<CategoryList> {
        @Override
        public Cursor<CategoryList> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CategoryListCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
