/*
 * Describes the UserRole entity to the ObjectBox store: its entity id and name, the Java class, a
 * factory for UserRoleCursor, an id getter, and one Property descriptor for each of six stored
 * fields. Everything lives in static fields, and the EntityInfo methods below only return them, so
 * the store and any query share the same objects. Static initializers run in source order, so the
 * instance must exist before the properties that reference it, and the properties before the array
 * that lists them.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserRole_ implements EntityInfo<UserRole> {


    public static final String __DB_NAME = "UserRole";


    public static final int __ENTITY_ID = 36;


    public static final String __ENTITY_NAME = "UserRole";


    public static final Class<UserRole> __ENTITY_CLASS = UserRole.class;


    public static final CursorFactory<UserRole> __CURSOR_FACTORY = new UserRoleCursor.Factory();

    @Internal
    static final UserRoleIdGetter __ID_GETTER = new UserRoleIdGetter();

    /**
     * Must be initialized ahead of the Property fields, because each passes it as its owning
     * entity; placed after them, it would still be null when they are built.
     */
    public final static UserRole_ __INSTANCE = new UserRole_();

    /**
     * The arguments are the owning entity, the ordinal (its index in __ALL_PROPERTIES), the
     * property id, the stored type, the name, the id flag and the database name. This is the only
     * property flagged as the key.
     */
    public final static Property<UserRole> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<UserRole> UserKey = new Property<>(__INSTANCE, 1, 2, String.class, "UserKey");

    public final static Property<UserRole> MerchantId = new Property<>(__INSTANCE, 2, 3, Integer.class, "MerchantId");

    public final static Property<UserRole> userObjectId = new Property<>(__INSTANCE, 3, 4, long.class, "userObjectId");

    public final static Property<UserRole> merchantObjectId = new Property<>(__INSTANCE, 4, 5, long.class, "merchantObjectId");

    public final static Property<UserRole> convId = new Property<>(__INSTANCE, 5, 6, long.class, "convId");

    /**
     * Listed in ordinal order, 0 to 5, so the entry at index n has ordinal n.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            UserKey,
            MerchantId,
            userObjectId,
            merchantObjectId,
            convId
    };

    public final static Property<UserRole> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<UserRole> getEntityClass() {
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
    public IdGetter<UserRole> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserRole> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 36, the same value as __ENTITY_ID, so the two must change together.
        return 36;
    }

    @Internal
    static final class UserRoleIdGetter implements IdGetter<UserRole> {

        @Override
        public long getId(UserRole object) {
            return object.id;
        }

    }

}
