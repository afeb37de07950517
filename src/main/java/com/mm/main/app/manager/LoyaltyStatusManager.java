/*
 * Caches loyalty statuses fetched from the loyalty API in a lazily created singleton.
 * fetchLoyaltyStatuses answers from the cache after the first fetch that returns a non-null body,
 * since needsRefresh then becomes false and nothing here sets it back. findStatusAndNotify records
 * the wanted id, then either answers from the cache with a one-element list or fetches and filters
 * through a wrapping callback. If the id is not found, no callback is made. selectedStatusId is
 * shared, so a later call changes which status a still-pending fetch reports.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.main.app.utils.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public final class LoyaltyStatusManager {

    /**
     * Starts true so the first call always hits the network.
     */
    private boolean needsRefresh = true;
    private List<LoyaltyStatus> loyaltyStatuses;
    /**
     * Read by the wrapper when the fetch completes, not when it was requested.
     */
    private Integer selectedStatusId;

    private static class LoyaltyHolder {
        private static final LoyaltyStatusManager INSTANCE = new LoyaltyStatusManager();
    }

    public static LoyaltyStatusManager getInstance() {
        return LoyaltyHolder.INSTANCE;
    }

    public void fetchLoyaltyStatuses(Context context, final LoyaltyCallback callback) {
        // A cache hit needs both a non-null list and a completed fetch. A null response body
        // leaves the list null, so the next call fetches again.
        if (loyaltyStatuses != null && !needsRefresh) {
            callback.onLoaded(loyaltyStatuses);
            return;
        }

        ServiceProvider.enqueue(ServiceProvider.getInstance().getLoyaltyApi().getLoyaltyStatuses(), new ApiCallback<List<LoyaltyStatus>>(context) {
            @Override
            public void onSuccess(final Response<List<LoyaltyStatus>> response) {
                needsRefresh = false;
                loyaltyStatuses = response.body();
                callback.onLoaded(loyaltyStatuses);
            }

            @Override
            public void onThrowable(@NonNull Throwable throwable) {
                super.onThrowable(throwable);
                callback.onError(throwable);
            }
        });
    }

    public void findStatusAndNotify(final Integer statusId, Context context, final LoyaltyCallback callback) {
        this.selectedStatusId = statusId;

        // An empty cached list is treated like a missing one and triggers a fetch. A cached list
        // without the id returns silently.
        if (loyaltyStatuses != null && loyaltyStatuses.size() > 0) {
            LoyaltyStatus selectedStatus = findStatusById(selectedStatusId);
            if (selectedStatus != null) {
                List<LoyaltyStatus> statusList = new ArrayList<>();
                statusList.add(selectedStatus);
                callback.onLoaded(statusList);
            }

            return;
        }

        fetchLoyaltyStatuses(context, wrapWithStatusFilter(callback));
    }

    /**
     * Wraps the caller's callback so the full fetched list is narrowed to the selected status
     * before it is passed on.
     */
    private LoyaltyCallback wrapWithStatusFilter(final LoyaltyCallback callback) {
        return new LoyaltyCallback() {
            @Override
            public void onLoaded(List<LoyaltyStatus> statusList) {
                if (statusList != null && statusList.size() > 0) {
                    // Looks up the manager's field, not statusList. This works because onSuccess
                    // assigns the field before invoking the callback.
                    LoyaltyStatus selectedStatus = findStatusById(selectedStatusId);
                    if (selectedStatus != null) {
                        List<LoyaltyStatus> selectedStatusList = new ArrayList<>();
                        selectedStatusList.add(selectedStatus);

                        if (callback != null) {
                            callback.onLoaded(selectedStatusList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A null caller callback is tolerated here, unlike the cache-hit path in
                // fetchLoyaltyStatuses.
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        };
    }

    /**
     * Linear scan that returns the first match. intValue() comparison avoids == on boxed Integers,
     * which compares references for values outside the small-integer cache. A null id or a null
     * status id never matches.
     */
    private LoyaltyStatus findStatusById(Integer id) {
        if (loyaltyStatuses == null) {
            return null;
        }

        for (LoyaltyStatus status : loyaltyStatuses) {
            if (status.getLoyaltyStatusId() != null && id != null && status.getLoyaltyStatusId().intValue() == id.intValue()) {
                return status;
            }
        }

        return null;
    }

    public interface LoyaltyCallback {
        void onLoaded(List<LoyaltyStatus> statusList);
        void onError(Throwable throwable);
    }
}
