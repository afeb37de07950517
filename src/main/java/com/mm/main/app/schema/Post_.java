/*
 * Describes the Post entity to ObjectBox: one shared instance, a Property for each of the 29
 * stored fields, the key property, the entity's names and id, and the factory that builds
 * PostCursor. PostCursor takes every property id it sends from the fields here. The id getter
 * reads Post.id directly for both PostCursor and the store.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Post_ implements EntityInfo<Post> {

    /**
     * Has to be initialized before the properties below, because each Property constructor
     * receives it and static fields initialize from the top down; moved lower, those constructors
     * would get null.
     */
    public final static Post_ __INSTANCE = new Post_();

    // Leave initializing properties here, on top!
    public final static io.objectbox.Property<Post> id
            = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each Property takes the owning info, its position in __ALL_PROPERTIES, its property id, the
     * Java type and the name. PostId sits at position 1 with id 3, and that 3 is what PostCursor
     * caches as __ID_PostId. The key property above also passes true and a database name.
     */
    public final static io.objectbox.Property<Post> PostId
            = new io.objectbox.Property<>(__INSTANCE, 1, 3, int.class, "PostId");

    public final static io.objectbox.Property<Post> MerchantId
            = new io.objectbox.Property<>(__INSTANCE, 2, 4, Integer.class, "MerchantId");

    public final static io.objectbox.Property<Post> IsMerchantIdentity
            = new io.objectbox.Property<>(__INSTANCE, 3, 7, Integer.class, "IsMerchantIdentity");

    public final static io.objectbox.Property<Post> PostText
            = new io.objectbox.Property<>(__INSTANCE, 4, 8, String.class, "PostText");

    public final static io.objectbox.Property<Post> PostImage
            = new io.objectbox.Property<>(__INSTANCE, 5, 9, String.class, "PostImage");

    public final static io.objectbox.Property<Post> StatusId
            = new io.objectbox.Property<>(__INSTANCE, 6, 10, Integer.class, "StatusId");

    /**
     * Both Date properties reach the store as epoch milliseconds, converted in PostCursor.put.
     */
    public final static io.objectbox.Property<Post> LastModified
            = new io.objectbox.Property<>(__INSTANCE, 7, 11, Date.class, "LastModified");

    public final static io.objectbox.Property<Post> LastCreated
            = new io.objectbox.Property<>(__INSTANCE, 8, 12, Date.class, "LastCreated");

    public final static io.objectbox.Property<Post> UserKey
            = new io.objectbox.Property<>(__INSTANCE, 9, 13, String.class, "UserKey");

    public final static io.objectbox.Property<Post> IsShowTag
            = new io.objectbox.Property<>(__INSTANCE, 10, 14, boolean.class, "IsShowTag");

    /**
     * Positions and ids do not line up: skuString is at position 11 but has id 28. Code therefore
     * has to look ids up through these fields rather than count them.
     */
    public final static io.objectbox.Property<Post> skuString
            = new io.objectbox.Property<>(__INSTANCE, 11, 28, String.class, "skuString");

    public final static io.objectbox.Property<Post> isExpand
            = new io.objectbox.Property<>(__INSTANCE, 12, 15, Boolean.class, "isExpand");

    public final static io.objectbox.Property<Post> isLocal
            = new io.objectbox.Property<>(__INSTANCE, 13, 16, Boolean.class, "isLocal");

    public final static io.objectbox.Property<Post> CorrelationKey
            = new io.objectbox.Property<>(__INSTANCE, 14, 17, String.class, "CorrelationKey");

    public final static io.objectbox.Property<Post> GroupKey
            = new io.objectbox.Property<>(__INSTANCE, 15, 18, String.class, "GroupKey");

    public final static io.objectbox.Property<Post> totalCommentPage
            = new io.objectbox.Property<>(__INSTANCE, 16, 19, int.class, "totalCommentPage");

    public final static io.objectbox.Property<Post> LikeCount
            = new io.objectbox.Property<>(__INSTANCE, 17, 20, int.class, "LikeCount");

    public final static io.objectbox.Property<Post> CommentCount
            = new io.objectbox.Property<>(__INSTANCE, 18, 21, int.class, "CommentCount");

    /**
     * Feature has position 19 but id 29, another place where the two numbers diverge.
     */
    public final static io.objectbox.Property<Post> Feature
            = new io.objectbox.Property<>(__INSTANCE, 19, 29, int.class, "Feature");

    public final static io.objectbox.Property<Post> isNewsfeed
            = new io.objectbox.Property<>(__INSTANCE, 20, 25, boolean.class, "isNewsfeed");

    public final static io.objectbox.Property<Post> isCuratorfeed
            = new io.objectbox.Property<>(__INSTANCE, 21, 26, boolean.class, "isCuratorfeed");

    public final static io.objectbox.Property<Post> isProfilefeed
            = new io.objectbox.Property<>(__INSTANCE, 22, 27, boolean.class, "isProfilefeed");

    public final static io.objectbox.Property<Post> userKeyReferrer
            = new io.objectbox.Property<>(__INSTANCE, 23, 22, String.class, "userKeyReferrer");

    public final static io.objectbox.Property<Post> IsSelfLiked
            = new io.objectbox.Property<>(__INSTANCE, 24, 31, int.class, "IsSelfLiked");

    public final static io.objectbox.Property<Post> impressionKey
            = new io.objectbox.Property<>(__INSTANCE, 25, 23, String.class, "impressionKey");

    public final static io.objectbox.Property<Post> isMulti
            = new io.objectbox.Property<>(__INSTANCE, 26, 30, boolean.class, "isMulti");

    public final static io.objectbox.Property<Post> isLiked
            = new io.objectbox.Property<>(__INSTANCE, 27, 24, boolean.class, "isLiked");

    /**
     * Last position, 28, so there are 29 positions in all, 0 through 28.
     */
    public final static io.objectbox.Property<Post> syncFLag
            = new io.objectbox.Property<>(__INSTANCE, 28, 32, long.class, "syncFLag");

    /**
     * Listed in position order, so each property's index here equals its position argument. That
     * match holds for a new property only if it goes at the end with the next position.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = {
            id,
            PostId,
            MerchantId,
            IsMerchantIdentity,
            PostText,
            PostImage,
            StatusId,
            LastModified,
            LastCreated,
            UserKey,
            IsShowTag,
            skuString,
            isExpand,
            isLocal,
            CorrelationKey,
            GroupKey,
            totalCommentPage,
            LikeCount,
            CommentCount,
            Feature,
            isNewsfeed,
            isCuratorfeed,
            isProfilefeed,
            userKeyReferrer,
            IsSelfLiked,
            impressionKey,
            isMulti,
            isLiked,
            syncFLag
    };

    /**
     * The key property is the one at position 0, the only one built with the key flag set.
     */
    public final static io.objectbox.Property<Post> __ID_PROPERTY = id;

    /**
     * Returns the raw id field; PostCursor.getId delegates here, and put overwrites the same field
     * with the assigned key.
     */
    @Internal
    static final class PostIdGetter implements IdGetter<Post> {
        @Override
        public long getId(Post object) {
            return object.id;
        }
    }

    @Internal
    final static PostIdGetter __ID_GETTER = new PostIdGetter();


    @Override
    public String getEntityName() {
        return "Post";
    }

    @Override
    public Class<Post> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public final static String __ENTITY_NAME = "Post";

    /**
     * Reported through getEntityId.
     */
    public final static int __ENTITY_ID = 29;

    public final static Class<Post> __ENTITY_CLASS = Post.class;

    /**
     * The same text as __ENTITY_NAME, so getEntityName and getDbName return equal strings.
     */
    public final static String __DB_NAME = "Post";

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Single shared factory returned by getCursorFactory; every cursor it makes is a PostCursor.
     */
    public final static io.objectbox.internal.CursorFactory<Post> __CURSOR_FACTORY = new PostCursor.Factory();

    @Override
    public io.objectbox.internal.CursorFactory<Post> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Post> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

}
