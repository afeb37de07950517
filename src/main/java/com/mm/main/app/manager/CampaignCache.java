/*
 * Fetches the campaign list once and reuses it to decide whether to show the share popup.
 * showSharePopup looks for one fixed campaign key inside its availability window, launches
 * SharePopupActivity when found, and stores a per-user popup-enabled flag in shared preferences. A
 * failed fetch or reset re-arms the next fetch.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.mm.main.app.activity.storefront.share.SharePopupActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Campaign;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public final class CampaignCache {
    private final List<Campaign> campaigns = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts true so the first fetchCampaigns call hits the API; a successful fetch leaves it
     * false until reset.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(true);

    private CampaignCache() { }

    public static CampaignCache getInstance() {
        return Holder.instance;
    }

    public void showSharePopup(Activity activity, PopupCallback popupCallback) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            return;
        }

        // Users who are not valid skip everything, leaving the stored flag unchanged.
        getInstance().fetchCampaigns(activity, campaigns -> {
            for (Campaign campaign : campaigns) {
                if (campaign.getCampaignKey().equals("a753b236-6755-4fe0-856e-d6f9cdb29111")) {
                    if (DateUtils.isWithinPeriod(campaign.getAvailableFrom(), campaign.getAvailableTo())) {
                        activity.startActivityForResult(new Intent(activity, SharePopupActivity.class), 1005);
                        // The activity receives request code 1005 back in onActivityResult; the
                        // flag is set true whether or not a callback was given.
                        setPopupEnabled(true);

                        if (popupCallback != null) {
                            // With a callback, the true result returns early; without one, break
                            // leaves the loop and the block below is skipped as well.
                            popupCallback.onResult(true);
                            return;
                        }

                        break;
                    }
                }
            }

            if (popupCallback != null) {
                // Only a call with a callback stores false; without one, not finding the campaign
                // leaves the flag as it was.
                setPopupEnabled(false);
                popupCallback.onResult(false);
            }
        });
    }

    private void fetchCampaigns(Activity activity, CampaignListCallback callback) {
        // While a fetch is running or after it succeeded, callers get the current list at once,
        // which is empty until the first response arrives.
        if (fetching.compareAndSet(true, false)) {
            ServiceProvider.getInstance()
                    .getCampaignApi()
                    .getCampaigns()
                    .enqueue(new ApiCallback<List<Campaign>>(activity) {
                        @Override
                        public void onSuccess(Response<List<Campaign>> response) {
                            campaigns.clear();
                            campaigns.addAll(response.body());
                            // Passes the shared synchronized list itself, not a copy.
                            callback.onCampaigns(campaigns);
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            super.onThrowable(t);

                            // The callback is not called on failure; re-arming lets the next call
                            // try again.
                            fetching.set(true);
                        }
                    });
        } else {
            callback.onCampaigns(campaigns);
        }
    }

    public void reset() {
        fetching.set(true);
    }

    public void setPopupEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putBoolean(String.format("%s%s", "IS_POPUP_CAMPAIGN_ENABLED", UserSession.getInstance().getUserKey()), enabled)
                .apply();
    }

    public boolean isPopupEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean(String.format("%s%s", "IS_POPUP_CAMPAIGN_ENABLED", UserSession.getInstance().getUserKey()), true);
    }

    public interface CampaignListCallback {
        void onCampaigns(List<Campaign> campaigns);
    }

    private static class Holder {
        private static final CampaignCache instance = new CampaignCache();
    }

    public interface PopupCallback {
        void onResult(boolean popupShown);
    }
}
