/*
 * Builds an outgoing merchant card message: the no-argument constructor sets DataType to Merchant,
 * and the other adds the card, the conversation key and, for a non-null user, the sender's
 * merchant id.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.UserRole;

public class MerchantMessage extends UserMessage {
    public MerchantMessage() {
        DataType = ImSocketManager.MsgDataType.Merchant;
    }

    public MerchantMessage(String serviceCard, String convKey, UserRole currentUser) {
        this();
        Data = serviceCard;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
    }
}
