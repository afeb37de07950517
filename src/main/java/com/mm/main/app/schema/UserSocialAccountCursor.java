/*
 * Writes UserSocialAccount objects into an ObjectBox store through a single native collect call,
 * and reads an entity's id through the getter held by UserSocialAccount_. The store gets instances
 * through the nested Factory, which UserSocialAccount_ exposes as its cursor factory.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserSocialAccountCursor extends Cursor<UserSocialAccount> {

    private final static UserSocialAccount_.UserSocialAccountIdGetter ID_GETTER = UserSocialAccount_.__ID_GETTER;

    /**
     * Property ids are read once from the entity info. In the collect call, a property id of 0
     * marks a slot that carries no value.
     */
    private final static int __ID_userId = UserSocialAccount_.userId.id;
    private final static int __ID_UserSocialAccountTypeId = UserSocialAccount_.UserSocialAccountTypeId.id;
    private final static int __ID_UserSocialAccountTypeName = UserSocialAccount_.UserSocialAccountTypeName.id;

    public UserSocialAccountCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserSocialAccount_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserSocialAccount entity) {
        return ID_GETTER.getId(entity);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final long put(UserSocialAccount entity) {

        String UserSocialAccountTypeName = entity.getUserSocialAccountTypeName();
        // A null name gives property id 0, so the string slot is skipped and no value is written
        // for it.
        int __id5 = UserSocialAccountTypeName != null ? __ID_UserSocialAccountTypeName : 0;
        Integer UserSocialAccountTypeId = entity.getUserSocialAccountTypeId();
        // The same rule applies to the nullable Integer. The unboxing below runs only when the id
        // is non-zero, so a null type id never throws.
        int __id7 = UserSocialAccountTypeId != null ? __ID_UserSocialAccountTypeId : 0;

        // flags 3: first and complete put in a single call
        long __assignedId = collect313311(cursor, entity.id, 3, __id5, UserSocialAccountTypeName, 0, null, 0, null, 0, null, __ID_userId, entity.userId, __id7, __id7 != 0 ? UserSocialAccountTypeId.intValue() : 0L,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Copies the id the store returned back into the entity, so an object put with id 0 comes
        // back holding its new id.
        entity.id = __assignedId;
        return __assignedId;

    }


    /**
     * @see io.objectbox.internal.CursorFactory#createCursor(io.objectbox.Transaction, long, io.objectbox.BoxStore)
     */
    @Internal
    static final class Factory implements CursorFactory<UserSocialAccount> {
        @Override
        public Cursor<UserSocialAccount> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserSocialAccountCursor(tx, cursor, boxStore);
        }
    }
}
