/*
 * Handles sharing to Weibo and logging in to Weibo through one lazily created instance.
 * shareToWeibo builds a multi-message from a webpage thumbnail, the full image and text capped at
 * 140 characters. login runs the given action at once if a valid stored token exists. Otherwise it
 * starts SSO authorization, which only finishes once the activity forwards its result to
 * onActivityResult.
 */
package com.mm.main.app.commerce.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.auth.WeiboTokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboManager {

    private static WeiboManager instance;

    /**
     * Handler from the latest SSO login; onActivityResult needs it to deliver the authorization
     * result.
     */
    private SsoHandler ssoHandler;

    private WeiboManager() {}

    public static WeiboManager getInstance() {
        if (instance == null) {
            return instance = new WeiboManager();
        } else {
            return instance;
        }

    }

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    public void shareToWeibo(StorefrontActivity activity, String url, String description, String title, Bitmap bitmap) {
        // Scale the bitmap down to a 100px wide thumbnail
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100 * bitmap.getHeight() / bitmap.getWidth(), true);

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.setThumbImage(thumbBitmap);
        mediaObject.actionUrl = url;
        mediaObject.identify = description;
        mediaObject.title = " ";
        mediaObject.description = "";
        weiboMultiMessage.mediaObject = mediaObject;
        weiboMultiMessage.imageObject = createImageObject(bitmap);

        // Joins the non-empty parts: description "A" and title "B" give "A - B"; with only one
        // part present it appears alone.
        String text = "";
        if (!TextUtils.isEmpty(description)) {
            text += description;
        }
        if (!TextUtils.isEmpty(title)) {
            if (!text.isEmpty()) {
                text += " - ";
            }
            text += title;
        }

        // Text over 140 characters is cut to 137 and ends with "...", which gives exactly 140.
        if (!TextUtils.isEmpty(text) && text.length() > 140) {
            text = text.substring(0, 137) + "...";
        }

        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMultiMessage.textObject = textObject;

        WbShareHandler shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        shareHandler.shareMessage(weiboMultiMessage, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void login(Activity activity, Runnable runnable) {
        Oauth2AccessToken oauth2AccessToken = WeiboTokenStore.loadAccessToken(activity);
        // A valid stored token skips authorization, and the action runs at once.
        if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
            runnable.run();
        } else {
            ssoHandler = new SsoHandler(activity);
            ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                    // The action runs only after a valid token is saved; cancel and failure do
                    // nothing, so the action never runs in those cases.
                    if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                        WeiboTokenStore.saveAccessToken(activity, oauth2AccessToken);
                        runnable.run();
                    }
                }

                @Override
                public void cancel() {

                }

                @Override
                public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

                }
            });
        }
    }
}
