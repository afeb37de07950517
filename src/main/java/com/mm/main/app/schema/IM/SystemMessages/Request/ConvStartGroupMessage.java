/*
 * Starts a group conversation of the given type with the listed users.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvStartGroupMessage extends ConvStartMessage {

    /**
     * Passes the General queue to the parent constructor, which also sets the type to ConvStart;
     * SenderMerchantId is the inherited protected field.
     */
    public ConvStartGroupMessage(List<UserRole> userList, Conv.ConvType convType, Integer senderMerchantId, Integer merchantId) {
        super(userList, QueueStatistics.QueueType.General, convType);
        MerchantId = merchantId;
        SenderMerchantId = senderMerchantId;
    }

    @Expose
    private String CustomerKey;

    @Expose
    private Integer MerchantId;
}
