/*
 * Builds an outgoing brand message: the no-argument constructor sets DataType to Brand, and the
 * other adds the card, the conversation key and the sender's merchant id.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.UserRole;

public class BrandMessage extends UserMessage {
    public BrandMessage() {
        DataType = ImSocketManager.MsgDataType.Brand;
    }

    public BrandMessage(String brandCard, String convKey, UserRole currentUser) {
        this();
        Data = brandCard;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
    }
}
