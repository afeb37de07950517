/*
 * Click handler for the follow button shown on FOLLOWER rows. It carries both the notification and
 * the row position from bind time, reports the click to VdsAgent and CodeInjectPluginAgent, and
 * then calls onFollowButtonClick.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.SocialNotification;

final class SocialNotificationFollowButtonClickListener implements View.OnClickListener {
    private final SocialNotificationRVAdapter adapter;
    private final SocialNotification notification;
    private final int position;

    SocialNotificationFollowButtonClickListener(SocialNotificationRVAdapter adapter, SocialNotification notification, int position) {
        this.adapter = adapter;
        this.notification = notification;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The position travels with the notification to
        // SocialNotificationListener.onNotificationAction, so the receiver learns which row was
        // tapped without looking it up.
        adapter.onFollowButtonClick(notification, position, view);
    }
}
