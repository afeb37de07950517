/*
 * Builds an outgoing product card message: the no-argument constructor sets DataType to Sku, and
 * the other adds the card, the conversation key and, for a non-null user, the sender's merchant
 * id.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.UserRole;

public class SkuMessage extends UserMessage {
    public SkuMessage() {
        DataType = ImSocketManager.MsgDataType.Sku;
    }

    public SkuMessage(String skuCard, String convKey, UserRole currentUser) {
        this();
        Data = skuCard;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
    }
}
