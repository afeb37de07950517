/*
 * Request to rename a conversation.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class ConvNameMessage extends SystemMessage {
    public ConvNameMessage() {
        Type = ImSocketManager.MsgType.ConvName;
    }

    /**
     * Also sets the inherited SenderUserKey, so the sender travels with the new name; all three
     * values are stored after the type becomes ConvName.
     */
    public ConvNameMessage(String convKey, String convName, String senderUserKey) {
        this();
        ConvKey = convKey;
        ConvName = convName;
        SenderUserKey = senderUserKey;
    }

    @Expose
    private String ConvKey;

    @Expose
    private String ConvName;

    @Expose
    private Integer SenderMerchantId;
}
