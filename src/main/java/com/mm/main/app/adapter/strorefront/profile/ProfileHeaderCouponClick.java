/*
 * Handles a coupon tap: after the two agent calls it delegates to the adapter's static
 * onCouponAction with the stored header holder and the view, so the listener itself keeps no other
 * state.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;

final class ProfileHeaderCouponClick implements View.OnClickListener {
    private final SelfProfileHeaderViewHolder holder;

    ProfileHeaderCouponClick(SelfProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        SelfProfileRvAdapterVerbose.onCouponAction(holder, v);
    }
}
