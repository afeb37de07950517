/*
 * Keeps banner lists per placement number in memory, fetching from the banner API when a list is
 * missing, empty, forced, or its placement is not marked in shownPlacements. A placement is marked
 * only after a fetch stores banners for it, and clearShownPlacements unmarks all, so the next
 * request for each placement fetches again while the old list stays readable. Single-placement
 * requests replace that placement's list; multi-placement requests clear each requested list and
 * refile every returned banner under its own collection id. Popup state and top banner keys live
 * separately in default shared preferences.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

public final class BannerCache {
    /**
     * Keyed by BannerPlacement.value or by a banner's collection id; lists created by
     * getBannerList are plain ArrayLists inside the concurrent map.
     */
    private final Map<Integer, List<BannerItem>> bannersByPlacement = new ConcurrentHashMap<>();
    /**
     * Placements filled since the last clearShownPlacements; an unmarked placement counts as not
     * cached even if its list still has items.
     */
    private final Set<Integer> shownPlacements;

    private BannerCache() {
        shownPlacements = Collections.synchronizedSet(new HashSet<>());
    }

    public static BannerCache getInstance() {
        // The holder class is initialized on the first call, which creates the single instance
        // lazily under the JVM's class-initialization locking.
        return Holder.instance;
    }

    public void getBanners(boolean forceRefresh, Context context, BannerPlacement placement, BannerCallback callback) {
        // Any one of these conditions triggers a network fetch; otherwise the cached list is
        // returned synchronously on the caller's thread.
        if (forceRefresh ||
                bannersByPlacement.get(placement.value) == null ||
                bannersByPlacement.get(placement.value).isEmpty() ||
                !shownPlacements.contains(placement.value)) {
            fetchBannersForPlacement(context, placement.value, callback);
        } else {
            // Passes the stored list itself, not a copy.
            callback.onSuccess(bannersByPlacement.get(placement.value));
        }
    }

    public void getBannersForPlacements(boolean forceRefresh, Context context, List<BannerPlacement> placements, BannerCallback callback) {
        List<BannerItem> combinedBanners = new ArrayList<>();

        // Stops at the first uncached placement; banners gathered before it are dropped in favour
        // of one fetch for all placements.
        boolean cached = true;
        for (BannerPlacement placement : placements) {
            if (bannersByPlacement.get(placement.value) == null ||
                    bannersByPlacement.get(placement.value).isEmpty() ||
                    !shownPlacements.contains(placement.value)) {
                cached = false;
                break;
            } else {
                combinedBanners.addAll(bannersByPlacement.get(placement.value));
            }
        }

        // forceRefresh is checked only after the loop, so the loop runs even when a fetch is
        // forced.
        if (cached && !forceRefresh) {
            callback.onSuccess(combinedBanners);
        } else {
            fetchBanners(context, placements, callback);
        }
    }

    private void fetchBanners(Context context, List<BannerPlacement> placements, BannerCallback callback) {
        StringBuilder placementString = new StringBuilder();

        for (BannerPlacement placement : placements) {
            // Builds a comma-separated id list; DISCOVER and MAGAZINE give "2,4," before trimming.
            placementString.append(String.valueOf(placement.value)).append(",");
        }

        if (placementString.length() > 0) {
            // Drops the trailing comma, so "2,4," becomes "2,4"; an empty placement list leaves an
            // empty string.
            placementString = new StringBuilder(placementString.substring(0, placementString.length() - 1));
        }

        ApiCallback<List<BannerItem>> bannerListApiCallback = new ApiCallback<List<BannerItem>>(context, true, true) {
            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                callback.onError(t);
            }

            @Override
            public void onSuccess(Response<List<BannerItem>> response) {
                List<BannerItem> combinedBanners = new ArrayList<>();

                // An empty or missing body reports success with an empty list and leaves every
                // cached list and mark untouched.
                if (response == null || response.body() == null || response.body().isEmpty()) {
                    callback.onSuccess(combinedBanners);
                } else {
                    for (BannerPlacement placement : placements) {
                        // Clears each requested placement first, so a placement that gets no
                        // banners in this response ends up empty instead of keeping old items.
                        getBannerList(placement.value).clear();
                    }

                    combinedBanners.addAll(response.body());

                    for (BannerItem banner : combinedBanners) {
                        if (banner != null) {
                            // Files the banner by its own collection id, which can add entries and
                            // marks for placements that were not requested.
                            getBannerList(banner.getBannerCollectionId()).add(banner);
                            shownPlacements.add(banner.getBannerCollectionId());
                        }
                    }

                    // The callback gets the response list, which holds the same items filed above.
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onErrorResponse(Response<List<BannerItem>> response) {
                super.onErrorResponse(response);
                // An error response carries no Throwable, so onError receives null.
                callback.onError(null);
            }
        };

        ServiceProvider.enqueueWithRetries(ServiceProvider.getInstance().getBannerApi()
                .getBannersByLimit(placementString.toString(), 100), bannerListApiCallback, 1);
    }

    private List<BannerItem> getBannerList(int placement) {
        // Lazily creates an empty list so callers can add or clear without a null check.
        if (bannersByPlacement.get(placement) == null) {
            bannersByPlacement.put(placement, new ArrayList<>());
        }

        return bannersByPlacement.get(placement);
    }

    private void fetchBannersForPlacement(Context context, int placement, BannerCallback callback) {
        ApiCallback<List<BannerItem>> bannerListApiCallback = new ApiCallback<List<BannerItem>>(context) {
            @Override
            public void onSuccess(Response<List<BannerItem>> response) {
                // An empty body is reported as an error here, and the cached list and mark are
                // left unchanged.
                if ((response.body() == null || response.body().isEmpty())) {
                    callback.onError(new Throwable());
                    return;
                }

                // Replaces the whole list with the response list and then marks the placement, so
                // the next getBanners call serves it from memory.
                bannersByPlacement.put(placement, response.body());
                shownPlacements.add(placement);
                callback.onSuccess(response.body());
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                callback.onError(t);
            }
        };

        ServiceProvider.enqueueWithRetries(ServiceProvider.getInstance().getBannerApi()
                .getBanners(placement), bannerListApiCallback, 1);
    }

    public void clearShownPlacements() {
        shownPlacements.clear();
    }

    public void markPopupShown(String bannerKey) {
        // One entry per user key, holding the last popup banner key and the date it was shown,
        // written as "key:date".
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putString("POPUP_BANNER_SHOWN_FOR_USER" + UserSession.getInstance().getUserKey(),
                        String.format("%s:%s", bannerKey, DateUtils.getCurrentDateString()))
                .apply();
    }

    public boolean isPopupShown(String bannerKey) {
        String bannerId = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("POPUP_BANNER_SHOWN_FOR_USER" + UserSession.getInstance().getUserKey(), null);
        boolean result = false;

        if (!TextUtils.isEmpty(bannerId)) {
            // The stored value must split into exactly two non-empty parts; a banner key or date
            // containing ':' gives more parts and the result stays false.
            String[] bannerInfo = bannerId.split(":");

            // True only for the same banner on the current date string; an entry from any other
            // day reads as not shown.
            if (bannerInfo.length == 2 &&
                    !TextUtils.isEmpty(bannerInfo[0]) &&
                    !TextUtils.isEmpty(bannerInfo[1]) &&
                    bannerInfo[0].equals(bannerKey) &&
                    bannerInfo[1].equals(DateUtils.getCurrentDateString())) {
                result = true;
            }
        }

        return result;
    }

    public void saveTopBannerKeys(List<BannerItem> bannerItems) {
        Set<String> keys = new HashSet<>();

        for (BannerItem bannerItem : bannerItems) {
            keys.add(bannerItem.getBannerKey());
        }

        // Replaces the stored set wholesale, so keys absent from this list are forgotten.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putStringSet("LIST_ID_OF_NEWS_FEED_TOP_BANNER", keys)
                .apply();
    }

    public boolean hasNewTopBanner(List<BannerItem> bannerItems) {
        // A null list reports no new banner.
        if (bannerItems != null) {
            Set<String> currentCachedData = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                    .getStringSet("LIST_ID_OF_NEWS_FEED_TOP_BANNER", null);

            if (currentCachedData == null) {
                // Nothing stored yet means any list, even an empty one, counts as new.
                return true;
            } else {
                Set<String> newData = new HashSet<>();

                for (BannerItem bannerItem : bannerItems) {
                    newData.add(bannerItem.getBannerKey());
                }

                // New when any incoming key is missing from the stored set; stored {a,b} with
                // incoming {b,c} gives true, while incoming {a} gives false.
                if (!currentCachedData.containsAll(newData)) {
                    return true;
                }
            }
        }

        return false;
    }

    public interface BannerCallback {
        void onSuccess(List<BannerItem> banners);

        void onError(Throwable t);
    }

    public enum BannerPlacement {
        UNKNOWN(0),
        RED_ZONE_TOP(1),
        DISCOVER(2),
        SHOPPING_CART(3),
        MAGAZINE(4),
        PROFILE_BANNER(5),
        RED_ZONE_TITLE(6),
        CAMPAIGN_CONTENT(8),
        SHARE_CONTENT(9),
        RED_ZONE_PRODUCT(10),
        BLACK_ZONE_PRODUCT(11),
        RED_ZONE_SHORT_CUT(12),
        BLACK_ZONE_SHORT_CUT(13),
        BLACK_ZONE_TOP(14),
        BLACK_ZONE_TILE(15),
        POP_UP_BANNER(16);

        /**
         * Sent to the banner API as the placement id and used as the key of bannersByPlacement.
         */
        public int value;

        BannerPlacement(int value) {
            this.value = value;
        }
    }

    private static class Holder {
        private static final BannerCache instance = new BannerCache();
    }
}
