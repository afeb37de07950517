/*
 * Tests the keys UITrackHelper reports to its TrackCallback. The recorder callback appends each
 * reported key, and each ComponentVid from a click, to lists the assertions then read. Each test
 * installs the recorder on the shared UITrackHelper instance, and tearDown removes it. Pages are
 * described by FragmentParams from PageTrackRouter.createFromUrl, and views are tied to them with
 * setPageTrack; setViewData attaches a ComponentVid to a view.
 */
package com.mm.core.uikit.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys page tracking reports under: each page view gets a fresh view key, and a click on a
 * component reports the impression key its last impression got.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingKeysTest {

    private final List<String> pageKeys = new ArrayList<>();
    private final List<String> impressionKeys = new ArrayList<>();
    private final List<String> clickKeys = new ArrayList<>();
    /**
     * Only the ComponentVid click overload adds here. The other click overload records a key but
     * no vid, so this list can be shorter than clickKeys.
     */
    private final List<ComponentVid> clickVids = new ArrayList<>();

    private final UITrackHelper.TrackCallback recorder = new UITrackHelper.TrackCallback() {
        @Override
        public void trackPageView(FragmentParams params) {
            pageKeys.add(params.getViewKey());
        }

        @Override
        public void trackViewImpression(FragmentParams param, String trackingKey, String trackText, ComponentVid vid) {
            impressionKeys.add(trackingKey);
        }

        @Override
        public void trackViewClick(FragmentParams param, String trackingKey, String trackText, String mediaUrl, ComponentVid vid) {
            clickKeys.add(trackingKey);
            clickVids.add(vid);
        }

        @Override
        public void trackViewClick(FragmentParams param, String trackingKey, String trackText, String mediaUrl, String trackDataId, String dataType) {
            clickKeys.add(trackingKey);
        }
    };

    @After
    public void tearDown() {
        // Clearing the handler keeps this test's recorder off the shared instance for the tests
        // that follow.
        UITrackHelper.getInstance().setHandler(null);
    }

    @Test
    public void everyPageViewGetsItsOwnViewKey() {
        UITrackHelper.getInstance().setHandler(recorder);
        FragmentParams page = PageTrackRouter.createFromUrl("https://m.shop.example/l/filter?a=1", "filter");
        // The same FragmentParams is tracked twice and yields two different view keys, so every
        // trackPage call makes a new one.
        UITrackHelper.getInstance().trackPage(page);
        UITrackHelper.getInstance().trackPage(page);
        assertEquals(2, pageKeys.size());
        assertNotNull(pageKeys.get(0));
        assertNotEquals(pageKeys.get(0), pageKeys.get(1));
        // createFromUrl splits the URL at '?': the location is the URL without its query, and the
        // parameters are the raw query "a=1".
        assertEquals("https://m.shop.example/l/filter", page.getViewLocation());
        assertEquals("a=1", page.getViewParameters());
    }

    @Test
    public void clickReportsTheKeyOfTheLastImpression() {
        UITrackHelper.getInstance().setHandler(recorder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        TextView item = new TextView(activity);
        item.setText("item");
        page.addView(item);
        activity.setContentView(page);
        // Both the page root and the item carry page params, and only the item also carries a
        // ComponentVid that its clicks report.
        UITrackHelper.setPageTrack(page, PageTrackRouter.createFromUrl("https://m.shop.example/", "home"));
        UITrackHelper.setPageTrack(item, PageTrackRouter.createFromUrl("https://m.shop.example/", "home"));
        ComponentVid vid = new ComponentVid("home", "banner", 0, "SKU", "42", 1);
        UITrackHelper.setViewData(item, vid);

        // The order is impression, click, impression, click. Each click reports the key of the
        // impression just before it, so the two click keys equal the two impression keys in order.
        UITrackHelper.getInstance().trackViewImpression(page);
        UITrackHelper.getInstance().trackViewClick(item);
        UITrackHelper.getInstance().trackViewImpression(page);
        UITrackHelper.getInstance().trackViewClick(item);

        assertEquals(2, impressionKeys.size());
        assertNotEquals(impressionKeys.get(0), impressionKeys.get(1));
        assertEquals(impressionKeys, clickKeys);
        assertEquals(vid, clickVids.get(0));

        // This view has page params but no ComponentVid. Its click reaches the vid overload with
        // null, the third recorded vid, and its key isn't the last impression's.
        TextView untagged = new TextView(activity);
        page.addView(untagged);
        UITrackHelper.setPageTrack(untagged, PageTrackRouter.createFromUrl("https://m.shop.example/", "home"));
        UITrackHelper.getInstance().trackViewClick(untagged);
        assertNull(clickVids.get(2));
        assertNotEquals(impressionKeys.get(1), clickKeys.get(2));
    }
}
