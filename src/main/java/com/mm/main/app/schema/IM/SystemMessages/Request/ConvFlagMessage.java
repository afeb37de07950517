/*
 * Request to flag the conversation named by its key.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class ConvFlagMessage extends SystemMessage {

    public ConvFlagMessage() {
        Type = ImSocketManager.MsgType.ConvFlag;
    }

    /**
     * Runs this() first so the type becomes ConvFlag, then stores the key, which setConvKey can
     * replace.
     */
    public ConvFlagMessage(String convKey) {
        this();
        ConvKey = convKey;
    }

    @Expose
    private String ConvKey;

    @Expose
    private Integer SenderMerchantId;

    public String getConvKey() {
        return ConvKey;
    }

    public void setConvKey(String convKey) {
        ConvKey = convKey;
    }
}
