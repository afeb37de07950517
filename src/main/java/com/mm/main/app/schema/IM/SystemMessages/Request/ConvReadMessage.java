/*
 * Request marking a conversation as read by a given user.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class ConvReadMessage extends SystemMessage {

    public ConvReadMessage() {
        Type = ImSocketManager.MsgType.ConvRead;
    }

    /**
     * Sets the inherited SenderUserKey along with the conversation key, after this() sets the type
     * to ConvRead.
     */
    public ConvReadMessage(String convKey, String senderUserKey) {
        this();
        ConvKey = convKey;
        SenderUserKey = senderUserKey;
    }

    @Expose
    private String ConvKey;

    @Expose
    Integer SenderMerchantId;

}
