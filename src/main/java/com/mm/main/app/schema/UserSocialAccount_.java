/*
 * Describes the UserSocialAccount entity to the ObjectBox store: entity id 40, its names, its
 * class, a factory for UserSocialAccountCursor, an id getter, and Property descriptors for the
 * four stored fields. The EntityInfo overrides only return these static fields. The cursor reads
 * its property ids from the same descriptors, so a change here reaches the writes. Static
 * initializers run in source order, so the instance is built before the properties and the
 * properties before the array.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserSocialAccount_ implements EntityInfo<UserSocialAccount> {


    public static final String __DB_NAME = "UserSocialAccount";


    public static final int __ENTITY_ID = 40;


    public static final String __ENTITY_NAME = "UserSocialAccount";


    public static final Class<UserSocialAccount> __ENTITY_CLASS = UserSocialAccount.class;


    public static final CursorFactory<UserSocialAccount> __CURSOR_FACTORY = new UserSocialAccountCursor.Factory();

    @Internal
    static final UserSocialAccountIdGetter __ID_GETTER = new UserSocialAccountIdGetter();

    /**
     * Must precede the Property fields, since each passes it as its owner; declared after them,
     * they would receive null.
     */
    public final static UserSocialAccount_ __INSTANCE = new UserSocialAccount_();

    /**
     * The owning entity, the ordinal, the property id, the type, the name, the id flag and the
     * database name; only this property is flagged as the key.
     */
    public final static Property<UserSocialAccount> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Stores only the numeric user link. The User object held in the entity has no property here,
     * so it is never persisted.
     */
    public final static Property<UserSocialAccount> userId = new Property<>(__INSTANCE, 1, 2, long.class, "userId");

    public final static Property<UserSocialAccount> UserSocialAccountTypeId = new Property<>(__INSTANCE, 2, 3, Integer.class, "UserSocialAccountTypeId");

    public final static Property<UserSocialAccount> UserSocialAccountTypeName = new Property<>(__INSTANCE, 3, 4, String.class, "UserSocialAccountTypeName");


    /**
     * In ordinal order, 0 to 3. The cursor takes property ids 2, 3 and 4 from the last three
     * entries of this same list.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            userId,
            UserSocialAccountTypeId,
            UserSocialAccountTypeName
    };

    public final static Property<UserSocialAccount> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<UserSocialAccount> getEntityClass() {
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
    public IdGetter<UserSocialAccount> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserSocialAccount> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 40, equal to __ENTITY_ID, so both must change together.
        return 40;
    }

    @Internal
    static final class UserSocialAccountIdGetter implements IdGetter<UserSocialAccount> {

        /**
         * Reads the field directly from the same package, with no getter call.
         */
        @Override
        public long getId(UserSocialAccount object) {
            return object.id;
        }

    }

}
