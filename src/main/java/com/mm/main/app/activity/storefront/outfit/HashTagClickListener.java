/*
 * View click listener bound to one Tag of a HashTagSelectActivity; each click is reported to
 * VdsAgent and CodeInjectPluginAgent.trackView, then the tag and the clicked view go to the
 * activity's onTagClicked.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Tag;

final class HashTagClickListener implements View.OnClickListener {
    private final HashTagSelectActivity activity;
    private final Tag tag;

    HashTagClickListener(HashTagSelectActivity activity, Tag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        activity.onTagClicked(tag, view);
    }
}
