/*
 * Asks to answer the next customer conversation waiting in a queue for a merchant.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class QueueAnswerNextMessage extends SystemMessage
{
    public QueueAnswerNextMessage() { Type = ImSocketManager.MsgType.QueueAnswerNext; }

    /**
     * The conversation type is fixed to Customer, and the single merchant id fills both MerchantId
     * and SenderMerchantId; for example, merchant 7 gives 7 in both fields.
     */
    public QueueAnswerNextMessage(QueueStatistics.QueueType queue, Integer merchantId)
    {
        this();
        ConvType_2 =  Conv.ConvType.Customer;
        Queue = queue;
        MerchantId = merchantId;
        SenderMerchantId = merchantId;
    }

    @Expose
    Conv.ConvType ConvType_2;

    @Expose
    QueueStatistics.QueueType Queue;
    @Expose
    Integer MerchantId;
    @Expose
    Integer SenderMerchantId;

    public Conv.ConvType getConvType() {
        return ConvType_2;
    }
}
