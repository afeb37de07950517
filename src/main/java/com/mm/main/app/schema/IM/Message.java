/*
 * Base for instant-messaging payloads. Fields marked with Gson's @Expose form the serialized body,
 * while readyToSend has no @Expose, so a Gson instance that excludes unannotated fields leaves it
 * out. Each instance starts with type Msg and its own random correlation key, and subclasses
 * overwrite these through the protected fields.
 */
package com.mm.main.app.schema.IM;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class Message implements Serializable {

    /**
     * Subclass constructors replace this default with their own message type.
     */
    @Expose
    protected ImSocketManager.MsgType Type = ImSocketManager.MsgType.Msg;

    @Expose
    protected String SenderUserKey;

    @Expose
    protected Date Timestamp;

    @Expose
    protected Date TimestampClosed;

    /**
     * Each instance gets a new random UUID string, so separately built messages carry distinct
     * keys unless setCorrelationKey replaces one.
     */
    @Expose
    protected String CorrelationKey = UUID.randomUUID().toString();

    protected boolean readyToSend = true;

    public interface OnPrepareMessage {
        void onComplete(Message m);

        void onFail();
    }

    public ImSocketManager.MsgType getType() {
        return Type;
    }

    public void setType(ImSocketManager.MsgType type) {
        Type = type;
    }

    public String getSenderUserKey() {
        return SenderUserKey;
    }

    public void setSenderUserKey(String senderUserKey) {
        SenderUserKey = senderUserKey;
    }

    public Date getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(Date timestamp) {
        Timestamp = timestamp;
    }

    public Date getTimestampClosed() {
        return TimestampClosed;
    }

    public String getCorrelationKey() {
        return CorrelationKey;
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }

    public void prepare(OnPrepareMessage callback) {
    }

    public boolean isReadyToSend() {
        return readyToSend;
    }

    public void setReadyToSend(boolean readyToSend) {
        this.readyToSend = readyToSend;
    }

    public Msg toMsg() {
        return null;
    }
}
