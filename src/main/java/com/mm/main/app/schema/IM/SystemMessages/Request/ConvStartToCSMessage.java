/*
 * Starts a customer conversation in a chosen queue and keeps the customer key tied to the sender
 * key.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvStartToCSMessage extends ConvStartMessage {

    public ConvStartToCSMessage(List<UserRole> userList, QueueStatistics.QueueType queue, Integer senderMerchantId, Integer merchantId) {
        super(userList, queue, Conv.ConvType.Customer);
        MerchantId = merchantId;
        SenderMerchantId = senderMerchantId;
    }

    /**
     * Writes both keys so that CustomerKey matches SenderUserKey; a sender key written straight to
     * the field instead of through this setter leaves CustomerKey unchanged.
     */
    @Override
    public void setSenderUserKey(String senderUserKey) {
        SenderUserKey = senderUserKey;
        CustomerKey = senderUserKey;
    }

    @Expose
    protected String CustomerKey;

    @Expose
    private Integer MerchantId;
}
