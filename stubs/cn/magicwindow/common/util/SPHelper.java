// Stand-in for the not-served marketing/deep-link SDK: its stored marketing time.
package cn.magicwindow.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.magicwindow.MWConfiguration;

public class SPHelper {
    private static final String PREFS = "mw_marketing";
    private static final String KEY_MARKETING_TIME = "marketing_time";
    private static long memoryTime;

    public static SPHelper create() {
        return new SPHelper();
    }

    private SharedPreferences prefs() {
        Context context = MWConfiguration.getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    public long getMarketingTime() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getLong(KEY_MARKETING_TIME, 0L) : memoryTime;
    }

    public void setMarketingTime(long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_MARKETING_TIME, time).apply();
        } else {
            memoryTime = time;
        }
    }
}
