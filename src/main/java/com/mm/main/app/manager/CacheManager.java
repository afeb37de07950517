/*
 * Runs two throttled refresh tiers from one entry point, timed in epoch seconds. The short tier
 * reloads user data and tags at most every five minutes unless forced; the long tier re-arms
 * caches such as banners, brand unions and campaigns at most hourly, whatever forceRefresh says.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.util.Log;

import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.utils.TagManager;

public final class CacheManager {
    /**
     * Epoch seconds of the last run of each tier; null until the first call, which runs both
     * tiers.
     */
    private Long lastShortRefresh = null;
    private Long lastLongRefresh = null;

    public static CacheManager getInstance() {
        return Holder.instance;
    }

    private CacheManager() {

    }

    public void refreshCaches(Activity activity, boolean forceRefresh) {
        Long now = System.currentTimeMillis() / 1000;
        String updateStatus;

        // Every 5 min
        if (forceRefresh || lastShortRefresh == null || (now - lastShortRefresh) > 60 * 5) {
            lastShortRefresh = now;

            // User-specific data is reloaded only for a valid user; tags are fetched for everyone.
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                CartManager.getInstance().requestCart(activity, null);
                WishListManager.getInstance().loadWishList(activity, null);
                UnreadCounter.getInstance().refresh();
                SocialNotificationManager.getInstance().refreshAllCounts();
                FollowManager.getInstance().refreshAll(activity, null);
            }

            TagManager.getInstance().fetchTags();

            updateStatus = "Update 5 min";
        } else {
            updateStatus = "Waiting 5 min update";
        }

        Log.d("CacheManager", updateStatus);

        // Every 60 min
        if (lastLongRefresh == null || (now - lastLongRefresh) > 60 * 60) {
            lastLongRefresh = now;

            MerchantRepository.getInstance().allowRefresh();
            // BannerCache, BrandUnionCache and CampaignCache are re-armed here, so each fetches
            // again on its next request rather than now.
            BannerCache.getInstance().clearShownPlacements();
            BrandUnionCache.getInstance().reset();
            CategoryCache.getInstance().reset();
            CampaignCache.getInstance().reset();
            FollowManager.getInstance().reset();
            SocialNotificationManager.getInstance().resetCounts();

            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                UserSession.getInstance().loadAliases();
            }

            updateStatus = "Update 60 min";
        } else {
            updateStatus = "Waiting 60 min update";
        }

        Log.d("CacheManager", updateStatus);
    }

    private static class Holder {
        private static final CacheManager instance = new CacheManager();
    }
}
