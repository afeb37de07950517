/*
 * Wraps an acknowledgement as a SystemMessage, with Gson-exposed Data and DataType next to the
 * typed message it answers; the constructor stores that message and getAssociatedData returns it.
 */
package com.mm.main.app.schema.IM.SystemMessages.Response;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class AckMessage<T extends SystemMessage> extends SystemMessage {
    @Expose
    String Data;

    /**
     * Stays Unknown until a deserialized value replaces it.
     */
    @Expose
    ImSocketManager.MsgDataType DataType = ImSocketManager.MsgDataType.Unknown;

    T associatedData;

    public AckMessage(T message) {
        associatedData = message;
    }

    public String getData() {
        return Data;
    }

    public ImSocketManager.MsgDataType getDataType() {
        return DataType;
    }

    public T getAssociatedData() {
        return associatedData;
    }
}
