/*
 * Parses each link in a table and checks its type. Then it parses the link's own toString again
 * and expects the same type and the same parameter map, so printing and parsing round-trip.
 */
package com.mm.main.app.schema;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each link types by its own key whatever its value, and keeps its type when parsed again from toString. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void valuesStartingWithLTypeByTheirKeyAndOnlyTheListLinkIsPlp() {
        // The first six have a segment value starting with l; the four list links vary the form: a
        // query only, a trailing slash, a bare path, and an extra segment with a query.
        Object[][] links = {
                {"https://shop.example/vu/liv", DeepLink.Type.VIP},
                {"https://shop.example/fr/lars", DeepLink.Type.FRIEND_REQUEST},
                {"https://shop.example/nc/lucky", DeepLink.Type.NEWBIE_COUPON},
                {"https://shop.example/i/lena", DeepLink.Type.INVITATION},
                {"https://shop.example/p/lookbook", DeepLink.Type.MAGAZINE},
                {"https://shop.example/dk/tag/linen", DeepLink.Type.HASH_TAG},
                {"https://shop.example/l?brand=northwind", DeepLink.Type.PLP},
                {"https://store.example/l/", DeepLink.Type.PLP},
                {"https://store.example/l", DeepLink.Type.PLP},
                {"https://shop.example/l/dresses?cat=11", DeepLink.Type.PLP},
        };
        for (Object[] link : links) {
            DeepLink parsed = new DeepLink((String) link[0]);
            // The URL is the failure message, so a failing row names itself.
            assertEquals((String) link[0], link[1], parsed.getType());
            assertEquals(parsed.toString(), link[1], new DeepLink(parsed.toString()).getType());
            // Compares the whole parameter map, so query values must survive toString too.
            assertEquals(parsed.toString(), parsed.getParmMap(), new DeepLink(parsed.toString()).getParmMap());
        }
    }
}
