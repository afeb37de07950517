/*
 * Builds the multipart parts for an outgoing image or audio chat message and sends them through
 * the media API, reporting back to the given ApiCallback. Every upload carries a UserKey part, and
 * image and audio messages add a file part and a Type part.
 */
package com.mm.main.app.utils;

import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.response.MediaSaveResponse;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads the media of an image or audio message
 */
public final class MediaUploader {
    /**
     * Fixed when the class loads, from whatever endpoint UrlConfig returns at that moment.
     */
    public static final String saveUrl = UrlConfig.getEndpointUrl() + "media/save";

    /**
     * For example, guid abc and type image give the endpoint followed by
     * media/view?guid=abc&type=image.
     */
    public static String getViewUrl(String guid, String type) {
        return UrlConfig.getEndpointUrl() + "media/view?guid=" + guid + "&type=" + type;
    }

    public static void upload(Msg sendingMsg, ApiCallback<MediaSaveResponse> callback) {
        Map<String, RequestBody> params = buildParts(sendingMsg);
        ServiceProvider.getInstance().getMediaApi().saveMedia(params)
                .enqueue(callback);
    }

    private static Map<String, RequestBody> buildParts(Msg sendingMsg) {
        Map<String, RequestBody> params = new ConcurrentHashMap<>();

        String userKey;
        // Without a session, the UserKey part is sent as empty text.
        if (UserSession.getInstance().getUserKey() != null) {
            userKey = UserSession.getInstance().getUserKey();
        } else {
            userKey = "";
        }
        RequestBody keyBody = RequestBody.create(MediaType.parse("text/plain"), userKey);
        params.put("UserKey", keyBody);

        switch (sendingMsg.getMsgType()) {
            case OUTGOING_IMAGE:
                MediaType mediaType = MediaType.parse("image/*");
                File file = new File(sendingMsg.getFilePath());
                RequestBody fileBody = RequestBody.create(mediaType, file);
                // The key closes the quoted part name and appends a filename attribute. A file
                // photo.jpg gives file"; filename="photo.jpg", so the part header names the file.
                String key = String.format("file\"; filename=\"%s\"", file.getName());

                params.put(key, fileBody);

                key = "Type";
                String value =  "image";
                MediaType textType = MediaType.parse("text/plain");
                RequestBody typeBody = RequestBody.create(textType, value);

                params.put(key, typeBody);
                break;

            case OUTGOING_AUDIO:
                // Audio file parts are labelled audio/wav, and the Type part says audio.
                MediaType mAudioType = MediaType.parse("audio/wav");
                File mAudioFile = new File(sendingMsg.getFilePath());
                RequestBody mAudioBody = RequestBody.create(mAudioType, mAudioFile);
                String mAudioKey = String.format("file\"; filename=\"%s\"", mAudioFile.getName());

                params.put(mAudioKey, mAudioBody);

                mAudioKey = "Type";
                mAudioType = MediaType.parse("text/plain");
                mAudioBody = RequestBody.create(mAudioType, "audio");

                params.put(mAudioKey, mAudioBody);

                break;
            // Any other message type uploads only the UserKey part.
            default:
                break;
        }

        return params;
    }
}
