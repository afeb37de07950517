/*
 * Reads and writes string values in the app's private preferences file "mymm_pref", looking the
 * file up again from the given Context on each call, so that Context must be non-null. Writes use
 * apply, so the in-memory value changes at once while the disk write happens in the background.
 */
package com.mm.main.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils
{
	public static SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences("mymm_pref", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue, Context context)
	{
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void putString(String key, String value, Context context)
	{
		getPrefs(context).edit().putString(key, value).apply();
	}

    public static void removeString(String key, Context context) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static void saveSearchCache(String jsonSearch, Context context) {
        putString("search_cache", jsonSearch, context);
    }

    public static String getSearchCache(Context context) {
        // Returns an empty string when nothing is cached.
        return getString("search_cache", "", context);
    }

    public static void clearSearchCache(Context context) {
        removeString("search_cache", context);
    }
}
