/*
 * Builds an outgoing audio message whose Data starts as a file path, and adds its duration to the
 * Msg from toMsg.
 */
package com.mm.main.app.schema.IM.UserMessages;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.UserRole;

public class AudioMessage extends MediaUploadMessage {
    @Expose
    int AudioDuration;

    public AudioMessage() {
        DataType = ImSocketManager.MsgDataType.AudioUUID;
    }

    public AudioMessage(String filePath, String convKey, int duration, UserRole user) {
        this();
        Data = filePath;
        ConvKey = convKey;
        AudioDuration = duration;
        // The message counts as ready as soon as a non-null, non-empty path is given.
        readyToSend = !TextUtils.isEmpty(Data);
        if (user != null)
            SenderMerchantId = user.getMerchantId();
    }

    @Override
    public Msg toMsg() {
        Msg msg = super.toMsg();
        // Adds the duration on top of the fields the parent copies.
        msg.setAudioDuration(this.AudioDuration);
        return msg;
    }
}
