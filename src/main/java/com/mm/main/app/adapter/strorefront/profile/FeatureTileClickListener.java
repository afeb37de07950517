/*
 * Forwards a click on a feature tile to its adapter: after reporting the click to the VdsAgent and
 * CodeInjectPluginAgent tracking hooks, it passes the tile's image, its view holder and the
 * clicked view to MerchantFeatureTileAdapter.onTileClick.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.MerchantImage;

final class FeatureTileClickListener implements View.OnClickListener {
    private final MerchantFeatureTileAdapter tileAdapter;
    private final MerchantImage image;
    /**
     * The holder is kept instead of a position, so the adapter reads the holder's current adapter
     * position when the click happens.
     */
    private final RecyclerView.ViewHolder holder;

    FeatureTileClickListener(MerchantFeatureTileAdapter adapter, MerchantImage image, RecyclerView.ViewHolder holder) {
        this.tileAdapter = adapter;
        this.image = image;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        tileAdapter.onTileClick(image, holder, v);
    }
}
