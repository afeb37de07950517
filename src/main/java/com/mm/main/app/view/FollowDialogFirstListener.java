/*
 * Dialog button listener tied at construction to one ButtonFollowFeature and one Follow record. On
 * a press it logs the click with both tracking agents, then hands the record to the feature's
 * brand-unfollow confirmation.
 */
package com.mm.main.app.view;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Follow;

/**
 * This is a click listener class for follow dialog button
 */
final class FollowDialogFirstListener implements DialogInterface.OnClickListener {

    private final ButtonFollowFeature feature;
    /**
     * Captured when the listener is built and passed unchanged on every press.
     */
    private final Follow follow;

    FollowDialogFirstListener(ButtonFollowFeature feature, Follow follow) {
        this.feature = feature;
        this.follow = follow;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, which);
        // which identifies the pressed button, and the feature decides what to do with it.
        feature.onBrandUnfollowConfirm(follow, dialogInterface, which);
    }
}
