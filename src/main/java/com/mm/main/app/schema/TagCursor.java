/*
 * Writes Tag objects into an ObjectBox store. The nested Factory creates a cursor for a
 * transaction, and put flattens a Tag's fields into three native collect calls that together form
 * one record. The property ids it writes under come from Tag_ and are cached in static fields when
 * the class loads. Both getId and put reach the entity's key through the package-private id field.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for "Tag".
 */
public final class TagCursor extends Cursor<Tag> {
    /**
     * Returned by Tag_.__CURSOR_FACTORY; ObjectBox calls it with the transaction and the native
     * cursor handle that the new TagCursor wraps.
     */
    @Internal
    static final class Factory implements CursorFactory<Tag> {
        @Override
        public Cursor<Tag> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TagCursor(tx, cursor, boxStore);
        }
    }

    private static final Tag_.TagIdGetter ID_GETTER = Tag_.__ID_GETTER;

    /**
     * Copies Tag_'s model property ids, such as 11 for FeaturedTagTypeCode and 12 for Tag, so that
     * put can pass plain ints; changing an id in Tag_ changes where put writes.
     */
    private final static int __ID_FeaturedTagId = Tag_.FeaturedTagId.id;
    private final static int __ID_FeaturedTagTypeCode = Tag_.FeaturedTagTypeCode.id;
    private final static int __ID_Tag = Tag_.Tag.id;
    private final static int __ID_TagImage = Tag_.TagImage.id;
    private final static int __ID_BadgeCode = Tag_.BadgeCode.id;
    private final static int __ID_Priority = Tag_.Priority.id;
    private final static int __ID_LastCreated = Tag_.LastCreated.id;
    private final static int __ID_LastCreatedByUser = Tag_.LastCreatedByUser.id;
    private final static int __ID_impressionKey = Tag_.impressionKey.id;
    private final static int __ID_isHistory = Tag_.isHistory.id;
    private final static int __ID_isFeatured = Tag_.isFeatured.id;


    public TagCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Tag_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Tag entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Tag entity) {
        String Tag = entity.getTag();
        // A property id of 0 tells the collect call to skip that slot, so a null string is left
        // unset instead of being written.
        int tagPropertyId = Tag != null ? __ID_Tag : 0;
        String TagImage = entity.getTagImage();
        int tagImagePropertyId = TagImage != null ? __ID_TagImage : 0;
        String FeaturedTagTypeCode = entity.getFeaturedTagTypeCode();
        int featuredTagTypeCodePropertyId = FeaturedTagTypeCode != null ? __ID_FeaturedTagTypeCode : 0;
        String BadgeCode = entity.getBadgeCode();
        int badgeCodePropertyId = BadgeCode != null ? __ID_BadgeCode : 0;
        // first put call (flag 1)
        collect400000(cursor, 0, 1, featuredTagTypeCodePropertyId, FeaturedTagTypeCode, tagPropertyId, Tag, tagImagePropertyId, TagImage, badgeCodePropertyId, BadgeCode);

        // Dates are sent as epoch milliseconds.
        java.util.Date LastCreated = entity.getLastCreated();
        int lastCreatedPropertyId = LastCreated != null ? __ID_LastCreated : 0;
        String impressionKey = entity.getImpressionKey();
        int impressionKeyPropertyId = impressionKey != null ? __ID_impressionKey : 0;

        // Continues the record (flags 0) with impressionKey, the longs FeaturedTagId, Priority and
        // LastCreated, and the two booleans as 1 or 0; the unused string, byte-array, int, float
        // and double slots carry id 0. LastCreated.getTime() runs only when the id is non-zero, so
        // a null date is never dereferenced.
        collect313311(cursor, 0, 0, impressionKeyPropertyId, impressionKey, 0, null, 0, null, 0, null,
                __ID_FeaturedTagId, entity.getFeaturedTagId(), __ID_Priority, entity.getPriority(), lastCreatedPropertyId, lastCreatedPropertyId != 0 ? LastCreated.getTime() : 0, __ID_isHistory, entity.getIsHistory() ? 1 : 0, __ID_isFeatured, entity.getIsFeatured() ? 1 : 0, 0, 0, 0, 0, 0, 0);

        java.util.Date LastCreatedByUser = entity.getLastCreatedByUser();
        int lastCreatedByUserPropertyId = LastCreatedByUser != null ? __ID_LastCreatedByUser : 0;
        // completing put call (flag 2)
        long __assignedId = collect004000(cursor, entity.id, 2, lastCreatedByUserPropertyId, lastCreatedByUserPropertyId != 0 ? LastCreatedByUser.getTime() : 0, 0, 0, 0, 0, 0, 0);


        // The last collect call received entity.id (0 for a new Tag) and returns the key the store
        // used, such as a newly assigned one; writing it back lets a later put update the same
        // record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
