/*
 * Activity with no UI that takes LinkedME link properties from the "lmLinkProperties" extra, logs
 * them, and passes their control params to DeepLinkRouter. It finishes on every path, including
 * when the intent or the extra is missing.
 */
package com.mm.main.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.microquation.linkedme.android.util.LinkProperties;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.DeepLinkRouter;

public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent() != null){
            LinkProperties properties = getIntent().getParcelableExtra("lmLinkProperties");

            if (properties != null) {
                Log.i("LinkedMeMiddle", "Channel " + properties.getChannel());
                Log.i("LinkedMeMiddle", "control params " + properties.getControlParams());
                Log.i("LinkedMeMiddle", "link(深度链接) " + properties.getLMLink());
                Log.i("LinkedMeMiddle", "是否为新安装 " + properties.isLMNewUser());

                // Only the control params are routed; channel, link and new-user values are just
                // logged.
                DeepLinkRouter.handleDeepLinkParams(properties.getControlParams());
            }

        }

        // Always runs, so the activity closes straight after routing or when there is nothing to
        // route.
        finish();
    }
}
