/*
 * Keeps a cookie string and the time it was saved in SharePrefs, and treats the pair as valid for
 * 30 days from that save. Reading the cookie goes through isLinkStarsValid, which deletes both
 * entries once they expire, so an expired or never-saved cookie reads as an empty string.
 */
package com.mm.main.app.manager;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.utils.SharePrefs;

public class LinkStarsCookieStore {

    public static void saveLinkStarsCookie(String cookie, long currentTimeMillis) {
        SharePrefs.INSTANCE.put(AppContext.getContext(), "LINK_STARS_COOKIE_KEY", cookie);
        SharePrefs.INSTANCE.put(AppContext.getContext(), "LINK_STARS_TIME_KEY", currentTimeMillis);
    }

    public static boolean isLinkStarsValid() {
        boolean isValid = true;

        // A missing timestamp defaults to 0, so the interval equals the full current epoch time.
        // That is far beyond 30 days, so an unsaved store reports invalid.
        long linkStarsCookieTime = (long) SharePrefs.INSTANCE.get(AppContext.getContext(), "LINK_STARS_TIME_KEY", 0L);
        long timeInterval = System.currentTimeMillis() - linkStarsCookieTime;

        // valid period of 30 days
        long validPeriodMilliSecond = 1000L * 60 * 60 * 24 * 30;

        // Strictly greater-than: a cookie exactly 2592000000 ms old still counts as valid.
        if (timeInterval > validPeriodMilliSecond) {
            SharePrefs.INSTANCE.clear(AppContext.getContext(), "LINK_STARS_COOKIE_KEY");
            SharePrefs.INSTANCE.clear(AppContext.getContext(), "LINK_STARS_TIME_KEY");
            isValid = false;
        }

        return isValid;
    }

    public static String getLinkStarsCookie() {
        String linkStarsCookie = "";

        boolean isValid = isLinkStarsValid();

        if (isValid) {
            linkStarsCookie = (String) SharePrefs.INSTANCE.get(AppContext.getContext(), "LINK_STARS_COOKIE_KEY", "");
        }

        return linkStarsCookie;
    }
}
