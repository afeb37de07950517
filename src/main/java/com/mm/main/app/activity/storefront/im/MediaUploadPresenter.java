/*
 * Uploads a message's media through MediaUploader and tells an UploadListener when the server
 * returns a saved file. One ApiCallback instance serves every upload. It notifies the listener
 * only when the response body exists and its file is non-empty.
 */
package com.mm.main.app.activity.storefront.im;

import android.text.TextUtils;

import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.response.MediaSaveResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.MediaUploader;

public class MediaUploadPresenter {


    public MediaUploadPresenter(UploadListener listener) {
        this.listener = listener;
    }

    UploadListener listener;

    public interface UploadListener {
        void uploadComplete(MediaSaveResponse data);
    }


    ApiCallback<MediaSaveResponse> uploadCallback = new ApiCallback<MediaSaveResponse>(null) {
        @Override
        public void onSuccess(retrofit2.Response<MediaSaveResponse> mediaSaveResponse) {
            MediaSaveResponse data = mediaSaveResponse.body();
            // A missing body or an empty file name is dropped silently, and the listener hears
            // nothing.
            if(data != null && !TextUtils.isEmpty(data.getFile())) {
                listener.uploadComplete(data);
            }
        }
    };

    public void uploadMedia(Msg msg) {
        MediaUploader.upload(msg, uploadCallback);
    }

}
