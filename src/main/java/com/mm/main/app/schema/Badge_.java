/*
 * Static metadata that describes Badge to ObjectBox: entity and database name, entity id 51, one
 * Property per persisted field, the id getter and the cursor factory. BadgeCursor reads its
 * property ids from the Property constants here, and the store looks up the entity through the
 * getters below. The order of the static initializers matters, because each Property is built with
 * __INSTANCE.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Badge_ implements EntityInfo<Badge> {
    public static final Class<Badge> __ENTITY_CLASS = Badge.class;

    public static final String __ENTITY_NAME = "Badge";

    public static final String __DB_NAME = "Badge";

    /**
     * Both the cursor factory and the id getter are created before __INSTANCE, and neither depends
     * on it.
     */
    public static final CursorFactory<Badge> __CURSOR_FACTORY = new BadgeCursor.Factory();

    @Internal
    static final BadgeIdGetter __ID_GETTER = new BadgeIdGetter();

    public static final int __ENTITY_ID = 51;

    /**
     * Must stay above the Property fields; static fields initialize in textual order, so a
     * Property declared earlier would receive null as its entity.
     */
    public static final Badge_ __INSTANCE = new Badge_();

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is the
     * property id that BadgeCursor passes to the collect calls; id is marked as the primary key.
     */
    public static final Property<Badge> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<Badge> BadgeId = new Property<>(__INSTANCE, 1, 2, Integer.class, "BadgeId");
    public static final Property<Badge> BadgeNameInvariant = new Property<>(__INSTANCE, 2, 3, String.class, "BadgeNameInvariant");
    public static final Property<Badge> BadgeCode = new Property<>(__INSTANCE, 3, 4, String.class, "BadgeCode");
    public static final Property<Badge> BadgeCultureId = new Property<>(__INSTANCE, 4, 5, Integer.class, "BadgeCultureId");
    public static final Property<Badge> CultureCode = new Property<>(__INSTANCE, 5, 6, String.class, "CultureCode");
    public static final Property<Badge> BadgeName = new Property<>(__INSTANCE, 6, 7, String.class, "BadgeName");

    /**
     * Listed in ordinal order 0 through 6, matching the first number of each Property.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            BadgeId,
            BadgeNameInvariant,
            BadgeCode,
            BadgeCultureId,
            CultureCode,
            BadgeName
    };

    public static final Property<Badge> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Badge> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Badge> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Badge> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class BadgeIdGetter implements IdGetter<Badge> {
        @Override
        public long getId(Badge object) {
            return object.id;
        }
    }
}
