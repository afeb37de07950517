/*
 * Round-trips SharedPrefUtils' search cache in the Robolectric application context. Before any
 * save it reads as an empty string, the saved JSON text reads back unchanged, and clearing makes
 * it empty again.
 */
package com.mm.main.app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilsTest {

    @Test
    public void searchCacheIsSavedReadAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SharedPrefUtils.getSearchCache(context));
        SharedPrefUtils.saveSearchCache("[\"dress\"]", context);
        assertEquals("[\"dress\"]", SharedPrefUtils.getSearchCache(context));
        SharedPrefUtils.clearSearchCache(context);
        assertEquals("", SharedPrefUtils.getSearchCache(context));
    }
}
