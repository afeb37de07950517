/*
 * Holds everything ProductBannerTopViewHolder.onBannerClicked needs, fixed at construction, and
 * replays it on each click after logging the click with two tracking agents.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;

import java.lang.ref.WeakReference;
import java.util.List;

final class ProductBannerClickListener implements View.OnClickListener {

    private final ProductBannerTopViewHolder holder;
    /**
     * Kept as given and passed through; this class never dereferences it.
     */
    private final WeakReference viewRef;
    private final List items;
    /**
     * The provider is forwarded to the holder together with the other stored arguments.
     */
    private final ViewKeyProvider callback;

    ProductBannerClickListener(final ProductBannerTopViewHolder holder, final WeakReference viewRef,
                               final List items, final ViewKeyProvider callback) {
        this.holder = holder;
        this.viewRef = viewRef;
        this.items = items;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // The clicked view is added to the stored arguments, and the holder decides how to use
        // them.
        this.holder.onBannerClicked(this.viewRef, this.items, this.callback, view);
    }
}
