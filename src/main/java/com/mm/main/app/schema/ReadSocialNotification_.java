/*
 * Describes the ReadSocialNotification entity to ObjectBox: a shared instance, four Property
 * descriptors, and the entity's id, names, class, cursor factory and id getter, each returned by
 * the matching EntityInfo method. The three list properties are declared with String as their
 * stored type and carry ListStringConverter and List. As a result, queries and the cursor both
 * treat them as comma-joined strings in the database.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "ReadSocialNotification". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ReadSocialNotification_ implements EntityInfo<ReadSocialNotification> {
// @formatter:off
    public static final ReadSocialNotification_ __INSTANCE = new ReadSocialNotification_();

    public static final Property<ReadSocialNotification> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * After the id flag and database name come the converter class and the entity-side type.
     * Queries on this property compare against the stored string, not against individual list
     * elements.
     */
    public static final Property<ReadSocialNotification> readSocialLikeIds = new Property<>(__INSTANCE, 1, 2, String.class, "readSocialLikeIds", false, "readSocialLikeIds", ReadSocialNotification.ListStringConverter.class, List.class);
    public static final Property<ReadSocialNotification> readSocialCommentIds = new Property<>(__INSTANCE, 2, 3, String.class, "readSocialCommentIds", false, "readSocialCommentIds", ReadSocialNotification.ListStringConverter.class, List.class);
    public static final Property<ReadSocialNotification> readSocialFollowerIds = new Property<>(__INSTANCE, 3, 4, String.class, "readSocialFollowerIds", false, "readSocialFollowerIds", ReadSocialNotification.ListStringConverter.class, List.class);
// @formatter:on

    public static final Property[] __ALL_PROPERTIES = {
        id,
        readSocialLikeIds,
        readSocialCommentIds,
        readSocialFollowerIds
    };

    public static final Property<ReadSocialNotification> __ID_PROPERTY = id;

    /**
     * Entity type number 48, distinct from the other entities' numbers.
     */
    public static final int __ENTITY_ID = 48;
    public static final String __ENTITY_NAME = "ReadSocialNotification";
    public static final String __DB_NAME = "ReadSocialNotification";
    public static final Class<ReadSocialNotification> __ENTITY_CLASS = ReadSocialNotification.class;
    /**
     * Every cursor for this entity is a ReadSocialNotificationCursor, which applies the converters
     * when putting.
     */
    public static final CursorFactory<ReadSocialNotification> __CURSOR_FACTORY = new ReadSocialNotificationCursor.Factory();
    @Internal
    static final ReadSocialNotificationIdGetter __ID_GETTER = new ReadSocialNotificationIdGetter();

    @Internal
    static final class ReadSocialNotificationIdGetter implements IdGetter<ReadSocialNotification> {
        /**
         * Returns the caller-assigned id as it stands on the object.
         */
        public long getId(ReadSocialNotification object) {
            return object.id;
        }
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ReadSocialNotification> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<ReadSocialNotification> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ReadSocialNotification> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * The id property is the plain long id, stored as column 1.
     */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

}
