/*
 * Meta description of SocialNotification for ObjectBox: entity and database names, entity id 49,
 * one Property per stored field, the id property, and accessors for the cursor factory and id
 * getter. SocialNotificationCursor reads the property ids from the constants here. The store
 * reaches the rest through the EntityInfo getters on __INSTANCE.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class SocialNotification_ implements EntityInfo<SocialNotification> {

public static final String __DB_NAME = "SocialNotification";

public static final int __ENTITY_ID = 49;

public static final String __ENTITY_NAME =  "SocialNotification" ;

public static final Class<SocialNotification> __ENTITY_CLASS = SocialNotification.class;

public static final CursorFactory<SocialNotification> __CURSOR_FACTORY = new SocialNotificationCursor.Factory();
@Internal
static final SocialNotificationIdGetter __ID_GETTER = new SocialNotificationIdGetter();

/**
 * Created before the Property constants, which take it as their owner. Static initialisation runs
 * in textual order, so moving this line lower would give them a null owner.
 */
public final static SocialNotification_ __INSTANCE = new SocialNotification_();

/**
 * Each entry is (owner, ordinal, property id, type, name), and ordinals 0 to 12 map to ids 1 to
 * 13. The types match the entity fields, which the cursor writes into int, long, String, Date and
 * boolean slots. For example, IsDelete has ordinal 12 and id 13, and the cursor passes 13 together
 * with 1 or 0.
 */
public final static Property<SocialNotification>
SocialMessageId = new Property<>(__INSTANCE, 0, 1, long.class, "SocialMessageId", true, "SocialMessageId")
,SocialMessageTypeId = new Property<> (__INSTANCE, 1, 2, int.class, "SocialMessageTypeId")
,FromUserKey = new Property<> (__INSTANCE, 2, 3, String.class, "FromUserKey")
,FromDisplayName = new Property<> (__INSTANCE, 3, 4, String.class, "FromDisplayName")
,FromProfileImage = new Property<> (__INSTANCE, 4, 5, String.class, "FromProfileImage")
,EntityTypeId = new Property<> (__INSTANCE, 5, 6, long.class, "EntityTypeId")
,EntityId = new Property<> (__INSTANCE, 6, 7, long.class, "EntityId")
,EntityImage = new Property<> (__INSTANCE, 7, 8, String.class, "EntityImage")
,EntityText = new Property<> (__INSTANCE, 8, 9, String.class, "EntityText")
,StatusId = new Property<> (__INSTANCE, 9, 10, int.class, "StatusId")
,LastCreated = new Property<> (__INSTANCE, 10, 11, Date.class, "LastCreated")
,IsRead = new Property<> (__INSTANCE, 11, 12, int.class, "IsRead")
,IsDelete = new Property<> (__INSTANCE, 12, 13, boolean.class, "IsDelete")
;

/**
 * Same order as the ordinals, so each property sits at the index given by its ordinal.
 */
@SuppressWarnings("unchecked")
public final static Property[] __ALL_PROPERTIES = new Property[] {
SocialMessageId,
SocialMessageTypeId,
FromUserKey,
FromDisplayName,
FromProfileImage,
EntityTypeId,
EntityId,
EntityImage,
EntityText,
StatusId,
LastCreated,
IsRead,
IsDelete
};

public final static Property<SocialNotification> __ID_PROPERTY = SocialMessageId;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<SocialNotification> getEntityClass() {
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
    public IdGetter<SocialNotification> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SocialNotification> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

/**
 * Reads SocialMessageId directly, relying on package access to that field.
 */
@Internal
static final class SocialNotificationIdGetter implements IdGetter<SocialNotification> {
    public long getId(SocialNotification object) {
        return object.SocialMessageId;
    }

}

}
