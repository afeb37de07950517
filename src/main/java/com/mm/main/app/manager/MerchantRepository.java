/*
 * Serves merchants from three layers: an in-memory map keyed by the merchant id as a string, the
 * ObjectBox merchant and image boxes, and a download of priority merchants capped at 500.
 * refreshMerchants downloads only while refreshAllowed is true and switches it off atomically.
 * After a successful download the flag stays off until allowRefresh is called, while a failed call
 * switches it back on. The download replaces the boxes and the map in an async transaction, then
 * posts onReady to the main thread. requestMerchant and the zone queries read the store inside
 * that CacheCallback, so they see whatever it holds when the callback fires.
 */
package com.mm.main.app.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantImage;
import com.mm.main.app.schema.MerchantImage_;
import com.mm.main.app.schema.Merchant_;
import com.mm.main.app.utils.ApiCallback;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public final class MerchantRepository {
    public final Box<Merchant> merchantBox;
    private final Box<MerchantImage> merchantImageBox;
    /**
     * Gate for the next download: true means refreshMerchants may fetch.
     */
    private final AtomicBoolean refreshAllowed;
    /**
     * Filled only by a successful refresh; findMerchant checks it before the box.
     */
    private final Map<String, Merchant> merchantCache;
    /**
     * True from the start of a download until its transaction ends or the call fails, which lets
     * callers that skipped the download wait for it.
     */
    private final AtomicBoolean refreshInFlight = new AtomicBoolean(false);

    private MerchantRepository() {
        merchantBox = MyApplication.Companion.getBoxStore().boxFor(Merchant.class);
        merchantImageBox = MyApplication.Companion.getBoxStore().boxFor(MerchantImage.class);
        refreshAllowed = new AtomicBoolean(true);
        merchantCache = new ConcurrentHashMap();
    }

    private static final class InstanceHolder {
        private static final MerchantRepository instance = new MerchantRepository();
    }

    public static MerchantRepository getInstance() {
        return InstanceHolder.instance;
    }

    public enum Zone {
        RedZone(0),
        BlackZone(1),
        All(2);

        public final int id;

        Zone(int id) {
            this.id = id;
        }
    }

    public interface MerchantCallback {
        void onLoaded(Merchant merchant);

        void onError(Throwable e);
    }

    public interface MerchantListCallback {
        void onLoaded(List<Merchant> merchants);
    }

    public interface CacheCallback {
        void onReady();

        void onError(Throwable e);
    }

    /**
     * Answers from the cache when it can. Otherwise it runs refreshMerchants and looks again in
     * onReady; if the id is still missing, onError gets a new Throwable with no message. When no
     * download starts, that onReady runs on the caller's thread.
     */
    public void requestMerchant(int merchantId, MerchantCallback callback) {
        if (deliverCachedMerchant(merchantId, callback)) {
            return;
        }
        refreshMerchants(new CacheCallback() {
            @Override
            public void onReady() {
                if (deliverCachedMerchant(merchantId, callback)) {
                    return;
                }
                deliverError(callback, new Throwable());
            }

            @Override
            public void onError(Throwable e) {
                deliverError(callback, e);
            }
        });
    }

    private void deliverError(MerchantCallback callback, Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * Returns true whenever the merchant was found, even with a null callback, so callers stop
     * without fetching.
     */
    private boolean deliverCachedMerchant(int merchantId, MerchantCallback callback) {
        Merchant cached = findMerchant(merchantId);
        if (cached != null) {
            if (callback != null) {
                callback.onLoaded(cached);
            }
            return true;
        }
        return false;
    }

    public Merchant findMerchant(int merchantId) {
        // Id 0 returns Merchant.MM() without touching the map or the box.
        if (merchantId == 0) {
            return Merchant.MM();
        }
        Merchant merchant = merchantCache.get(String.valueOf(merchantId));
        // On a map miss the box is queried, but the box result is not added to the map, so every
        // later lookup of that id queries again.
        if (merchant == null) {
            Merchant m = merchantBox.query().equal(Merchant_.MerchantId, (long) merchantId).build().findFirst();
            if (m != null) {
                // Images live in their own box, linked by the merchantId stamped during refresh,
                // so they must be reattached on each read from the box.
                m.setMerchantImageList(merchantImageBox.query().equal(MerchantImage_.merchantId, (long) merchantId).build().find());
            }
            return m;
        }
        return merchant;
    }

    private void refreshMerchants(CacheCallback callback) {
        // Only the caller that flips refreshAllowed from true to false starts a download; callers
        // running at the same time, and later ones, take the else branch.
        if (refreshAllowed.compareAndSet(true, false)) {
            refreshInFlight.set(true);
            // Asks the search API for priority merchants, passing an empty string and a limit of
            // 500.
            ServiceProvider.getInstance().getSearchApi().getPriorityMerchants("", 500).enqueue(new ApiCallback<List<Merchant>>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<List<Merchant>> response) {
                    // The replacement runs in one async ObjectBox transaction. Merchants and map
                    // entries are dropped before the body is checked, so a null body leaves both
                    // empty while the images stay as they were.
                    MyApplication.Companion.getBoxStore().runInTxAsync(() -> {
                        merchantBox.removeAll();
                        merchantCache.clear();
                        List<Merchant> merchantList = response.body();
                        if (merchantList != null) {
                            for (Merchant merchant : merchantList) {
                                merchantCache.put(String.valueOf(merchant.getMerchantId()), merchant);
                            }

                            merchantBox.put(merchantList);

                            merchantImageBox.removeAll();
                            for (Merchant merchant : merchantList) {
                                if (merchant.getMerchantImageList() != null) {
                                    for (MerchantImage image : merchant.getMerchantImageList()) {
                                        // Each image is stamped with its merchant's id before it
                                        // is stored, and findMerchant queries on that id.
                                        image.setMerchantId(merchant.getMerchantId());
                                        merchantImageBox.put(image);
                                    }
                                }
                            }
                        }
                    }, (r, e) -> {
                        // Runs once the transaction ends, with e set if it failed; in either case
                        // it clears refreshInFlight and posts onReady on the main thread.
                        refreshInFlight.set(false);
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(CacheCallbackRunnable.create(callback));
                        }
                    });
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    // On a network failure the gate reopens so the next request retries, and
                    // onError is posted to the main thread after the ApiCallback handling.
                    refreshAllowed.set(true);
                    refreshInFlight.set(false);
                    super.onThrowable(t);
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onError(t));
                    }
                }
            });
        } else {
            if (callback != null) {
                // Off the main thread, wait while a running refresh has not yet filled the box
                while (merchantBox.count() == 0 && refreshInFlight.get() && Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Called synchronously here, unlike the posted onReady of a download, so on the
                // main thread it can see an empty box while a first download is still running.
                callback.onReady();
            }
        }
    }

    public void getMerchantsByZone(final MerchantListCallback callback, final Zone zoneName) {
        getMerchantsByZoneLimited(callback, zoneName, null);
    }

    /**
     * Reads the box, not the map, once the refresh callback fires. The red and black zones keep
     * merchants whose flag equals 1 and sort them by their zone priority in descending order; All
     * returns every stored merchant with no ordering applied.
     */
    public void getMerchantsByZoneLimited(final MerchantListCallback callback, final Zone zoneName, final Integer maxRow) {
        refreshMerchants(new CacheCallback() {
            @Override
            public void onReady() {
                List<Merchant> merchantList = new ArrayList<>();
                switch (zoneName) {
                    case RedZone:
                        merchantList.addAll(merchantBox.query().equal(Merchant_.IsFeaturedRed, 1).orderDesc(Merchant_.PriorityRed).build().find());
                        break;
                    case BlackZone:
                        merchantList.addAll(merchantBox.query().equal(Merchant_.IsFeaturedBlack, 1).orderDesc(Merchant_.PriorityBlack).build().find());
                        break;
                    case All:
                        merchantList.addAll(merchantBox.getAll());
                        break;
                }
                // maxRow trims after sorting: for example, 12 red merchants with maxRow 5 yield
                // the top five by PriorityRed, and a null maxRow keeps them all.
                if (maxRow != null && merchantList.size() > maxRow) {
                    merchantList = merchantList.subList(0, maxRow);
                }
                callback.onLoaded(merchantList);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Reopens the gate so that the next lookup reaching refreshMerchants downloads again; after a
     * successful download, this is the only call that reopens it.
     */
    public void allowRefresh() {
        refreshAllowed.set(true);
    }
}
