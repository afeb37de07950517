/*
 * Writes ChatFilter entities to ObjectBox. put sends the id and the six flags through one native
 * collect call, keyed by property ids read from ChatFilter_. The Factory lets ChatFilter_ create
 * this cursor for a transaction, and the property ids are resolved once when the class loads.
 */
package com.mm.main.app.schema.IM.UserMessages;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ChatFilterCursor extends Cursor<ChatFilter> {
    private static final ChatFilter_.ChatFilterIdGetter ID_GETTER = ChatFilter_.__ID_GETTER;

    /**
     * These must match the property ids in ChatFilter_, because put tags each flag value with
     * them.
     */
    private final static int __ID_isFriend = ChatFilter_.isFriend.id;
    private final static int __ID_isCustomer = ChatFilter_.isCustomer.id;
    private final static int __ID_isInternal = ChatFilter_.isInternal.id;
    private final static int __ID_isChatting = ChatFilter_.isChatting.id;
    private final static int __ID_isClosed = ChatFilter_.isClosed.id;
    private final static int __ID_isFollowUp = ChatFilter_.isFollowUp.id;

    public ChatFilterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChatFilter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ChatFilter entity) {
        // Delegates to ChatFilter_'s getter, which reads the id field.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The resulting entity's ID (the one passed in, or a new one if it was 0)
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(ChatFilter entity) {

        // Booleans are sent as 1 or 0; the unused slots are passed as 0 or null.
        long __assignedId = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, __ID_isFriend, entity.isFriend ? 1L : 0L, __ID_isCustomer, entity.isCustomer ? 1L : 0L, __ID_isInternal, entity.isInternal ? 1L : 0L, __ID_isChatting, entity.isChatting ? 1 : 0, __ID_isClosed, entity.isClosed ? 1 : 0, __ID_isFollowUp, entity.isFollowUp ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes the next put of the same object update it rather than insert a
        // new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ChatFilter> {
        @Override
        public Cursor<ChatFilter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatFilterCursor(tx, cursor, boxStore);
        }
    }
}
