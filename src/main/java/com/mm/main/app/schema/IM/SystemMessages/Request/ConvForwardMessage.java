/*
 * Request to forward a conversation, carrying its key and type, the target queue, the sender and
 * target merchant ids and a stay-on flag.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class ConvForwardMessage extends SystemMessage {
    public ConvForwardMessage() {
        Type = ImSocketManager.MsgType.ConvForward;
    }

    /**
     * Stores every argument as given after this() sets the type to ConvForward; the boxed Integer
     * and Boolean parameters accept null, and that null is stored in the field.
     */
    public ConvForwardMessage(String convKey, Conv.ConvType convType, QueueStatistics.QueueType queue, Integer senderMerchantId, Integer merchantId, Boolean stayOn) {
        this();
        ConvKey = convKey;
        ConvType = convType;
        Queue = queue;
        SenderMerchantId = senderMerchantId;
        MerchantId = merchantId;
        StayOn = stayOn;
    }

    @Expose
    private String ConvKey;

    @Expose
    private Conv.ConvType ConvType;

    @Expose
    private QueueStatistics.QueueType Queue;

    @Expose
    private Integer SenderMerchantId;

    @Expose
    private Integer MerchantId;

    @Expose
    private Boolean StayOn;
}
