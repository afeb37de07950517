/*
 * Saves PostLike objects into an ObjectBox store. The static ids copied from PostLike_ tell the
 * store which property each value belongs to. put splits the entity into three batched collect
 * calls: strings first, then dates and longs, then the remaining ints and the boolean. Factory
 * lets the store create cursors for a transaction, and getId reads the key through PostLike_'s id
 * getter.
 */
package com.mm.main.app.schema.request;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PostLikeCursor extends Cursor<PostLike> {
    private static final PostLike_.PostLikeIdGetter ID_GETTER = PostLike_.__ID_GETTER;

    private static final int __ID_PostId = PostLike_.PostId.id;
    private static final int __ID_PostLikeId = PostLike_.PostLikeId.id;
    private static final int __ID_CorrelationKey = PostLike_.CorrelationKey.id;
    private static final int __ID_StatusId = PostLike_.StatusId.id;
    private static final int __ID_LastModified = PostLike_.LastModified.id;
    private static final int __ID_LastCreated = PostLike_.LastCreated.id;
    private static final int __ID_IsCurator = PostLike_.IsCurator.id;
    private static final int __ID_UserName = PostLike_.UserName.id;
    private static final int __ID_DisplayName = PostLike_.DisplayName.id;
    private static final int __ID_ProfileImage = PostLike_.ProfileImage.id;
    private static final int __ID_isFollowing = PostLike_.isFollowing.id;
    private static final int __ID_syncFLag = PostLike_.syncFLag.id;

    @Internal
    static final class Factory implements CursorFactory<PostLike> {
        @Override
        public Cursor<PostLike> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PostLikeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public PostLikeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PostLike_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PostLike entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PostLike entity) {
        String correlationKey = entity.getCorrelationKey();
        // A null string is passed with property id 0 so that value is skipped rather than written.
        int __id5 = correlationKey != null ? __ID_CorrelationKey : 0;
        String userName = entity.getUserName();
        int __id10 = userName != null ? __ID_UserName : 0;
        // getDisplayName may return the current user's alias for another user, so that alias is
        // what gets stored.
        String displayName = entity.getDisplayName();
        int __id11 = displayName != null ? __ID_DisplayName : 0;
        String profileImage = entity.getProfileImage();
        int __id12 = profileImage != null ? __ID_ProfileImage : 0;

        collect400000(cursor, 0, 1,
                __id5, correlationKey,
                __id10, userName,
                __id11, displayName,
                __id12, profileImage);

        Date lastModified = entity.getLastModified();
        int __id6 = lastModified != null ? __ID_LastModified : 0;
        Date lastCreated = entity.getLastCreated();
        int __id7 = lastCreated != null ? __ID_LastCreated : 0;

        collect004000(cursor, 0, 0,
                __ID_syncFLag, entity.getSyncFLag(),
                __id6, __id6 == 0 ? 0 : lastModified.getTime(),
                __id7, __id7 == 0 ? 0 : lastCreated.getTime(),
                __ID_PostId, entity.getPostId());

        // Only this last call passes entity.id and returns the id the store assigned, so it must
        // stay after the other two batches; isFollowing is sent as 1 or 0.
        long __assignedId = collect004000(cursor, entity.id,
                2,
                __ID_PostLikeId, entity.getPostLikeId(),
                __ID_StatusId, entity.getStatusId(),
                __ID_IsCurator, entity.getIsCurator(),
                __ID_isFollowing, entity.isFollowing() ? 1 : 0);

        // Writing the id back lets a later put of the same object update that record rather than
        // add a new one.
        entity.id = __assignedId;

        return __assignedId;
    }

}
