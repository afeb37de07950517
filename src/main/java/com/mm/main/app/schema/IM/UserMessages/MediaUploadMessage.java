/*
 * Gives media messages a prepare step that uploads the message and, on success, replaces Data with
 * the returned file before reporting the message ready.
 */
package com.mm.main.app.schema.IM.UserMessages;

import android.text.TextUtils;

import com.mm.main.app.activity.storefront.im.MediaUploadPresenter;
import com.mm.main.app.schema.IM.Message;
import com.mm.main.app.schema.response.MediaSaveResponse;

public class MediaUploadMessage extends UserMessage {

    @Override
    public void  prepare(final Message.OnPrepareMessage onPrepareMessage) {
        MediaUploadPresenter mediaUploadPresenter = new MediaUploadPresenter(new MediaUploadPresenter.UploadListener() {
            @Override
            public void uploadComplete(MediaSaveResponse mediaSaveResponse) {
                // An empty or null file name leaves the message unchanged, and onComplete is never
                // called.
                if (!TextUtils.isEmpty(mediaSaveResponse.getFile())) {
                    MediaUploadMessage.this.Data = mediaSaveResponse.getFile();
                    MediaUploadMessage.this.readyToSend = true;
                    // Data and readyToSend are set first, so the listener receives a message that
                    // can be sent.
                    onPrepareMessage.onComplete(MediaUploadMessage.this);
                }
            }
        });
        mediaUploadPresenter.uploadMedia(toMsg());
    }
}
