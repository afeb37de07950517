/*
 * Writes SocialNotification objects into an ObjectBox store. The store gets a cursor for each
 * transaction from the nested Factory, which is registered as
 * SocialNotification_.__CURSOR_FACTORY. put sends the fields in three collect calls: the first is
 * flagged PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE. Only the last call returns the stored id,
 * which is copied back into the entity.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class SocialNotificationCursor extends Cursor<SocialNotification> {
@Internal
static final class Factory implements CursorFactory<SocialNotification> {
@Override
public Cursor<SocialNotification> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
return new SocialNotificationCursor(tx, cursor, boxStore);
}
}

/**
 * Shared getter that reads SocialMessageId; getId delegates to it.
 */
private static final SocialNotification_.SocialNotificationIdGetter ID_GETTER = SocialNotification_.__ID_GETTER;


/**
 * Property ids cached from SocialNotification_, so that class must be initialised before the first
 * put. In the collect calls, an id of 0 marks a slot as unused.
 */
private final static int __ID_SocialMessageTypeId = SocialNotification_.SocialMessageTypeId.id;
private final static int __ID_FromUserKey = SocialNotification_.FromUserKey.id;
private final static int __ID_FromDisplayName = SocialNotification_.FromDisplayName.id;
private final static int __ID_FromProfileImage = SocialNotification_.FromProfileImage.id;
private final static int __ID_EntityTypeId = SocialNotification_.EntityTypeId.id;
private final static int __ID_EntityId = SocialNotification_.EntityId.id;
private final static int __ID_EntityImage = SocialNotification_.EntityImage.id;
private final static int __ID_EntityText = SocialNotification_.EntityText.id;
private final static int __ID_StatusId = SocialNotification_.StatusId.id;
private final static int __ID_LastCreated = SocialNotification_.LastCreated.id;
private final static int __ID_IsRead = SocialNotification_.IsRead.id;
private final static int __ID_IsDelete = SocialNotification_.IsDelete.id;


public SocialNotificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
super(tx, cursor, SocialNotification_.__INSTANCE, boxStore);
}

@Override
public final long getId(SocialNotification entity) {
return ID_GETTER.getId(entity);
}

@Override
public final long put(SocialNotification entity) {
// A null String gets id 0, so it is left out of the record rather than stored as empty text.
String FromUserKey = entity.getFromUserKey();
int fromUserKeyId = FromUserKey != null ? __ID_FromUserKey : 0;
String FromDisplayName = entity.getFromDisplayName();
int fromDisplayNameId = FromDisplayName != null ? __ID_FromDisplayName : 0;
String FromProfileImage = entity.getFromProfileImage();
int fromProfileImageId = FromProfileImage != null ? __ID_FromProfileImage : 0;
String EntityImage = entity.getEntityImage();
int entityImageId = EntityImage != null ? __ID_EntityImage : 0;
// Starts the write with four of the five strings; EntityText does not fit here and goes into the
// next call.
collect400000(cursor, 0, Cursor.PUT_FLAG_FIRST,fromUserKeyId, FromUserKey, fromDisplayNameId, FromDisplayName, fromProfileImageId, FromProfileImage, entityImageId, EntityImage);
String EntityText = entity.getEntityText();
int entityTextId = EntityText != null ? __ID_EntityText : 0;
Date LastCreated = entity.LastCreated;
int lastCreatedId = LastCreated != null ? __ID_LastCreated : 0;
// The argument groups come in this order: three string slots (only EntityText is used), one
// byte-array slot, three longs, three ints, then unused float and double slots. LastCreated
// travels as epoch milliseconds. For example, when LastCreated is null, lastCreatedId is 0 and the
// time passed is 0, so no date is stored.
collect313311(cursor, 0, 0, entityTextId, EntityText, 0, null, 0, null, 0, null, __ID_EntityTypeId, entity.getEntityTypeId(), __ID_EntityId, entity.getEntityId(), lastCreatedId, lastCreatedId != 0 ? LastCreated.getTime() : 0, __ID_SocialMessageTypeId, entity.SocialMessageTypeId, __ID_StatusId, entity.getStatusId(), __ID_IsRead, entity.getIsRead(), 0, 0, 0, 0);
// Finishes the write, passing the current SocialMessageId as the key; because the id is
// assignable, a preset value is kept. The boolean goes into an int slot as 1 for true and 0 for
// false.
long __insertedId = collect004000(cursor, entity.SocialMessageId, Cursor.PUT_FLAG_COMPLETE ,__ID_IsDelete, entity.getIsDelete()? 1 : 0, 0, 0, 0, 0, 0, 0);
// Writing the returned id back lets a later put of the same object update that record.
entity.SocialMessageId = __insertedId;
return __insertedId;
}
}
