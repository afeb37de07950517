/*
 * Declares Tag's ObjectBox schema: a Property for each stored field, the full property list, and
 * the names, entity id 47, cursor factory and ID getter that the EntityInfo methods return.
 * TagCursor reads these properties' model ids when it loads, and ObjectBox obtains TagCursor
 * instances through the factory field.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Tag".
 */
public final class Tag_ implements EntityInfo<Tag> {

    /**
     * Must stay the first field, because every Property initializer below refers to it and Java
     * forbids such a reference to a static field declared later.
     */
    public final static Tag_ __INSTANCE = new Tag_();

    /**
     * Ordinal 0, model id 9; the true and "id" mark it as the ID property, named id in the
     * database.
     */
    public final static Property<Tag> id = new Property<>(__INSTANCE, 0, 9, long.class, "id", true, "id");

    public final static Property<Tag> FeaturedTagId = new Property<>(__INSTANCE, 1, 10, long.class, "FeaturedTagId");

    public final static Property<Tag> FeaturedTagTypeCode = new Property<>(__INSTANCE, 2, 11, String.class, "FeaturedTagTypeCode");

    public final static Property<Tag> Tag = new Property<>(__INSTANCE, 3, 12, String.class, "Tag");

    public final static Property<Tag> TagImage = new Property<>(__INSTANCE, 4, 13, String.class, "TagImage");

    public final static Property<Tag> BadgeCode = new Property<>(__INSTANCE, 5, 14, String.class, "BadgeCode");

    public final static Property<Tag> Priority = new Property<>(__INSTANCE, 6, 15, long.class, "Priority");

    public final static Property<Tag> LastCreated = new Property<>(__INSTANCE, 7, 16, Date.class, "LastCreated");

    /**
     * Model ids are not consecutive: LastCreatedByUser has 20 after LastCreated's 16, and
     * impressionKey at ordinal 9 has id 23 while isHistory at ordinal 10 has 21. TagCursor writes
     * each value under these ids, not under the ordinals.
     */
    public final static Property<Tag> LastCreatedByUser = new Property<>(__INSTANCE, 8, 20, Date.class, "LastCreatedByUser");

    public final static Property<Tag> impressionKey = new Property<>(__INSTANCE, 9, 23, String.class, "impressionKey");

    public final static Property<Tag> isHistory = new Property<>(__INSTANCE, 10, 21, boolean.class, "isHistory");

    public final static Property<Tag> isFeatured = new Property<>(__INSTANCE, 11, 22, boolean.class, "isFeatured");

    /**
     * Twelve entries in ordinal order, so index n holds the property whose ordinal is n.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            FeaturedTagId,
            FeaturedTagTypeCode,
            Tag,
            TagImage,
            BadgeCode,
            Priority,
            LastCreated,
            LastCreatedByUser,
            impressionKey,
            isHistory,
            isFeatured
    };

    public final static Property<Tag> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")

    public final static int __ENTITY_ID = 47;

    public final static String __ENTITY_NAME = "Tag";

    public final static Class<Tag> __ENTITY_CLASS = Tag.class;

    public final static String __DB_NAME = "Tag";

    /**
     * Builds the TagCursor instances used for transactions on Tag boxes.
     */
    public final static CursorFactory<Tag> __CURSOR_FACTORY = new TagCursor.Factory();

    @Internal
    final static TagIdGetter __ID_GETTER = new TagIdGetter();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Tag> getEntityClass() {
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
    public IdGetter<Tag> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Tag> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class TagIdGetter implements IdGetter<Tag> {
        @Override
        public long getId(Tag object) {
            // Reads the package-private id field directly; a null Tag throws NullPointerException.
            return object.id;
        }
    }
}
