/*
 * Builds an outgoing text message: the no-argument constructor sets DataType to Text, and the
 * other adds the text, the conversation key and, for a non-null user, the sender's merchant id.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.UserRole;

public class TextMessage extends UserMessage {
    public TextMessage() {
        DataType = ImSocketManager.MsgDataType.Text;
    }

    public TextMessage(String text, String convKey, UserRole currentUser) {
        this();
        Data = text;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
    }
}
