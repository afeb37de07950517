package com.mm.main.app.analytics.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.schema.Track;

/**
 * Recycler parts that record their view, impression and action tracks through AnalyticsManager.
 */
public final class AnalysableRecyclerView {

    private AnalysableRecyclerView() {
    }

    /**
     * An adapter with a view key. Tracks recorded here that carry no view key get the adapter's.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Analysable {

        private String viewKey;
        private String impressionKey;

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
            return record(event, getViewKey());
        }

        @Override
        public String recordImpression(Track event) {
            impressionKey = record(event, getViewKey());
            return impressionKey;
        }

        @Override
        public String recordAction(Track event) {
            return record(event, getViewKey());
        }
    }

    /** Fills in the view key when the track has none, then records the track. */
    static String record(Track track, String viewKey) {
        if (track != null && TextUtils.isEmpty(track.getVk()) && !TextUtils.isEmpty(viewKey)) {
            track.setVk(viewKey);
        }
        return AnalyticsManager.getInstance().record(track);
    }
}
