/*
 * Checks that a holder and an adapter write their own view key onto a track unless the track
 * already has one. The key they record must match expectedKey, which is "" when the manager treats
 * the track as a null track.
 */
package com.mm.main.app.analytics.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.schema.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalysableRecyclerViewTest {

    /** AnalyticsManager answers "" while tracking is off (no tracking host), else the track's key. */
    private static String expectedKey(Track track) {
        return AnalyticsManager.getInstance().isNullTrack(track) ? "" : track.getKey();
    }

    /**
     * Wraps a plain View in the application context so that the holder can exist without a
     * RecyclerView.
     */
    private static AnalysableRecyclerViewViewHolder holder(String viewKey) {
        AnalysableRecyclerViewViewHolder holder = new AnalysableRecyclerViewViewHolder(new View(RuntimeEnvironment.getApplication()));
        holder.setViewKey(viewKey);
        return holder;
    }

    @Test
    public void impressionsTakeTheHoldersViewKeyAndKeepTheRecordedKey() {
        AnalysableRecyclerViewViewHolder holder = holder("VK-1");
        Track track = new Track(AnalyticsApi.Type.Impression);
        // recordImpression returns the key, and the holder keeps the same value for
        // getImpressionKey.
        String key = holder.recordImpression(track);
        assertEquals("VK-1", track.getVk());
        assertEquals(expectedKey(track), key);
        assertEquals(key, holder.getImpressionKey());
    }

    @Test
    public void aTracksOwnViewKeyIsKept() {
        // setViewKey returns the track, so the chained call leaves the page key set before the
        // holder records it.
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey("PAGE");
        holder("VK-1").recordAction(track);
        assertEquals("PAGE", track.getVk());
    }

    @Test
    public void adaptersFillInTheirViewKey() {
        // A stub with no items; it is never attached to a RecyclerView here, so the null from
        // onCreateViewHolder is never used, and only the view key and recording are exercised.
        AnalysableRecyclerView.Adapter<AnalysableRecyclerViewViewHolder> adapter =
                new AnalysableRecyclerView.Adapter<AnalysableRecyclerViewViewHolder>() {
                    @Override
                    public AnalysableRecyclerViewViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                        return null;
                    }

                    @Override
                    public void onBindViewHolder(AnalysableRecyclerViewViewHolder holder, int position) {
                    }

                    @Override
                    public int getItemCount() {
                        return 0;
                    }
                };
        adapter.setViewKey("LIST");
        Track track = new Track(AnalyticsApi.Type.Impression);
        adapter.recordImpression(track);
        assertEquals("LIST", track.getVk());
        assertEquals(expectedKey(track), adapter.getImpressionKey());
    }
}
