/*
 * ObjectBox cursor that writes Comment objects into the store. put gathers all stored fields and
 * passes them, each with its property id from Comment_, through four native collect calls in a
 * fixed order within one transaction. The first call opens the record and the two middle calls add
 * more values. The last call supplies the key, closes the record and returns the key, which put
 * copies into the entity. Factory creates such a cursor for a given transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class CommentCursor extends Cursor<Comment> {
    private static final Comment_.CommentIdGetter ID_GETTER = Comment_.__ID_GETTER;

    private static final int __ID_myPostId = Comment_.myPostId.id;
    private static final int __ID_PostCommentId = Comment_.PostCommentId.id;
    private static final int __ID_PostId = Comment_.PostId.id;
    private static final int __ID_PostCommentText = Comment_.PostCommentText.id;
    private static final int __ID_StatusId = Comment_.StatusId.id;
    private static final int __ID_LastModified = Comment_.LastModified.id;
    private static final int __ID_LastCreated = Comment_.LastCreated.id;
    private static final int __ID_UserName = Comment_.UserName.id;
    private static final int __ID_FirstName = Comment_.FirstName.id;
    private static final int __ID_LastName = Comment_.LastName.id;
    private static final int __ID_MiddleName = Comment_.MiddleName.id;
    private static final int __ID_DisplayName = Comment_.DisplayName.id;
    private static final int __ID_ProfileImage = Comment_.ProfileImage.id;
    private static final int __ID_CorrelationKey = Comment_.CorrelationKey.id;
    private static final int __ID_IsCurator = Comment_.IsCurator.id;
    private static final int __ID_UserKey = Comment_.UserKey.id;
    private static final int __ID_impressionKey = Comment_.impressionKey.id;

    @Internal
    static final class Factory implements CursorFactory<Comment> {
        @Override
        public Cursor<Comment> createCursor(Transaction tx,
                                                        long cursorHandle,
                                                        BoxStore boxStoreForEntities) {
            return new CommentCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public CommentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Comment_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Comment entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Comment entity) {
        String PostCommentText = entity.getPostCommentText();
        // A null field is sent with property id 0, so nothing is written for it. The same pattern
        // holds for every reference-typed field below.
        int __id5 = PostCommentText != null ? __ID_PostCommentText : 0;
        String UserName = entity.getUserName();
        int __id6 = UserName != null ? __ID_UserName : 0;
        String FirstName = entity.getFirstName();
        int __id7 = FirstName != null ? __ID_FirstName : 0;
        String LastName = entity.getLastName();
        int __id8 = LastName != null ? __ID_LastName : 0;

        // PUT_FLAG_FIRST and id 0 start the record; the key is passed only with the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id5, PostCommentText, __id6, UserName, __id7, FirstName, __id8, LastName);

        String MiddleName = entity.getMiddleName();
        int __id9 = MiddleName != null ? __ID_MiddleName : 0;
        // The field itself, not getDisplayName, so a session alias is never stored as the name.
        String DisplayName = entity.DisplayName;
        int __id10 = DisplayName != null ? __ID_DisplayName : 0;
        String ProfileImage = entity.getProfileImage();
        int __id11 = ProfileImage != null ? __ID_ProfileImage : 0;
        String CorrelationKey = entity.getCorrelationKey();
        int __id12 = CorrelationKey != null ? __ID_CorrelationKey : 0;

        // Flags of 0 make this a middle call that only adds values to the open record.
        collect400000(cursor, 0, 0,
                __id9, MiddleName, __id10, DisplayName, __id11, ProfileImage, __id12, CorrelationKey);

        String UserKey = entity.getUserKey();
        int __id13 = UserKey != null ? __ID_UserKey : 0;
        String impressionKey = entity.getImpressionKey();
        int __id14 = impressionKey != null ? __ID_impressionKey : 0;
        Integer StatusId = entity.getStatusId();
        int __id4 = StatusId != null ? __ID_StatusId : 0;
        Integer IsCurator = entity.getIsCurator();
        int __id15 = IsCurator != null ? __ID_IsCurator : 0;

        // myPostId, PostCommentId and PostId are primitives and always go out with their real
        // property ids, so they are stored even when 0. The two Integer fields are unboxed only
        // when non-null.
        collect313311(cursor, 0, 0,
                __id13, UserKey, __id14, impressionKey, 0, null, 0, null,
                __ID_myPostId, entity.myPostId, __ID_PostCommentId, entity.getPostCommentId(), __ID_PostId, entity.getPostId(),
                __id4, __id4 != 0 ? StatusId : 0, __id15, __id15 != 0 ? IsCurator : 0,
                0, 0, 0, 0, 0, 0);

        // Dates are stored as milliseconds since the epoch via getTime; a null date gets id 0 and
        // no value.
        Date LastModified = entity.getLastModified();
        int __id2 = LastModified != null ? __ID_LastModified : 0;
        Date LastCreated = entity.getLastCreated();
        int __id3 = LastCreated != null ? __ID_LastCreated : 0;

        // PUT_FLAG_COMPLETE with entity.id closes the record. An id of 0 makes the store assign a
        // new key, which is copied back so the next put of this object updates the same record.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id2, __id2 != 0 ? LastModified.getTime() : 0, __id3, __id3 != 0 ? LastCreated.getTime() : 0,
                0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
