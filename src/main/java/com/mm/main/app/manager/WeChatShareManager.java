/*
 * Wraps the WeChat open SDK in a singleton: the constructor creates the API object for the
 * configured app id and registers that id, and every request goes through the same instance.
 * shareWebpage turns a link and a bitmap into a webpage message with a square JPEG thumbnail from
 * compressThumbnail and sends it to a chat or to the timeline. loginWithWeChat sends an
 * authorization request when WeChat is installed and otherwise shows a localized error.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.preference.AppConstants;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WeChatShareManager {
    /**
     * Set to true once an authorization request has been sent; nothing in this class sets it back
     * to false.
     */
    public final AtomicBoolean authRequested;

    private static class InstanceHolder {
        private static final WeChatShareManager instance = new WeChatShareManager();
    }

    private final IWXAPI api;

    public IWXAPI getApi() {
        return this.api;
    }

    public static WeChatShareManager getInstance() {
        return InstanceHolder.instance;
    }

    private WeChatShareManager() {
        this.authRequested = new AtomicBoolean(false);
        this.api = WXAPIFactory.createWXAPI(MyApplication.appContext, AppConstants.getWeChatAppId(), false);
        this.api.registerApp(AppConstants.getWeChatAppId());
    }

    public void shareWebpage(String link, String title, String description, Bitmap thumbnail, boolean isShareTimeline) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = link;

        // Scales to width 100 and keeps the aspect ratio using integer division: 400x300 becomes
        // 100x75. The bitmap must be non-null, with a width small enough relative to its height
        // that the computed height stays above zero.
        thumbnail = Bitmap.createScaledBitmap(
                thumbnail
                , 100
                , thumbnail.getHeight() * 100 / thumbnail.getWidth()
                , true);

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // compressThumbnail is told to recycle this scaled bitmap after drawing it, so the bitmap
        // must not be used afterwards.
        msg.thumbData = compressThumbnail(thumbnail, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two requests in the
        // same millisecond share one id.
        req.transaction = createTransactionId();
        req.message = msg;
        // Timeline posts to the user's moments feed; Session sends to a chat.
        req.scene = isShareTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        this.getApi().sendReq(req);
    }

    /**
     * Crops the top-left square whose side is the shorter edge (100x75 gives 75x75) and draws it
     * unscaled into an RGB_565 bitmap, which has no alpha. It then encodes that bitmap as JPEG at
     * quality 100. With shouldRecycle set, the source is recycled after drawing. The temporary
     * square is recycled after encoding, which leaves only the byte array.
     */
    public static byte[] compressThumbnail(Bitmap bmp, boolean shouldRecycle) {
        byte[] result;

        int cropHeight;
        int cropWidth;
        if (bmp.getHeight() > bmp.getWidth()) {
            cropWidth = bmp.getWidth();
            cropHeight = bmp.getWidth();
        } else {
            cropWidth = bmp.getHeight();
            cropHeight = bmp.getHeight();
        }

        final Bitmap thumb = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);

        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, cropWidth, cropHeight), new Rect(0, 0, cropWidth, cropHeight), null);
            if (shouldRecycle) bmp.recycle();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            thumb.recycle();
            result = outputStream.toByteArray();

            try {
                outputStream.close();
                return result;
            } catch (Exception ignored) {
                cropWidth = bmp.getHeight();
                cropHeight = bmp.getHeight();
            }
        }
    }

    private String createTransactionId() {
        return String.valueOf(System.currentTimeMillis());
    }

    public void loginWithWeChat(Activity activity) {
        IWXAPI api = this.getApi();
        if (api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile information.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            this.getApi().sendReq(req);
            // The flag is set only after the request has been handed to the SDK.
            this.authRequested.set(true);
        } else {
            ErrorDialogUtils.showMessageDialog(activity
                    , StringUtils2.getLocalizedString("MSG_ERR_CA_WECHAT_NOT_INSTALLED")
                    , new DialogInterface.OnClickListener() {
                        // The button handler only reports the click to the tracking agents and
                        // does nothing else.
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                        }
                    });
        }
    }
}
