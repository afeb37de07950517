/*
 * Describes the PostLike entity to ObjectBox: its names, numeric ids, one Property per stored
 * field, the id property, an id getter and the cursor factory. The EntityInfo methods hand back
 * these static values, and PostLikeCursor takes each property's id from here when it saves. Static
 * fields initialise in textual order, so __INSTANCE must stay declared before the Property
 * constants that pass it in.
 */
package com.mm.main.app.schema.request;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class PostLike_ implements EntityInfo<PostLike> {

    public static final String __DB_NAME = "PostLike";

    /**
     * getEntityId returns the same literal, so the two must be changed together.
     */
    public static final int __ENTITY_ID = 32;

    public static final String __ENTITY_NAME = "PostLike";

    public static final Class<PostLike> __ENTITY_CLASS = PostLike.class;

    public static final CursorFactory<PostLike> __CURSOR_FACTORY = new PostLikeCursor.Factory();

    @Internal
    static final PostLikeIdGetter __ID_GETTER = new PostLikeIdGetter();

    public final static PostLike_ __INSTANCE = new PostLike_();

    /**
     * The arguments are the entity info, an ordinal, a property id, the Java type and the name;
     * only id adds true and a database name, marking it as the key.
     */
    public static final Property<PostLike> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinals run 0 to 12 and property ids 1 to 13 in declaration order, each id one greater than
     * its ordinal.
     */
    public static final Property<PostLike> PostId = new Property<>(__INSTANCE, 1, 2, int.class, "PostId");

    public static final Property<PostLike> PostLikeId = new Property<>(__INSTANCE, 2, 3, int.class, "PostLikeId");

    public static final Property<PostLike> CorrelationKey = new Property<>(__INSTANCE, 3, 4, String.class, "CorrelationKey");

    public static final Property<PostLike> StatusId = new Property<>(__INSTANCE, 4, 5, int.class, "StatusId");

    public static final Property<PostLike> LastModified = new Property<>(__INSTANCE, 5, 6, Date.class, "LastModified");

    public static final Property<PostLike> LastCreated = new Property<>(__INSTANCE, 6, 7, Date.class, "LastCreated");

    public static final Property<PostLike> IsCurator = new Property<>(__INSTANCE, 7, 8, int.class, "IsCurator");

    public static final Property<PostLike> UserName = new Property<>(__INSTANCE, 8, 9, String.class, "UserName");

    public static final Property<PostLike> DisplayName = new Property<>(__INSTANCE, 9, 10, String.class, "DisplayName");

    public static final Property<PostLike> ProfileImage = new Property<>(__INSTANCE, 10, 11, String.class, "ProfileImage");

    public static final Property<PostLike> isFollowing = new Property<>(__INSTANCE, 11, 12, boolean.class, "isFollowing");

    public static final Property<PostLike> syncFLag = new Property<>(__INSTANCE, 12, 13, long.class, "syncFLag");

    /**
     * Listed in ordinal order, index 0 through 12, so each property's position matches its
     * ordinal.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id,
            PostId,
            PostLikeId,
            CorrelationKey,
            StatusId,
            LastModified,
            LastCreated,
            IsCurator,
            UserName,
            DisplayName,
            ProfileImage,
            isFollowing,
            syncFLag
    };

    public static final Property<PostLike> __ID_PROPERTY = id;


    /**
     * Returns a literal equal to __ENTITY_NAME, so a rename needs both updated.
     */
    @Override
    public String getEntityName() {
        return "PostLike";
    }

    @Override
    public Class<PostLike> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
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
    public IdGetter<PostLike> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PostLike> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 32;
    }

    @Internal
    static final class PostLikeIdGetter implements IdGetter<PostLike> {
        @Override
        public long getId(PostLike object) {
            return object.id;
        }
    }
}
