/*
 * Click handler for a shortcut banner that captures the banner item, its deep link, page and
 * position at bind time. Each click is reported to both analytics agents and then passed to the
 * holder's onBannerClick together with the clicked view.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;

import java.lang.ref.WeakReference;

final class ShortCutBannerClickListener implements View.OnClickListener {

    private final ShortCutBannerViewHolder holder;
    /**
     * The navigation listener is held through a weak reference that is passed on unresolved, so
     * the holder has to check whether it is still alive.
     */
    private final WeakReference reference;
    private final BannerItem item;
    private final ViewKeyProvider page;
    private final int position;
    private final DeepLink link;

    ShortCutBannerClickListener(ShortCutBannerViewHolder holder, WeakReference callbackRef,
                                BannerItem item, ViewKeyProvider page, int position, DeepLink link) {
        this.holder = holder;
        this.reference = callbackRef;
        this.item = item;
        this.page = page;
        this.position = position;
        this.link = link;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);

        holder.onBannerClick(reference, item, page, position, link, v);
    }
}
