/*
 * Mirrors brand union merchants from the search API into a local ObjectBox store. The first
 * refreshBrandUnions call with a callback fetches all pages of 1000, replaces the stored rows in
 * an async transaction and posts the list to the main thread; later calls return the stored rows,
 * waiting off the main thread while the store is empty. reset empties the store and re-arms the
 * fetch, and getBrandUnions reads the store without fetching.
 */
package com.mm.main.app.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.utils.ApiCallback;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

public final class BrandUnionCache {
    private final Box<BrandUnionMerchant> brandUnionBox;
    /**
     * Set back to true by reset(), by a failed page request, or by other code writing this public
     * field.
     */
    public final AtomicBoolean refreshing = new AtomicBoolean(true);

    private BrandUnionCache() {
        brandUnionBox = MyApplication.Companion.getBoxStore().boxFor(BrandUnionMerchant.class);
    }

    public static BrandUnionCache getInstance() {
        return Holder.instance;
    }

    public void refreshBrandUnions(BrandUnionListCallback callback) {
        // A null callback returns before the compare-and-set, so it never starts a fetch.
        if (callback == null) {
            return;
        }

        // Only the caller that flips refreshing from true to false fetches; others read the store.
        if (refreshing.compareAndSet(true, false)) {
            fetchBrandUnionPage(1, new ArrayList<>(), new BrandUnionListCallback() {
                @Override
                public void onResult(final List<BrandUnionMerchant> brandUnions) {
                    MyApplication.Companion.getBoxStore().runInTxAsync(() -> {
                        // Removing and putting in one transaction replaces the stored rows as a
                        // unit.
                        brandUnionBox.removeAll();
                        brandUnionBox.put(brandUnions);
                    }, (result, error) -> {
                        // The completion ignores error and posts the fetched list to the main
                        // thread regardless.
                        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(brandUnions));
                    });
                }
            });
        } else {
            // Waits for the stored data only when off the main thread
            while (brandUnionBox.count() == 0 && Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // Polls every 500 ms and leaves the loop only once at least one row is stored.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Runs on the calling thread with a copy of the stored rows.
            callback.onResult(new ArrayList<>(brandUnionBox.getAll()));
        }
    }

    /**
     * Page size is 1000, and a full page fetches the next one into the same list. A failed request
     * sets refreshing back to true, so the next refreshBrandUnions() fetches again instead of
     * waiting on the empty box.
     */
    private void fetchBrandUnionPage(int page, @NonNull List<BrandUnionMerchant> brandUnions, BrandUnionListCallback callback) {
        ApiCallback<List<BrandUnionMerchant>> brandUnionListApiCallback = new ApiCallback<List<BrandUnionMerchant>>(MyApplication.appContext) {
            @Override
            public void onResponse(@NonNull Call<List<BrandUnionMerchant>> call, @NonNull Response<List<BrandUnionMerchant>> response) {
                if (!response.isSuccessful()) {
                    refreshing.set(true);
                }
                // The flag is set before delegating, so it is already re-armed when ApiCallback
                // handles the response.
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(@NonNull Call<List<BrandUnionMerchant>> call, @NonNull Throwable t) {
                refreshing.set(true);
                super.onFailure(call, t);
            }

            @Override
            public void onSuccess(Response<List<BrandUnionMerchant>> response) {
                // A failure never reaches the caller, since BrandUnionListCallback has only
                // onResult.
                brandUnions.addAll(response.body());

                if (response.body().size() == 1000) {
                    fetchBrandUnionPage(page + 1, brandUnions, callback);
                } else {
                    callback.onResult(brandUnions);
                }
            }
        };

        ServiceProvider.enqueue(ServiceProvider.getInstance().getSearchApi()
                .getBrandUnionMerchantsPage(page, 1000, ""), brandUnionListApiCallback);
    }

    public void reset() {
        refreshing.set(true);
        // Emptying the store as well means the next refresh repopulates from scratch.
        brandUnionBox.removeAll();
    }

    public List<BrandUnionMerchant> getBrandUnions() {
        // Copies the stored rows; an empty store yields an empty list and starts no fetch.
        return new ArrayList<>(brandUnionBox.getAll());
    }

    private static class Holder {
        private static final BrandUnionCache instance = new BrandUnionCache();
    }

    public interface BrandUnionListCallback {
        void onResult(List<BrandUnionMerchant> brandUnions);
    }
}
