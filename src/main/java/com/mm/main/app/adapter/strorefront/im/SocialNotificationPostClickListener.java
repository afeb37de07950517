/*
 * Click handler for a notification's post image. Each click is reported to VdsAgent and
 * CodeInjectPluginAgent, then routed to onPostClick with the notification held since bind time.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.SocialNotification;

final class SocialNotificationPostClickListener implements View.OnClickListener {
    private final SocialNotificationRVAdapter adapter;
    private final SocialNotification notification;

    SocialNotificationPostClickListener(SocialNotificationRVAdapter adapter, SocialNotification notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // onPostClick asks the listener for an entity action using the post's entity id and the
        // signed-in user's key, not the sender's.
        adapter.onPostClick(notification, view);
    }
}
