/*
 * Relays each focus change on a view to AgentChatActivity.onCommentFocusChanged after first
 * passing it to VdsAgent. The activity it reports to is fixed when the listener is built.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChatFocusListener implements View.OnFocusChangeListener {

    private final AgentChatActivity activity;

    ChatFocusListener(AgentChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        activity.onCommentFocusChanged(v, hasFocus);
    }

}
