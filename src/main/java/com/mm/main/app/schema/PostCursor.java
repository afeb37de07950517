/*
 * Writes a Post into an ObjectBox store by splitting its fields across a series of native collect
 * calls on the cursor handle. put reads each value from the entity and pairs it with a property id
 * cached from Post_. It then sends strings, numbers and flags in fixed-size batches. The first
 * batch carries flag 1, and the last carries entity.id with flag 2 and returns the stored key,
 * which put copies back into entity.id. The nested Factory lets Post_ hand out a new cursor for
 * each transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PostCursor extends Cursor<Post> {
    /**
     * Shared with Post_, so getId here and the entity metadata read the key from the same field.
     */
    private final static Post_.PostIdGetter ID_GETTER = Post_.__ID_GETTER;

    /**
     * Property ids are read from Post_ once, when the class loads, so put can pass plain ints;
     * they follow whatever ids Post_ assigns.
     */
    private final static int __ID_PostId = Post_.PostId.id;
    private final static int __ID_MerchantId = Post_.MerchantId.id;
    private final static int __ID_IsMerchantIdentity = Post_.IsMerchantIdentity.id;
    private final static int __ID_PostText = Post_.PostText.id;
    private final static int __ID_PostImage = Post_.PostImage.id;
    private final static int __ID_StatusId = Post_.StatusId.id;
    private final static int __ID_LastModified = Post_.LastModified.id;
    private final static int __ID_LastCreated = Post_.LastCreated.id;
    private final static int __ID_UserKey = Post_.UserKey.id;
    private final static int __ID_IsShowTag = Post_.IsShowTag.id;
    private final static int __ID_skuString = Post_.skuString.id;
    private final static int __ID_isExpand = Post_.isExpand.id;
    private final static int __ID_isLocal = Post_.isLocal.id;
    private final static int __ID_CorrelationKey = Post_.CorrelationKey.id;
    private final static int __ID_GroupKey = Post_.GroupKey.id;
    private final static int __ID_totalCommentPage = Post_.totalCommentPage.id;
    private final static int __ID_LikeCount = Post_.LikeCount.id;
    private final static int __ID_CommentCount = Post_.CommentCount.id;
    private final static int __ID_Feature = Post_.Feature.id;
    private final static int __ID_isNewsfeed = Post_.isNewsfeed.id;
    private final static int __ID_isCuratorfeed = Post_.isCuratorfeed.id;
    private final static int __ID_isProfilefeed = Post_.isProfilefeed.id;
    private final static int __ID_userKeyReferrer = Post_.userKeyReferrer.id;
    private final static int __ID_IsSelfLiked = Post_.IsSelfLiked.id;
    private final static int __ID_impressionKey = Post_.impressionKey.id;
    private final static int __ID_isMulti = Post_.isMulti.id;
    private final static int __ID_isLiked = Post_.isLiked.id;
    private final static int __ID_syncFLag = Post_.syncFLag.id;

    public PostCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Post_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Post entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Post entity) {
        String PostText = entity.getPostText();
        // A null value is sent with property id 0, the same id the padding slots below use, so
        // nothing is written for that property.
        int __id8 = PostText != null ? __ID_PostText : 0;
        String PostImage = entity.getPostImage();
        int __id9 = PostImage != null ? __ID_PostImage : 0;
        String UserKey = entity.getUserKey();
        int __id13 = UserKey != null ? __ID_UserKey : 0;
        String skuString = entity.getSkuString();
        int __id28 = skuString != null ? __ID_skuString : 0;
        // Flag 1 opens the record; every later batch passes 0 to continue it until the flag-2 call
        // at the end, so this call has to stay first.
        collect400000(this.cursor, 0, 1,
                __id8, PostText,
                __id9, PostImage,
                __id13, UserKey,
                __id28, skuString);

        String CorrelationKey = entity.getCorrelationKey();
        int __id17 = CorrelationKey != null ? __ID_CorrelationKey : 0;
        String GroupKey = entity.getGroupKey();
        int __id18 = GroupKey != null ? __ID_GroupKey : 0;
        String userKeyReferrer = entity.getUserKeyReferrer();
        int __id22 = userKeyReferrer != null ? __ID_userKeyReferrer : 0;
        String impressionKey = entity.getImpressionKey();
        int __id23 = impressionKey != null ? __ID_impressionKey : 0;


        // Second batch of four strings, continuing the record opened above.
        collect400000(this.cursor, 0, 0,
                __id17, CorrelationKey,
                __id18, GroupKey,
                __id22, userKeyReferrer,
                __id23, impressionKey);

        java.util.Date LastModified = entity.getLastModified();
        int __id11 = LastModified != null ? __ID_LastModified : 0;
        java.util.Date LastCreated = entity.getLastCreated();
        int __id12 = LastCreated != null ? __ID_LastCreated : 0;
        Integer MerchantId = entity.getMerchantId();
        int __id3 = MerchantId != null ? __ID_MerchantId : 0;
        Integer IsMerchantIdentity = entity.getIsMerchantIdentity();
        int __id7 = IsMerchantIdentity != null ? __ID_IsMerchantIdentity : 0;


        // The four leading null pairs are empty non-numeric slots and the last two zero pairs are
        // unused numeric slots. Dates go in as epoch milliseconds: a Date one second after the
        // epoch is stored as 1000. The ternaries call getTime or intValue only when the id is
        // non-zero, so a null field never gets dereferenced.
        collect313311(this.cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_syncFLag, entity.getSyncFLag(),
                __id11, __id11 != 0 ? LastModified.getTime() : 0,
                __id12, __id12 != 0 ? LastCreated.getTime() : 0,
                __ID_PostId, entity.getPostId(),
                __id3, __id3 != 0 ? MerchantId.intValue() : 0,
                __id7, __id7 != 0 ? IsMerchantIdentity.intValue() : 0,
                0, 0,
                0, 0
        );

        // Of this batch, only StatusId is nullable and gets the id-0 treatment; the other five
        // values are passed with their fixed ids on every put.
        Integer StatusId = entity.getStatusId();
        int __id10 = StatusId != null ? __ID_StatusId : 0;


        collect313311(this.cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id10, __id10 != 0 ? StatusId.intValue() : 0,
                __ID_totalCommentPage, entity.getTotalCommentPage(),
                __ID_LikeCount, entity.getLikeCount(),
                __ID_CommentCount, entity.getCommentCount(),
                __ID_Feature, entity.getFeature(),
                __ID_IsSelfLiked, entity.getIsSelfLiked(),
                0, 0,
                0, 0
        );

        // isExpand comes through a getter, but isLocal is read straight from the field; both are
        // nullable Booleans.
        Boolean isExpand = entity.isExpand();
        int __id15 = isExpand != null ? __ID_isExpand : 0;
        Boolean isLocal = entity.isLocal;
        int __id16 = isLocal != null ? __ID_isLocal : 0;


        // Booleans are stored as 1 or 0. For the nullable ones the && short-circuits, so unboxing
        // happens only when the id is non-zero. A null isExpand sends id 0 and value 0, while
        // false sends the real id and value 0, which keeps null and false apart.
        collect004000(this.cursor, 0, 0,
                __ID_IsShowTag, entity.getIsShowTag() ? 1 : 0,
                __id15, __id15 != 0 && isExpand ? 1 : 0,
                __id16, __id16 != 0 && isLocal ? 1 : 0,
                __ID_isNewsfeed, entity.isNewsfeed ? 1 : 0
        );

        // The closing batch passes entity.id with flag 2 to complete the record. Under the
        // ObjectBox convention, an id of 0 gets a newly assigned key and a non-zero id replaces
        // the record with that key.
        long __assignedPk = collect004000(this.cursor, entity.id, 2,
                __ID_isCuratorfeed, entity.isCuratorfeed ? 1 : 0,
                __ID_isProfilefeed, entity.isProfilefeed ? 1 : 0,
                __ID_isMulti, entity.isMulti() ? 1 : 0,
                __ID_isLiked, entity.isLiked() ? 1 : 0
        );

        // Writing the key back means a later put of the same object updates its record instead of
        // adding another.
        entity.id = __assignedPk;

        return __assignedPk;
    }

    /**
     * Post_ keeps one instance of this factory; each call wraps the given native cursor handle in
     * a new PostCursor for that transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<Post> {
        @Override
        public Cursor<Post> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PostCursor(tx, cursor, boxStore);
        }
    }
}
