/*
 * Announce request carrying the current session token and the sender merchant ids.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

import java.util.List;

public class AnnounceMessage extends SystemMessage {

    private AnnounceMessage() {
        Type = ImSocketManager.MsgType.Announce;
    }

    public AnnounceMessage(List<Integer> senderMerchantList) {
        this();
        SenderMerchantList = senderMerchantList;
    }

    /**
     * Read from the UserSession singleton while the object is built, after the superclass
     * constructors and before the constructor body, so the session must already hold its token.
     */
    @Expose
    String Token = UserSession.getInstance().getToken();

    @Expose
    private List<Integer> SenderMerchantList;

}
