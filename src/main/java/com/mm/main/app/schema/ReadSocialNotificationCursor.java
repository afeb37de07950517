/*
 * Writes ReadSocialNotification objects into the store. The Factory creates one cursor per
 * transaction. put turns each non-null id list into its comma-joined string with
 * ListStringConverter, passes the three strings to a single native collect call, and copies the
 * returned id back onto the entity. The column ids come from the ReadSocialNotification_
 * descriptors.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ReadSocialNotificationCursor extends Cursor<ReadSocialNotification> {
    private final static ReadSocialNotification_.ReadSocialNotificationIdGetter ID_GETTER = ReadSocialNotification_.__ID_GETTER;

    private final static int __ID_readSocialLikeIds = ReadSocialNotification_.readSocialLikeIds.id;
    private final static int __ID_readSocialCommentIds = ReadSocialNotification_.readSocialCommentIds.id;
    private final static int __ID_readSocialFollowerIds = ReadSocialNotification_.readSocialFollowerIds.id;

    /**
     * Each list property has its own converter, held per cursor. The converter keeps no state, so
     * each call is independent.
     */
    private final ReadSocialNotification.ListStringConverter readSocialLikeIdsConverter = new ReadSocialNotification.ListStringConverter();
    private final ReadSocialNotification.ListStringConverter readSocialCommentIdsConverter = new ReadSocialNotification.ListStringConverter();
    private final ReadSocialNotification.ListStringConverter readSocialFollowerIdsConverter = new ReadSocialNotification.ListStringConverter();

    @Internal
    static final class Factory implements CursorFactory<ReadSocialNotification> {
        @Override
        public Cursor<ReadSocialNotification> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ReadSocialNotificationCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ReadSocialNotificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ReadSocialNotification_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ReadSocialNotification entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ReadSocialNotification entity) {
        List<String> readSocialLikeIds = entity.readSocialLikeIds;
        // A null list gets property id 0, which makes the collect call leave that column
        // unwritten.
        int likeIdsPropertyId = readSocialLikeIds != null ? __ID_readSocialLikeIds : 0;
        List<String> readSocialCommentIds = entity.readSocialCommentIds;
        int commentIdsPropertyId = readSocialCommentIds != null ? __ID_readSocialCommentIds : 0;
        List<String> readSocialFollowerIds = entity.readSocialFollowerIds;
        int followerIdsPropertyId = readSocialFollowerIds != null ? __ID_readSocialFollowerIds : 0;

        // Conversion runs only for lists that are present, so the converter's own null branch is
        // not reached from here.
        String readSocialLikeIdsValue = likeIdsPropertyId != 0 ? readSocialLikeIdsConverter.convertToDatabaseValue(readSocialLikeIds) : null;
        String readSocialCommentIdsValue = commentIdsPropertyId != 0 ? readSocialCommentIdsConverter.convertToDatabaseValue(readSocialCommentIds) : null;
        String readSocialFollowerIdsValue = followerIdsPropertyId != 0 ? readSocialFollowerIdsConverter.convertToDatabaseValue(readSocialFollowerIds) : null;

        // The three strings fill the string slots and every numeric slot is zeroed. entity.id is
        // passed as the key because the caller assigns the id.
        long __assignedId = collect313311(cursor, entity.id, 3, likeIdsPropertyId, readSocialLikeIdsValue, commentIdsPropertyId, readSocialCommentIdsValue, followerIdsPropertyId, readSocialFollowerIdsValue, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writing the returned id back keeps the object in step with the stored record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
