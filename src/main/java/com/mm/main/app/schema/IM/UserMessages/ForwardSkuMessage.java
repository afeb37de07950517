/*
 * Builds an outgoing forwarded product card with DataType ForwardProduct and a Gson-exposed
 * AgentOnly that defaults to true; the second constructor adds the card, the conversation key and
 * the sender's merchant id.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.UserRole;

public class ForwardSkuMessage extends UserMessage {

    @Expose
    Boolean AgentOnly = true;

    public ForwardSkuMessage() {
        DataType = ImSocketManager.MsgDataType.ForwardProduct;
    }

    public ForwardSkuMessage(String skuCard, String convKey, UserRole currentUser) {
        this();
        Data = skuCard;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
    }
}
