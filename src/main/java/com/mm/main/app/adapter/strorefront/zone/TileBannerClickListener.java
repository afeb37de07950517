/*
 * Click handler for a tile in the black-zone adapter's tile holder. It stores the listener, banner
 * item, page and position from bind time, reports each click to both analytics agents and then
 * calls the holder's onBannerClicked with them.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.BannerItem;

final class TileBannerClickListener implements View.OnClickListener {

    private final BlackZoneRvAdapter.TileBannerViewHolder holder;
    private final NavigationListener callback;
    private final BannerItem item;
    private final ViewKeyProvider page;
    /**
     * Position is the value at bind time and is not re-read on click, so a later move of the item
     * does not update it.
     */
    private final int position;

    TileBannerClickListener(BlackZoneRvAdapter.TileBannerViewHolder holder,
                            NavigationListener callback, BannerItem item,
                            ViewKeyProvider page, int position) {
        this.holder = holder;
        this.callback = callback;
        this.item = item;
        this.page = page;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        holder.onBannerClicked(callback, item, page, position, v);
    }
}
