/*
 * Builds an outgoing forwarding note that names the merchant and the queue kind a conversation
 * goes to, next to the sending merchant id; AgentOnly defaults to true. toMsg copies MerchantId,
 * ForwardedMerchantId and the queue kind into the Msg.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.UserRole;

public class ForwardCommentMessage extends UserMessage {
    @Expose
    Integer MerchantId;

    @Expose
    Integer ForwardedMerchantId;

    /**
     * Holds a QueueType constant, not text; QueueStatistics.getQueueText gives its label.
     */
    @Expose
    QueueStatistics.QueueType ForwardedMerchantQueueName;

    @Expose
    Boolean AgentOnly = true;

    public ForwardCommentMessage() {
        DataType = ImSocketManager.MsgDataType.ForwardDescription;
    }

    /**
     * Takes merchantId and forwardedMerchantId as separate values; a null user leaves
     * SenderMerchantId unset.
     */
    public ForwardCommentMessage(String convKey, Integer merchantId, String comment, UserRole user, Integer forwardedMerchantId, QueueStatistics.QueueType queueName) {
        this();
        ConvKey = convKey;
        Data = comment;
        MerchantId = merchantId;
        ForwardedMerchantId = forwardedMerchantId;
        ForwardedMerchantQueueName = queueName;
        if (user != null) {
            SenderMerchantId = user.getMerchantId();
        }
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    @Override
    public Msg toMsg() {
        Msg msg =  super.toMsg();
        // AgentOnly is not copied into the Msg.
        msg.setMerchantId(this.MerchantId);
        msg.setForwardedMerchantId(this.ForwardedMerchantId);
        msg.setForwardedMerchantQueueName(this.ForwardedMerchantQueueName);
        return msg;
    }
}
