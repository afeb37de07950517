/*
 * Forwards a friend cell's click to its holder's onItemClick, after first notifying the two
 * analytics agents of the view click.
 */
package com.mm.main.app.adapter.strorefront.sharing;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SharingFriendClickListener implements View.OnClickListener
{
    /**
     * The holder that created this listener; each holder constructs its own.
     */
    private final SharingFriendAdapter.SharingFriendHolder holder;

    SharingFriendClickListener(SharingFriendAdapter.SharingFriendHolder holder)
    {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        holder.onItemClick(view);
    }
}
