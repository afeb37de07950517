/*
 * Turns messages posted back after a share request into UI work: each message first closes the
 * progress dialog, then, if the screen is still alive, what 0 shares the ShareData in obj and what
 * 1 shows a network-failure toast. The context is held weakly so a pending message does not keep a
 * finished screen in memory.
 */
package cn.magicwindow.marketing.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.magicwindow.MWConfiguration;
import cn.magicwindow.common.util.Util;
import cn.magicwindow.marketing.share.domain.ShareData;

import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;

class ShareHandler extends Handler {
    private WeakReference<Context> contextRef;

    public ShareHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // The context must be an Activity because it is cast; get returns null once it has been
        // collected.
        Activity activity = (Activity) this.contextRef.get();
        Log.e("BMShare", "dismiss free memory:" + ApiClient.getFreeMemory(MWConfiguration.getContext()));
        // Runs before the null check, so the dialog closes even when the screen is gone.
        Util.dismissDialog();
        if (activity != null) {
            Log.e("BMShare", "msg.what:" + msg.what);
            switch (msg.what) {
                case 0:
                    ShareData data = (ShareData) msg.obj;
                    // The share target is read from ApiClient.shareMedia when the message is
                    // handled, not carried in the message.
                    ApiClient.share(activity, ApiClient.shareMedia, data);
                    return;
                case 1:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(activity.getApplicationContext(), "Failed to connect network...", 0);
                    toast.show();
                    // GrowingIO toast tracking hook
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
