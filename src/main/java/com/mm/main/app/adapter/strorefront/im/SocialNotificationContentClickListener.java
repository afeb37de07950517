/*
 * Click handler on the content area of LIKE and COMMENT rows in SocialNotificationRVAdapter. After
 * the two agent calls, it forwards the notification captured at bind time to onContentClick.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.SocialNotification;

final class SocialNotificationContentClickListener implements View.OnClickListener {
    private final SocialNotificationRVAdapter adapter;
    private final SocialNotification notification;

    SocialNotificationContentClickListener(SocialNotificationRVAdapter adapter, SocialNotification notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // onContentClick turns this tap into an entity action built from the notification's entity
        // id and the signed-in user's key.
        adapter.onContentClick(notification, view);
    }
}
