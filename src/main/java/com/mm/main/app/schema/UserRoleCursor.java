/*
 * Writes UserRole entities into the ObjectBox store with one native collect call. That call
 * carries both the first and complete flags together with the entity's key, and put writes the
 * returned ID into entity.id. UserKey and MerchantId are nullable and are sent with property ID 0
 * when null, so nothing is stored for them. The three long link IDs are always written. Factory
 * creates the cursor for a transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserRole}. Implemented by ObjectBox, fills in IDs after put operations.
 */
public final class UserRoleCursor extends Cursor<UserRole> {

    // Property IDs and getter to ID
    private final static UserRole_.UserRoleIdGetter ID_GETTER = UserRole_.__ID_GETTER;
    private final static int __ID_UserKey = UserRole_.UserKey.id;
    private final static int __ID_MerchantId = UserRole_.MerchantId.id;
    private final static int __ID_userObjectId = UserRole_.userObjectId.id;
    private final static int __ID_merchantObjectId = UserRole_.merchantObjectId.id;
    private final static int __ID_convId = UserRole_.convId.id;

    public UserRoleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserRole_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserRole entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UserRole entity) {
        String UserKey = entity.UserKey;
        int __id1 = UserKey != null ? __ID_UserKey : 0;
        Integer MerchantId = entity.MerchantId;
        int __id2 = MerchantId != null ? __ID_MerchantId : 0;

        // Only one string pair, three long pairs and one int pair are used; the rest are padded
        // with 0 or null. MerchantId is unboxed only when its ID is non-zero, so a null MerchantId
        // sends 0 instead of throwing.
        long __insertedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST|PUT_FLAG_COMPLETE,
                __id1, UserKey,
                0, null,
                0, null,
                0, null,
                __ID_userObjectId, entity.getUserObjectId(),
                __ID_merchantObjectId, entity.getMerchantObjectId(),
                __ID_convId, entity.convId,
                __id2, __id2 != 0 ? MerchantId : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        entity.id = __insertedId;
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserRole> {
        @Override
        public Cursor<UserRole> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserRoleCursor(tx, cursor, boxStore);
        }
    }
}
