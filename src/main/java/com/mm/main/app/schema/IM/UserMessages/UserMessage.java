/*
 * Base class for chat messages sent by users: it holds sender merchant, data type, conversation
 * key and payload text, each marked @Expose for Gson. The no-arg constructor sets the message type
 * to Msg, and the generic constructor chains to it. The generic constructor uses a sharable item's
 * share key as payload and takes its data type from the item. toMsg turns the message into a Msg,
 * and subclasses extend that Msg.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.Message;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Sharable;

public class UserMessage<T extends Sharable> extends Message {
    @Expose
    protected Integer SenderMerchantId;
    @Expose
    protected ImSocketManager.MsgDataType DataType = ImSocketManager.MsgDataType.Unknown;
    @Expose
    protected String ConvKey = "";
    @Expose
    protected String Data = "";

    public UserMessage() {
        super();
        this.Type = ImSocketManager.MsgType.Msg;
    }

    public UserMessage(T t, String convKey) {
        this();
        // t must not be null; its share key becomes the payload.
        this.Data = t.getShareKey();
        this.ConvKey = convKey;
        this.DataType = t.getMessageDataType();
    }

    @Override
    public Msg toMsg(){
        Msg msg = new Msg<T>();
        // SenderUserKey, Timestamp and CorrelationKey come from the inherited Message fields.
        msg.setSenderUserKey(this.SenderUserKey);
        msg.setConvKey(this.ConvKey);
        msg.setTimestamp(this.Timestamp);
        msg.setData(Data);
        msg.setCorrelationKey(this.CorrelationKey);
        msg.setDataType(this.DataType);
        return msg;
    }

    public String getConvKey() {
        return ConvKey;
    }

    public void setConvKey(String convKey) {
        this.ConvKey = convKey;
    }
}
