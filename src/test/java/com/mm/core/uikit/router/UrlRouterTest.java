/*
 * Tests the UrlRouter instance against the app's route table. It covers the lookup from a URL to a
 * controller class name, host patterns that allow routing without a signature, and refusal of
 * links whose "__s" value doesn't verify. Before each test, the Robolectric application is
 * registered with ActivityTracker.
 */
package com.mm.core.uikit.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mm.core.foundation.ActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The router's rules: a URL finds its route in res/xml/page_router, its "{name}" parts matching
 * any value; only known hosts, or links that carry a valid "__s" signature, may be routed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlRouterTest {

    @Before
    public void setUp() {
        ActivityTracker.init((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void urlFindsItsRouteWhateverTheIdAndQuery() {
        UrlRouter router = UrlRouter.getInstance();
        // The id 12345 and the "ref" query don't change the match. The second URL shows that host
        // case and a trailing slash don't matter either, and a path with no route gives null.
        assertEquals("com.mm.main.app.fragment.ProductDetailsPageFragment",
                router.getController("https://m.shop.example/#/product/12345?ref=home"));
        assertEquals("com.mm.main.app.fragment.ShoppingCartFragment",
                router.getController("https://M.Shop.example/#/cart/"));
        assertNull(router.getController("https://m.shop.example/#/no-such-page"));
    }

    @Test
    public void knownHostIsRoutedWithoutSignature() {
        UrlRouter router = UrlRouter.getInstance();
        // An unlisted host with no signature is refused until "m.*.example" is added, its star
        // covering the "other" label.
        assertFalse(router.canRoute("https://m.other.example/#/product/1", null));
        router.addHostPattern("m.*.example");
        assertTrue(router.canRoute("https://m.other.example/#/product/1", null));
    }

    @Test
    public void wronglySignedLinkIsRefused() {
        String url = "https://elsewhere.example/#/product/1?__s=AQIDBA%3D%3D";
        // This "__s" value doesn't verify, so verifySignature, canRoute and openMarket all refuse,
        // even for a market link.
        assertFalse(UrlRouter.verifySignature(url, null));
        assertFalse(UrlRouter.getInstance().canRoute(url, null));
        assertFalse(UrlRouter.getInstance().openMarket("market://details?id=com.other.app&__s=AQIDBA%3D%3D", null));
    }
}
