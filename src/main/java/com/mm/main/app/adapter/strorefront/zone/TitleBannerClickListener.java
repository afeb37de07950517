/*
 * Click handler created by TitleBannerViewHolder.setClickListener that reports each tap to both
 * analytics agents and then returns control to that holder's onBannerClicked.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;

final class TitleBannerClickListener implements View.OnClickListener {

    private final TitleBannerViewHolder holder;
    /**
     * Weak reference to the navigation listener; it is forwarded as is and checked for clearing in
     * the holder.
     */
    private final WeakReference reference;
    /**
     * The whole list is kept, though the holder acts only on its first element.
     */
    private final List items;
    private final ViewKeyProvider page;
    private final int position;

    TitleBannerClickListener(TitleBannerViewHolder holder, WeakReference callbackRef,
                             List items, ViewKeyProvider page, int position) {
        this.holder = holder;
        this.reference = callbackRef;
        this.items = items;
        this.page = page;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);

        holder.onBannerClicked(reference, items, page, position, v);
    }
}
