/*
 * Request to move a conversation to another queue, carrying the conversation key, the target queue
 * and the sender and target merchant ids.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class ConvTransferMessage extends SystemMessage {

    public ConvTransferMessage() {
        Type = ImSocketManager.MsgType.ConvTransfer;
    }

    /**
     * The sender merchant id comes before the target merchant id in the arguments; both are stored
     * after this() sets the type to ConvTransfer.
     */
    public ConvTransferMessage(String convKey, QueueStatistics.QueueType queue, Integer senderMerchantId, Integer merchantId) {
        this();
        ConvKey = convKey;
        Queue = queue;
        MerchantId = merchantId;
        SenderMerchantId = senderMerchantId;
    }

    @Expose
    private String ConvKey;

    @Expose
    private QueueStatistics.QueueType Queue;

    @Expose
    private Integer MerchantId;

    @Expose
    private Integer SenderMerchantId;

}
