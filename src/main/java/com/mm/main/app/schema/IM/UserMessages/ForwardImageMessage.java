/*
 * Builds an outgoing forwarded image with its size and AgentOnly set true, and adds width and
 * height to the Msg from toMsg; uploading comes from MediaUploadMessage.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.UserRole;

public class ForwardImageMessage extends MediaUploadMessage {
    @Expose
    int Width = 0;

    @Expose
    int Height = 0;

    @Expose
    Boolean AgentOnly = true;

    public ForwardImageMessage() {
        DataType = ImSocketManager.MsgDataType.ForwardImage;
    }

    public ForwardImageMessage(String imageUrl, String convKey, int width, int height, UserRole user) {
        this();
        Data = imageUrl;
        ConvKey = convKey;
        Width = width;
        Height = height;
        // Unlike ImageMessage, this constructor does not set readyToSend, so it stays at its
        // inherited value.
        if (user != null)
            SenderMerchantId = user.getMerchantId();
    }

    @Override
    public Msg toMsg() {
        Msg msg = super.toMsg();
        msg.setWidth(Width);
        msg.setHeight(Height);
        return msg;
    }
}
