/*
 * Lets a bare view take part in tracking. It exposes the view's lookups, click listener and tag,
 * and records view, impression and action tracks through AnalysableRecyclerView.record, which
 * gives a track this shell's fixed view key when the track carries none. Only impressions update
 * state here: the latest impression key is kept.
 */
package com.mm.main.app.analytics.view;

import android.view.View;

import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.schema.Track;

/**
 * Wraps an inflated view that has no holder (e.g. a pager page) so that it records tracks under
 * the view key it was given.
 */
public class AnalysableViewShell implements Analysable {

    private final View view;
    private final String viewKey;
    /**
     * Null until recordImpression runs; after that it holds whatever AnalyticsManager returned for
     * the latest impression.
     */
    private String impressionKey;

    public AnalysableViewShell(View view, String viewKey) {
        this.view = view;
        this.viewKey = viewKey;
    }

    public View getView() {
        return view;
    }

    /**
     * The result is cast to whatever T the caller expects, so asking for the wrong type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setTag(Object tag) {
        view.setTag(tag);
    }

    @Override
    public String getViewKey() {
        return viewKey;
    }

    @Override
    public String getImpressionKey() {
        return impressionKey;
    }

    @Override
    public String recordView(Track event) {
        // A track that already has a view key keeps it; the shell's key fills only an empty one.
        return AnalysableRecyclerView.record(event, viewKey);
    }

    @Override
    public String recordImpression(Track event) {
        // Each impression replaces the stored key, so getImpressionKey reflects only the most
        // recent one.
        impressionKey = AnalysableRecyclerView.record(event, viewKey);
        return impressionKey;
    }

    @Override
    public String recordAction(Track event) {
        return AnalysableRecyclerView.record(event, viewKey);
    }
}
