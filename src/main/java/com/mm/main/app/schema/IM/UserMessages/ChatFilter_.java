/*
 * Describes the ChatFilter entity to ObjectBox: its names, entity id, seven properties, id
 * property, id getter and cursor factory, each returned by an EntityInfo getter backed by a static
 * field. ChatFilterCursor reads its property ids from here, so changing an id changes what put
 * writes.
 */
package com.mm.main.app.schema.IM.UserMessages;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChatFilter_ implements EntityInfo<ChatFilter> {

    public static final String __DB_NAME = "ChatFilter";

    public static final int __ENTITY_ID = 41;
    public static final String __ENTITY_NAME = "ChatFilter";

    public static final Class<ChatFilter> __ENTITY_CLASS = ChatFilter.class;

    /**
     * Lets ObjectBox create a ChatFilterCursor whenever it needs one for this entity.
     */
    public static final CursorFactory<ChatFilter> __CURSOR_FACTORY = new ChatFilterCursor.Factory();

    @Internal
    static final ChatFilterIdGetter __ID_GETTER = new ChatFilterIdGetter();

    /**
     * Must be created before the Property fields below, each of which is built with it; static
     * fields initialize in textual order.
     */
    public final static ChatFilter_ __INSTANCE = new ChatFilter_();

    /**
     * The true flag marks id as the id property, which __ID_PROPERTY also names.
     */
    public final static Property<ChatFilter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The flag properties take ordinals 1 to 6 and property ids 2 to 7, one above the ordinal, in
     * the order of ChatFilter's fields.
     */
    public final static Property<ChatFilter> isFriend = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFriend");

    public final static Property<ChatFilter> isCustomer = new Property<>(__INSTANCE, 2, 3, boolean.class, "isCustomer");

    public final static Property<ChatFilter> isInternal = new Property<>(__INSTANCE, 3, 4, boolean.class, "isInternal");

    public final static Property<ChatFilter> isChatting = new Property<>(__INSTANCE, 4, 5, boolean.class, "isChatting");

    public final static Property<ChatFilter> isClosed = new Property<>(__INSTANCE, 5, 6, boolean.class, "isClosed");
    public final static Property<ChatFilter> isFollowUp = new Property<>(__INSTANCE, 6, 7, boolean.class, "isFollowUp");

    /**
     * Lists the properties in ordinal order, with id first.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            isFriend,
            isCustomer,
            isInternal,
            isChatting,
            isClosed,
            isFollowUp
    };

    public final static Property<ChatFilter> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ChatFilter> getEntityClass() {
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
    public IdGetter<ChatFilter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ChatFilter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class ChatFilterIdGetter implements IdGetter<ChatFilter> {
        @Override
        public long getId(ChatFilter object) {
            return object.id;
        }
    }
}
