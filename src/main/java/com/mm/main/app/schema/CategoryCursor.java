/*
 * Writes Category objects into the ObjectBox store inside one transaction. put passes the fields
 * to three native collect calls grouped by value type. Each value goes with its property id from
 * Category_, or with id 0 when the value is null. The last call returns the stored id, which put
 * writes back into the entity. Category_ opens these cursors through the nested Factory.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Transaction-bound reader and writer for {@link Category} objects.
 */
public final class CategoryCursor extends Cursor<Category> {

    // Unique IDs of properties: used when putting/creating.
    private static final int __ID_CategoryId = Category_.CategoryId.id;
    private static final int __ID_CategoryName = Category_.CategoryName.id;
    private static final int __ID_ParentCategoryId = Category_.ParentCategoryId.id;
    private static final int __ID_CategoryImage = Category_.CategoryImage.id;
    private static final int __ID_IsMerchCanSelect = Category_.IsMerchCanSelect.id;
    private static final int __ID_Priority = Category_.Priority.id;
    private static final int __ID_SkuCount = Category_.SkuCount.id;
    private static final int __ID_StatusId = Category_.StatusId.id;
    private static final int __ID_CategoryNameInvariant = Category_.CategoryNameInvariant.id;
    private static final int __ID_isSelected = Category_.isSelected.id;
    private static final int __ID_FeaturedImage = Category_.FeaturedImage.id;
    private static final int __ID_IsFemale = Category_.IsFemale.id;
    private static final int __ID_IsMale = Category_.IsMale.id;
    private static final int __ID_impressionKey = Category_.impressionKey.id;
    private static final int __ID_isShow = Category_.isShow.id;

    private static final Category_.CategoryIdGetter ID_GETTER = Category_.__ID_GETTER;

    public CategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Category_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Category entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#put(Object)
     */
    @Override
    public final long put(Category entity) {
        // A property id is kept only for a present value. A null name makes __id3 0, and an id of
        // 0 tells the collect call to skip that slot, so nothing is stored for it.
        String categoryName = entity.getCategoryName();
        int __id3 = categoryName != null ? __ID_CategoryName : 0;
        String categoryImage = entity.getCategoryImage();
        int __id5 = categoryImage != null ? __ID_CategoryImage : 0;
        String categoryNameInvariant = entity.getCategoryNameInvariant();
        int __id10 = categoryNameInvariant != null ? __ID_CategoryNameInvariant : 0;
        String featuredImage = entity.getFeaturedImage();
        int __id12 = featuredImage != null ? __ID_FeaturedImage : 0;

        // Opens the put with PUT_FLAG_FIRST and key 0, because only the closing call carries the
        // entity's id. The four String slots take the four strings read above.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, categoryName, __id5, categoryImage,
                __id10, categoryNameInvariant, __id12, featuredImage);

        String impressionKey = entity.getImpressionKey();
        int __id15 = impressionKey != null ? __ID_impressionKey : 0;
        // Each Integer is unboxed only when its id is non-zero. Unboxing a null Integer would
        // throw NullPointerException, so the guards in the call below matter.
        Integer categoryId = entity.getCategoryId();
        int __id2 = categoryId != null ? __ID_CategoryId : 0;
        Integer parentCategoryId = entity.getParentCategoryId();
        int __id4 = parentCategoryId != null ? __ID_ParentCategoryId : 0;
        Integer isMerchCanSelect = entity.getIsMerchCanSelect();
        int __id6 = isMerchCanSelect != null ? __ID_IsMerchCanSelect : 0;
        Integer priority = entity.getPriority();
        int __id7 = priority != null ? __ID_Priority : 0;
        Integer skuCount = entity.getSkuCount();
        int __id8 = skuCount != null ? __ID_SkuCount : 0;
        Integer statusId = entity.getStatusId();
        int __id9 = statusId != null ? __ID_StatusId : 0;

        // Middle call, with no flags: impressionKey takes one String slot, the unused String and
        // byte-array slots get id 0 and null, and the six Integers fill the numeric slots.
        collect313311(cursor, 0, 0,
                __id15, impressionKey, 0, null, 0, null, 0, null,
                __id2, __id2 != 0 ? categoryId : 0, __id4, __id4 != 0 ? parentCategoryId : 0,
                __id6, __id6 != 0 ? isMerchCanSelect : 0, __id7, __id7 != 0 ? priority : 0,
                __id8, __id8 != 0 ? skuCount : 0, __id9, __id9 != 0 ? statusId : 0,
                0, 0, 0, 0);

        Integer isFemale = entity.getIsFemale();
        int __id13 = isFemale != null ? __ID_IsFemale : 0;
        Integer isMale = entity.getIsMale();
        int __id14 = isMale != null ? __ID_IsMale : 0;

        // Closing call: PUT_FLAG_COMPLETE ends the put and entity.id is the key, so 0 gets a new
        // id while an existing id overwrites that object. isShow and isSelected are always
        // written, isSelected as 1 or 0.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id13, __id13 != 0 ? isFemale : 0, __id14, __id14 != 0 ? isMale : 0,
                __ID_isShow, entity.getIsShow(), __ID_isSelected, entity.getIsSelected() ? 1 : 0);

        // Writing the id back makes a later put of the same object update it rather than add a
        // copy.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Lets the store open a CategoryCursor for a given transaction and native handle.
     */
    @io.objectbox.annotation.apihint.Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<Category> {
        @Override
        public Cursor<Category> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CategoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
