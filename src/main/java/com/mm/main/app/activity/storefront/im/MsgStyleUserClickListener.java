/*
 * Holds a message, a style and a user for one chat item and, when the view is clicked, calls
 * ChatRvAdapter.onStyleClick with all three and the view.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.User;

final class MsgStyleUserClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final Msg msg;
    private final Style style;
    private final User user;

    MsgStyleUserClickListener(final ChatRvAdapter adapter, final Msg msg, final Style style, final User user) {
        this.adapter = adapter;
        this.msg = msg;
        this.style = style;
        this.user = user;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // The hooks run first; the adapter then gets the captured values as they are, null or not,
        // since nothing here checks them.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onStyleClick(msg, style, user, v);
    }
}
