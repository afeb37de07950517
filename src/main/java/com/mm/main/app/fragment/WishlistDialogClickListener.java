/*
 * Handles a removal dialog's button press for one wishlist item: the tracking agents see the
 * dialog and index, then WishlistFragment.onRemoveConfirmed receives the item id bound at
 * construction together with the same dialog and index.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class WishlistDialogClickListener implements DialogInterface.OnClickListener {

    private final WishlistFragment fragment;
    /**
     * Fixed at construction, so each item offered for removal needs its own listener.
     */
    private final Integer itemId;

    WishlistDialogClickListener(final WishlistFragment fragment, final Integer itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // The same id reaches the fragment on every press, whichever button which names.
        this.fragment.onRemoveConfirmed(this.itemId, dialog, which);
    }
}
