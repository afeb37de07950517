/*
 * Checks StringUtils2.getLocalizedString under Robolectric with MyApplication, so the app's
 * strings load. A known key gives its text, spaces around a key are trimmed before the lookup, and
 * an unknown key comes back as the trimmed key, with no trailing space.
 */
package com.mm.main.app.utils;

import static org.junit.Assert.assertEquals;

import com.mm.main.app.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LocalizationTest {

    @Test
    public void keysResolveToTheirStrings() {
        assertEquals("Confirm", StringUtils2.getLocalizedString("LB_CA_CONFIRM"));
    }

    @Test
    public void keysAreTrimmedBeforeTheLookup() {
        assertEquals("Confirm", StringUtils2.getLocalizedString(" LB_CA_CONFIRM "));
    }

    @Test
    public void unknownKeysComeBackAsTheKey() {
        assertEquals("LB_NO_SUCH_KEY", StringUtils2.getLocalizedString("LB_NO_SUCH_KEY "));
    }
}
