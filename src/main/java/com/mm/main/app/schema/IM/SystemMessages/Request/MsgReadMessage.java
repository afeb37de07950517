/*
 * Request marking a single message as read.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.UserRole;

public class MsgReadMessage extends SystemMessage {
    public MsgReadMessage() {
        super();
        Type = ImSocketManager.MsgType.MsgRead;
    }

    /**
     * The sender merchant id comes from the role when one is given; with a null role it stays null
     * and only the message key is set.
     */
    public MsgReadMessage(String msgKey, UserRole userRole) {
        this();
        MsgKey = msgKey;
        if(userRole != null)
            SenderMerchantId = userRole.getMerchantId();
    }

    @Expose
    String MsgKey;

    @Expose
    Integer SenderMerchantId;

}
