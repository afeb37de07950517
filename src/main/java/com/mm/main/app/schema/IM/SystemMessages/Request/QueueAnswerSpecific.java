/*
 * Asks to answer one particular conversation, identified by its key, type and queue, for a
 * merchant.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class QueueAnswerSpecific extends SystemMessage
{
    public QueueAnswerSpecific() { Type = ImSocketManager.MsgType.QueueAnswerSpecific; }
    /**
     * As in QueueAnswerNextMessage, merchantId is copied into SenderMerchantId as well, after
     * this() sets the type to QueueAnswerSpecific.
     */
    public QueueAnswerSpecific(String convKey, Conv.ConvType convType, QueueStatistics.QueueType queue, Integer merchantId)
    {
        this();
        ConvKey = convKey;
        ConvType = convType;
        Queue = queue;
        MerchantId = merchantId;
        SenderMerchantId = merchantId;
    }

    /**
     * Takes the key, type, queue and merchant id from the given conversation and passes them to
     * the four-argument constructor, so conv must not be null.
     */
    public QueueAnswerSpecific(Conv conv)
    {
        this(conv.getConvKey(), conv.getConvType(), conv.getQueue(), conv.getMerchantId());
    }

    @Expose
    String ConvKey;

    @Expose
    Conv.ConvType ConvType;

    @Expose
    QueueStatistics.QueueType Queue;
    @Expose
    Integer MerchantId;
    @Expose
    Integer SenderMerchantId;
}
