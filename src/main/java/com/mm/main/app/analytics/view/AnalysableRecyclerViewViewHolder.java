package com.mm.main.app.analytics.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.schema.Track;

/**
 * A row holder that records its tracks through AnalyticsManager and keeps the key of its last
 * impression, which its action tracks refer to.
 */
public class AnalysableRecyclerViewViewHolder extends RecyclerView.ViewHolder implements Analysable {

    private String viewKey;
    private String impressionKey;

    public AnalysableRecyclerViewViewHolder(View itemView) {
        super(itemView);
    }

    /** The view key of the holder's screen, as its adapter set it; some holders override this. */
    @Override
    public String getViewKey() {
        return viewKey;
    }

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }

    @Override
    public String getImpressionKey() {
        return impressionKey;
    }

    @Override
    public String recordView(Track event) {
        return AnalysableRecyclerView.record(event, getViewKey());
    }

    @Override
    public String recordImpression(Track event) {
        impressionKey = AnalysableRecyclerView.record(event, getViewKey());
        return impressionKey;
    }

    @Override
    public String recordAction(Track event) {
        return AnalysableRecyclerView.record(event, getViewKey());
    }
}
