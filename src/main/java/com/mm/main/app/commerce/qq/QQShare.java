/*
 * Sends a link share through the Tencent SDK either to a QQ chat or to Qzone. `share` scales the
 * image to 100 px wide and saves it through `PhotoUtil`. When the save succeeds, it builds a
 * `Bundle` for Qzone or for QQ, chosen by `shareAsImage`. Both paths post the SDK call to the main
 * looper and reuse one listener that toasts the outcome. The `Tencent` client is created only by
 * the private constructor, so `getInstance` has to run before any share method reads it.
 */
package com.mm.main.app.commerce.qq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringCallback;
import com.mm.main.app.utils.ValidationUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Date;

public class QQShare {

    /**
     * Sent as "cflag" on QQ chat shares; bit 0 is cleared before each one and nothing here sets
     * other bits.
     */
    private int shareFlags = 0;
    /**
     * One listener instance is passed to every SDK call, for both chat and Qzone shares.
     */
    private final QQShareListener listener = new QQShareListener();

    private static QQShare instance;
    /**
     * Static, but assigned only in the constructor, so it stays null until the first `getInstance`
     * call.
     */
    private static Tencent tencent;

    private QQShare () {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.appContext);
    }

    /**
     * Creates the instance, and with it the `Tencent` client, on the first call only.
     */
    public static QQShare getInstance() {
        if(instance==null)
            instance = new QQShare();
        return instance;
    }

    /**
     * The SDK call is posted to the main looper, so this may be called from the save callback's
     * thread; the context must really be an `Activity` or the cast throws.
     */
    private void shareToQQ(Context context, Bundle params) {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            tencent.shareToQQ((Activity)context, params, listener);
        });
    }

    /**
     * True when any one of the three package names is installed.
     */
    boolean isQQInstalled() {
        return ValidationUtil.isAnyPackageInstalled(new String[]{
                "com.tencent.mobileqq",
                "com.tencent.qqlite",
                "com.tencent.mobileqqi"
        });
    }

    /**
     * Unlike `shareToQQ`, this skips the SDK call silently when the client is null.
     */
    private void shareToQzone(Context context, Bundle params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null != tencent)
                tencent.shareToQzone((Activity)context, params, listener);
        });
    }

    /**
     * `imageUrl` is a `Bitmap`, not a URL; `shareAsImage` true sends to Qzone, false to a QQ chat.
     */
    public void share(Activity activity,
                      final String targetUrl,
                      final String title,
                      final String summary,
                      Bitmap imageUrl,
                      final boolean shareAsImage) {
        // scale to a width of 100, keeping the aspect ratio
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(imageUrl, 100, imageUrl.getHeight() * 100 / imageUrl.getWidth(), true);

        // The file name is the current time in milliseconds; the string given to `onSuccess` is
        // then used as the local image location.
        PhotoUtil.saveBitmapToFile(activity, scaleBitmap, String.valueOf(new Date().getTime()), new StringCallback() {
            @Override
            public void onSuccess(String data) {

                // Qzone takes the image as a one-element list under "imageUrl"; the QQ chat path
                // below passes it as a single "imageLocalUrl".
                if (shareAsImage) {
                    // Build params
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", title);
                    params.putString("summary", summary);
                    params.putString("targetUrl", targetUrl);
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(data);
                    params.putInt("req_type", 1);
                    params.putStringArrayList("imageUrl", imageUrls);
                    shareToQzone(activity, params);
                } else {
                    // Build params
                    Bundle params = new Bundle();
                    // Clears bit 0 only, so 3 becomes 2 and 0 stays 0.
                    shareFlags &= ~1;
                    params.putString("imageLocalUrl", data);
                    params.putString("appName", "ExampleShop");
                    params.putInt("req_type", 1);
                    params.putInt("cflag", shareFlags);
                    params.putString("targetUrl", targetUrl);
                    params.putString("title", title);
                    params.putString("summary", summary);
                    shareToQQ(activity, params);
                }

            }

            // If the save is cancelled, nothing is shared and the listener is never called.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Toasts use the application context, so they do not depend on the sharing activity still
     * existing.
     */
    static class QQShareListener implements IUiListener {

        @Override
        public void onCancel() {
            Toast.makeText(MyApplication.appContext, "onCancel: ", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyApplication.appContext, "onComplete: " + response.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(MyApplication.appContext, "onError: " + error.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
