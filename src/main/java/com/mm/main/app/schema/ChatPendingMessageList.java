/*
 * Serializable holder for a list of pending chat messages, so the whole queue can be passed or
 * stored as one object.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class ChatPendingMessageList implements Serializable {

    List<ChatPendingMessage> chatPendingMessageList;

    /**
     * Keeps the caller's list itself, so later changes through either reference are shared.
     */
    public ChatPendingMessageList(List<ChatPendingMessage> chatPendingMessageList) {
        this.chatPendingMessageList = chatPendingMessageList;
    }

    public List<ChatPendingMessage> getChatPendingMessageList() {
        return this.chatPendingMessageList;
    }

    public void setChatPendingMessageList(
            List<ChatPendingMessage> chatPendingMessageList) {
        this.chatPendingMessageList = chatPendingMessageList;
    }
}
