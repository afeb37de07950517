/*
 * Wraps a chat message queued for sending, together with an optional file URL, a random id and a
 * status. Both constructors create a fresh id and start the status at Ready, and in this class
 * only setStatus changes it afterwards.
 */
package com.mm.main.app.schema;

import com.mm.main.app.utils.StringUtils2;

import java.io.Serializable;

public class ChatPendingMessage implements Serializable {

    public enum ChatPendingMessageStatus {
        Ready,
        Processing,
        Success,
        Failed
    }

    String messageId;

    String fileURL;

    ChatPendingMessageStatus status;

    /**
     * Java serialization of this object also serializes message, so it fails unless Msg is
     * Serializable or message is null.
     */
    Msg message;

    public ChatPendingMessage() {
        this.messageId = StringUtils2.randomUuid();
        this.status = ChatPendingMessageStatus.Ready;
    }

    public ChatPendingMessage(String fileURL, Msg message) {
        this.fileURL = fileURL;
        this.message = message;
        this.messageId = StringUtils2.randomUuid();
        this.status = ChatPendingMessageStatus.Ready;
    }

    public String getMessageId() {
        return this.messageId;
    }

    /**
     * Replacing the id discards the generated one, and nothing here keeps ids unique.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFileURL() {
        return this.fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public ChatPendingMessageStatus getStatus() {
        return this.status;
    }

    public void setStatus(ChatPendingMessageStatus status) {
        this.status = status;
    }

    public Msg getMessage() {
        return this.message;
    }

    public void setMessage(Msg message) {
        this.message = message;
    }


}
