/*
 * Builds an outgoing image message, uploaded through MediaUploadMessage, and adds width and height
 * to the Msg from toMsg.
 */
package com.mm.main.app.schema.IM.UserMessages;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.UserRole;

public class ImageMessage extends MediaUploadMessage {

    /**
     * Both sizes stay 0 when only the no-argument constructor runs.
     */
    @Expose
    int Width = 0;

    @Expose
    int Height = 0;

    public ImageMessage() {
        DataType = ImSocketManager.MsgDataType.ImageUUID;
    }

    public ImageMessage(String imageUrl, String convKey, int width, int height, UserRole user) {
        this();
        Data = imageUrl;
        ConvKey = convKey;
        Width = width;
        Height = height;
        // The message is ready at once for any non-empty Data; prepare also sets it once an upload
        // returns a file.
        readyToSend = !TextUtils.isEmpty(Data);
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
