/*
 * Stores six conversation-list filter flags as an ObjectBox entity, and reports whether any are on
 * and how many. ChatFilterCursor writes these public fields directly, and ChatFilter_ describes
 * them.
 */
package com.mm.main.app.schema.IM.UserMessages;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public final class ChatFilter implements Serializable {

    private static final long serialVersionUID = 7534572295622776147L;

    /**
     * Zero until the first put, which writes the assigned id back here.
     */
    @Id long id;
    public boolean isFriend;
    public boolean isCustomer;
    public boolean isInternal;

    public boolean isChatting;
    public boolean isClosed;
    public boolean isFollowUp;

    public ChatFilter(boolean isFriend, boolean isCustomer, boolean isInternal,
                      boolean isChatting,boolean isClosed,boolean isFollowUp
    ) {
        this.isFriend = isFriend;
        this.isCustomer = isCustomer;
        this.isInternal = isInternal;
        this.isChatting = isChatting;
        this.isClosed = isClosed;
        this.isFollowUp = isFollowUp;
    }

    /**
     * Leaves every flag false, so isNoFilter returns true.
     */
    public ChatFilter() {

    }

    public boolean isNoFilter() {
        return !isFriend
                && !isCustomer
                && !isInternal
                && !isChatting
                && !isClosed
                && !isFollowUp;
    }

    /**
     * Ranges from 0 to 6; for example, isFriend and isClosed alone give 2, and 0 matches
     * isNoFilter.
     */
    public int numberOfFilterEnabled() {
        return BooleanToInt(isFriend)
                + BooleanToInt(isCustomer)
                + BooleanToInt(isInternal)
                + BooleanToInt(isChatting)
                + BooleanToInt(isClosed)
                + BooleanToInt(isFollowUp);
    }

    private int BooleanToInt(boolean value) {
        return value ? 1 : 0;
    }
}
