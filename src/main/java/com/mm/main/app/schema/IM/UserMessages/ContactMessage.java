/*
 * Builds an outgoing contact card message: the no-argument constructor sets DataType to User, and
 * the other adds the card, the conversation key and, for a non-null user, the sender's merchant
 * id.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.UserRole;

public class ContactMessage extends UserMessage {
    public ContactMessage() {
        DataType = ImSocketManager.MsgDataType.User;
    }

    public ContactMessage(String userCard, String convKey, UserRole currentUser) {
        this();
        Data = userCard;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
    }
}
