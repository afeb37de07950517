/*
 * Request to remove the flag from the conversation named by its key.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class ConvUnFlagMessage extends SystemMessage {

    public ConvUnFlagMessage() {
        Type = ImSocketManager.MsgType.ConvUnFlag;
    }

    /**
     * Runs this() so the type is ConvUnFlag before the key is stored; setConvKey can replace the
     * key later.
     */
    public ConvUnFlagMessage(String convKey) {
        this();
        ConvKey = convKey;
    }

    @Expose
    private Integer SenderMerchantId;

    @Expose
    private String ConvKey;

    public String getConvKey() {
        return ConvKey;
    }

    public void setConvKey(String convKey) {
        ConvKey = convKey;
    }
}
