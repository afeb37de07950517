/*
 * Starts an internal chat by reusing the customer-service start request and switching its
 * conversation type.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvStartInternalChatMessage extends ConvStartToCSMessage {

    public ConvStartInternalChatMessage(List<UserRole> userList, Integer senderMerchantId, Integer merchantId) {

        super(userList, QueueStatistics.QueueType.General, senderMerchantId, merchantId);
        // The parent constructor sets ConvType_2 to Customer, so this line must run after it for
        // Internal to remain.
        ConvType_2 = Conv.ConvType.Internal;
    }

}
