// Stand-in for the not-served Weibo SDK (old API): Weibo sign-in is not available here, so it always fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("not_available", "Weibo is not available here"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // No Weibo activity was started, so there is no result to hand on.
    }
}
