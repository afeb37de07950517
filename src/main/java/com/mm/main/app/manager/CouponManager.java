/*
 * Loads, caches, filters and claims coupons through the coupon API, and picks the highest-value
 * mix of coupons for a checkout. Wallet coupons are cached in couponCache, keyed by merchant id or
 * by ALL_COUPONS_KEY for the full list, and featured coupons in merchantCouponCache; each entry
 * expires 35 minutes after it is stored, and claiming or syncing removes entries so the next load
 * goes to the network. Best-coupon selection first fetches fresh wallet coupons for every cart
 * merchant plus merchant id 0 in parallel. An AsyncTask then compares a greedy pick with a
 * time-limited exhaustive search and hands the better map to the callback. Load results come back
 * through callbacks, not return values.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.coupon.MerchantCouponSelectionActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.coupon.MerchantCouponSelectionFragment;
import com.mm.main.app.schema.CategoryPriorityList;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckItem;
import com.mm.main.app.schema.CouponCheckMerchant;
import com.mm.main.app.schema.Coupon_;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.request.ClaimCouponRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.schema.request.TimeRequestBody;
import com.mm.main.app.schema.request.ValidateCouponRequest;
import com.mm.main.app.schema.response.ClaimCouponResponse;
import com.mm.main.app.schema.response.CouponResponse;
import com.mm.main.app.service.Pair;
import com.mm.main.app.service.ValuePair;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.CouponUtil;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import io.objectbox.Box;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jdeferred.DeferredRunnable;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneResult;

import retrofit2.Response;

/**
 * Process-wide singleton reached through getInstance; the caches, listener and ObjectBox box
 * belong to that one instance.
 */
public final class CouponManager {
    /**
     * ObjectBox store of coupons, read only by findCouponByReference to resolve a shared coupon
     * code without a network call.
     */
    private final Box<Coupon> couponBox = MyApplication.database.getBoxStore().boxFor(Coupon.class);
    /**
     * Featured coupons per merchant id, filled by getMerchantCoupons; key -1 holds a list already
     * regrouped by merchant.
     */
    private final Map<Integer, CacheEntry> merchantCouponCache = new ConcurrentHashMap<>();
    /**
     * Wallet coupons keyed by merchant id, or by ALL_COUPONS_KEY for the whole wallet; the map
     * itself is also the monitor for the wallet load, claim and invalidation paths.
     */
    private final Map<Integer, CacheEntry> couponCache = new ConcurrentHashMap<>();
    /**
     * Key for the whole-wallet entry, kept apart from the 0 and -1 keys that other code in this
     * class puts in or removes from couponCache.
     */
    private static final Integer ALL_COUPONS_KEY = -2;

    /**
     * Single listener, replaced on each setListener call and notified only after a successful
     * claim.
     */
    private CouponChangeListener listener;

    /**
     * Initialization-on-demand holder: the JVM initializes InstanceHolder on the first call, so
     * INSTANCE is created once and lazily without explicit locking.
     */
    public static CouponManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CouponManager INSTANCE = new CouponManager();
    }

    /**
     * Replaces any earlier listener; passing null stops change notifications.
     */
    public void setListener(CouponChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Serves featured coupons for a merchant from merchantCouponCache when an entry exists, has a
     * list and is under 35 minutes old; otherwise it enqueues a request. The lock covers only the
     * lookup and the enqueue, because the response arrives later on the callback thread. A cache
     * hit hands the cached list object itself to the callback, so every caller shares it. With a
     * null callback the request is still sent, but its result is neither cached nor delivered.
     */
    public void getMerchantCoupons(@NonNull Integer merchantId, @Nullable CouponsCallback callback) {
        synchronized (merchantCouponCache) {
            CacheEntry cacheEntry = merchantCouponCache.get(merchantId);

            if (cacheEntry == null || cacheEntry.coupons == null || cacheEntry.isExpired()) {
                ServiceProvider.getInstance().getCouponApi().getFeaturedCouponsByMerchant(merchantId).enqueue(new ApiCallback<CouponResponse>(MyApplication.current) {
                    @Override
                    public void onSuccess(Response<CouponResponse> response) {
                        CouponResponse body = response.body();

                        List<Coupon> coupons = null;
                        // The body is read and cached only when someone will receive it; a missing
                        // body gives the callback null.
                        if (body != null && callback != null) {
                            coupons = body.getPageData();
                            if (coupons != null) {
                                // coupons under key -1 are grouped by merchant
                                if (merchantId == -1) {
                                    // Reorders the list so each merchant's coupons sit together,
                                    // merchants with the newest coupon first.
                                    coupons = groupCouponsByMerchant(coupons);
                                }

                                // The lock is taken again here because the outer synchronized
                                // block was released as soon as the request was enqueued.
                                synchronized (merchantCouponCache) {
                                    merchantCouponCache.put(merchantId, new CacheEntry(coupons));
                                }
                            }
                        } else {
                            // Returns only when there is no callback; a null body with a callback
                            // falls through and delivers null.
                            if (callback == null) return;
                        }
                        callback.onCouponsResult(coupons);
                    }

                    @Override
                    public void onErrorResponse(Response<CouponResponse> response) {
                        if (callback != null) {
                            callback.onCouponsResult(null);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    // Each cached coupon's expanded-remark flag is reset before the shared list is
                    // shown again.
                    clearExpandRemarks(cacheEntry.coupons);
                    callback.onCouponsResult(cacheEntry.coupons);
                }
            }
        }
    }

    /**
     * Groups coupons by merchant id and orders the groups by their newest lastCreated, newest
     * first. Example: A(merchant 1, created t=1), B(merchant 2, t=3), C(merchant 1, t=5) gives
     * groups 1 (newest t=5) and 2 (t=3), so the output is A, C, B. Coupons are never reordered
     * inside a group.
     */
    private static List<Coupon> groupCouponsByMerchant(List<Coupon> couponList) {
        List<Coupon> newArr = new ArrayList<>();

        // Push the coupons into different merchant groups
        SparseArray<Merchant> merchantMap = new SparseArray<>();
        SparseArray<MerchantCouponGroup> merchantCouponMap = new SparseArray<>();
        List<MerchantCouponGroup> merchantCouponGroups = new ArrayList<>();

        Merchant merchant;
        MerchantCouponGroup merchantCouponGroup;
        for (Coupon coupon : couponList) {
            int merchantId = coupon.getMerchantId();

            // Store the merchant temporary
            if (merchantMap.get(merchantId) != null) {
                merchant = merchantMap.get(merchantId);
                coupon.setMerchant(merchant);
            } else {
                merchant = coupon.getMerchant();
                if (merchant != null)
                    merchantMap.put(merchantId, merchant);
            }

            // A coupon is dropped from the output when it has no merchant and no earlier coupon
            // supplied one for its id.
            if (merchant != null) {
                // Fetch the merchant coupon in the Group
                merchantCouponGroup = merchantCouponMap.get(merchantId);
                if (merchantCouponGroup == null) {
                    merchantCouponGroup = new MerchantCouponGroup();
                    merchantCouponMap.put(merchantId, merchantCouponGroup);

                    // Groups enter this list in first-seen order; Collections.sort is stable, so
                    // groups with equal dates keep that order.
                    merchantCouponGroups.add(merchantCouponGroup);
                }
                merchantCouponGroup.addCoupon(coupon);
            }
        }

        // Put the coupons into the array
        Collections.sort(merchantCouponGroups);
        // The groups were sorted just above through compareTo, which puts the newest lastCreated
        // first.
        for (MerchantCouponGroup group : merchantCouponGroups) {
            // Verbose log of each group's newest creation time.
            AppLogger.verbose("msg", "Date:" + DateUtils.formatDate(group.lastCreated));
            if (group.coupons != null) newArr.addAll(group.coupons);
        }

        return newArr;
    }


    /**
     * Fetches all featured coupons and keeps those that fit the style, without caching. Coupons of
     * the style's merchant are kept. Merchant-0 coupons are kept when not segmented, or when each
     * segment id is 0 or matches the style. Example: style with brand 7 and merchant 3, and a
     * coupon with merchant 0, segment brand 7, segment merchant 0 and segment category 12. It is
     * kept if any category-priority entry has category or parent category 12. Coupons of other
     * merchants are dropped.
     */
    private void loadStyleCoupons(@NonNull Style style, @Nullable CouponsCallback callback) {
        synchronized (merchantCouponCache) {
            ServiceProvider.getInstance().getCouponApi().getFeaturedCoupons().enqueue(new ApiCallback<CouponResponse>(MyApplication.current) {
                @Override
                public void onSuccess(Response<CouponResponse> response) {
                    CouponResponse body = response.body();

                    // A body with no page data still yields an empty list rather than null; only a
                    // missing body or an error response yields null.
                    if (body != null && callback != null) {
                        List<Coupon> availableCouponList = body.getPageData();
                        List<Coupon> filterList = new ArrayList<>();

                        if (availableCouponList != null && availableCouponList.size() > 0) {
                            for (Coupon coupon : availableCouponList) {
                                if (coupon.getMerchantId().intValue() == 0) {
                                    if (coupon.isSegmented()) {
                                        // Filter the brand, merchant, category segment
                                        if (coupon.getSegmentBrandId() == 0 || coupon.getSegmentBrandId() == style.getBrandId()) {
                                            if (coupon.getSegmentMerchantId() == 0 || coupon.getSegmentMerchantId() == style.getMerchantId()) {
                                                if (coupon.getSegmentCategoryId() == 0) {
                                                    filterList.add(coupon);
                                                } else {
                                                    // Compare with other category
                                                    List<CategoryPriorityList> categoryPriorityList = style.getCategoryPriorityList();
                                                    // With no category-priority list, a
                                                    // category-segmented coupon is never kept.
                                                    if (categoryPriorityList != null) {
                                                        for (CategoryPriorityList categoryPriority : categoryPriorityList) {
                                                            if (categoryPriority.getCategoryId() == coupon.getSegmentCategoryId() || categoryPriority.getParentCategoryId() == coupon.getSegmentCategoryId()) {
                                                                filterList.add(coupon);
                                                                // Stops at the first matching category so a coupon
                                                                // is added at most once.
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        filterList.add(coupon);
                                    }
                                } else if (coupon.getMerchantId().intValue() == style.getMerchantId().intValue()) {
                                    filterList.add(coupon);
                                }
                            }

                            synchronized (merchantCouponCache) {
                            }
                        }

                        callback.onCouponsResult(filterList);
                    } else {
                        if (callback != null) {
                            callback.onCouponsResult(null);
                        }
                    }
                }

                @Override
                public void onErrorResponse(Response<CouponResponse> response) {
                    if (callback != null) {
                        callback.onCouponsResult(null);
                    }
                }
            });
        }

    }

    /**
     * Fetches all featured coupons and keeps those of the given merchant, plus merchant-0 coupons
     * that are not segmented or whose segment merchant is 0 or this merchant. Unlike
     * loadStyleCoupons, brand and category segments are not checked here, and nothing is cached.
     */
    private void fetchMerchantCoupons(@NonNull Integer merchantId, @Nullable CouponsCallback callback) {
        ServiceProvider.getInstance().getCouponApi().getFeaturedCoupons().enqueue(new ApiCallback<CouponResponse>(MyApplication.current) {
            @Override
            public void onSuccess(Response<CouponResponse> response) {
                CouponResponse body = response.body();

                if (body != null && callback != null) {
                    List<Coupon> availableCouponList = body.getPageData();
                    List<Coupon> filterList = new ArrayList<>();

                    if (availableCouponList != null && availableCouponList.size() > 0) {
                        for (Coupon coupon : availableCouponList) {
                            if (coupon.getMerchantId().intValue() == merchantId.intValue()) {
                                filterList.add(coupon);
                            } else if (coupon.getMerchantId().intValue() == 0) {
                                if (coupon.isSegmented()) {
                                    // Filter the merchant segment
                                    if (coupon.getSegmentMerchantId() == 0 || coupon.getSegmentMerchantId() == merchantId) {
                                        filterList.add(coupon);
                                    }
                                } else {
                                    filterList.add(coupon);
                                }

                            }
                        }
                    }
                    callback.onCouponsResult(filterList);
                } else {
                    if (callback != null) {
                        callback.onCouponsResult(null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Response<CouponResponse> response) {
                if (callback != null) {
                    callback.onCouponsResult(null);
                }
            }
        });
    }

    /**
     * Cached whole-wallet load limited to available, redeemable coupons.
     */
    public void loadCoupons(@Nullable CouponsCallback callback) {
        loadAllCoupons(false, callback, true);
    }

    /**
     * Same as above, but isFresh true skips the cache and overwrites it with the new response.
     */
    public void loadCoupons(boolean isFresh, @Nullable CouponsCallback callback) {
        loadAllCoupons(isFresh, callback, true);
    }

    /**
     * Loads the user's wallet coupons and caches the unfiltered list under ALL_COUPONS_KEY.
     * filterAvailable is applied on every delivery, so one cache entry serves both onlyRedeem
     * modes. A refresh happens when isFresh is set, when no entry or list exists, or when the
     * entry is older than 35 minutes.
     */
    public void loadAllCoupons(boolean isFresh, @Nullable CouponsCallback callback, boolean onlyRedeem) {
        final Integer key = ALL_COUPONS_KEY;
        synchronized (couponCache) {
            CacheEntry cacheEntry = couponCache.get(key);

            if (isFresh || cacheEntry == null || cacheEntry.coupons == null || cacheEntry.isExpired()) {
                ServiceProvider.getInstance().getCouponApi().getWalletCouponsSince(UserSession.getInstance().getUserKey(), System.currentTimeMillis()).enqueue(new ApiCallback<CouponResponse>(MyApplication.current) {
                    @Override
                    public void onSuccess(Response<CouponResponse> response) {
                        CouponResponse body = response.body();

                        List<Coupon> coupons = null;
                        if (body != null && callback != null) {
                            coupons = body.getPageData();
                            if (coupons != null) {
                                synchronized (couponCache) {
                                    couponCache.put(key, new CacheEntry(coupons));
                                }
                            }
                            // filterAvailable never returns null, so a body with null page data
                            // reaches the callback as an empty list. The list is new but holds the
                            // same Coupon objects that are cached.
                            callback.onCouponsResult(filterAvailable(coupons, onlyRedeem));
                        } else {
                            if (callback != null) {
                                callback.onCouponsResult(null);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Response<CouponResponse> response) {
                        if (callback != null) {
                            callback.onCouponsResult(null);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    clearExpandRemarks(cacheEntry.coupons);
                    // The expanded-remark reset changes the cached Coupon objects themselves,
                    // which every later reader shares.
                    callback.onCouponsResult(filterAvailable(cacheEntry.coupons,onlyRedeem));
                }
            }
        }
    }

    /**
     * Cached per-merchant wallet load; the cache is used while its entry is under 35 minutes old.
     */
    public void loadMerchantCoupons(@NonNull Integer merchantId, boolean onlyRedeem, @Nullable CouponsCallback callback) {
        loadMerchantCouponsCached(merchantId, onlyRedeem, false, callback);
    }

    /**
     * Per-merchant counterpart of loadAllCoupons: it calls the merchant-scoped wallet endpoint and
     * caches the unfiltered result under merchantId in the same couponCache. createFetchTask calls
     * it with isFresh true, so best-coupon selection always refreshes these entries.
     */
    public void loadMerchantCouponsCached(@NonNull Integer merchantId, boolean onlyRedeem, boolean isFresh, @Nullable CouponsCallback callback) {
        synchronized (couponCache) {
            CacheEntry cacheEntry = couponCache.get(merchantId);
            if (isFresh || cacheEntry == null || cacheEntry.coupons == null || cacheEntry.isExpired()) {
                ServiceProvider.getInstance().getCouponApi().getWalletCoupons(UserSession.getInstance().getUserKey(), merchantId, System.currentTimeMillis()).enqueue(new ApiCallback<CouponResponse>(
                        MyApplication.current) {
                    @Override
                    public void onSuccess(Response<CouponResponse> response) {
                        CouponResponse body = response.body();

                        List<Coupon> coupons = null;
                        if (body != null && callback != null) {
                            coupons = body.getPageData();
                            if (coupons != null) {
                                synchronized (couponCache) {
                                    couponCache.put(merchantId, new CacheEntry(coupons));
                                }
                            }
                            callback.onCouponsResult(filterAvailable(coupons, onlyRedeem));
                        } else {
                            if (callback != null) {
                                callback.onCouponsResult(null);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Response<CouponResponse> response) {
                        if (callback != null) {
                            callback.onCouponsResult(null);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    clearExpandRemarks(cacheEntry.coupons);
                    callback.onCouponsResult(filterAvailable(cacheEntry.coupons, onlyRedeem));
                }
            }
        }
    }

    // 不查询缓存，直接查询接口
    public void loadMerchantCouponsFresh(@NonNull Integer merchantId, @Nullable CouponsCallback callback) {
        // Calls the whole-wallet endpoint; merchantId is not sent in the request. The result keeps
        // only available, redeemable coupons.
        fetchCouponsFiltered(merchantId, true, callback);
    }

    /**
     * Fetches the whole wallet since now and delivers it filtered, without reading or writing
     * couponCache. The lock covers only the enqueue.
     */
    private void fetchCouponsFiltered(@NonNull Integer merchantId, boolean onlyRedeem, @Nullable CouponsCallback callback) {
        synchronized (couponCache) {
            ServiceProvider.getInstance().getCouponApi().getWalletCouponsSince(UserSession.getInstance().getUserKey(), System.currentTimeMillis()).enqueue(new ApiCallback<CouponResponse>(MyApplication.current) {
                @Override
                public void onSuccess(Response<CouponResponse> response) {
                    CouponResponse body = response.body();
                    if (body != null && callback != null) {
                        List<Coupon> coupons = body.getPageData();
                        callback.onCouponsResult(filterAvailable(coupons, onlyRedeem));
                    } else {
                        if (callback != null) {
                            callback.onCouponsResult(null);
                        }
                    }
                }

                @Override
                public void onErrorResponse(Response<CouponResponse> response) {
                    if (callback != null) {
                        callback.onCouponsResult(null);
                    }
                }
            });
        }
    }

    /**
     * Returns a new list of the coupons flagged available and, when onlyRedeem is set, also
     * redeemable; null or empty input yields an empty list, never null. Example:
     * [available+redeemable, available+not redeemable, unavailable] gives 1 coupon with onlyRedeem
     * true and 2 with false.
     */
    private List<Coupon> filterAvailable(List<Coupon> fullList, boolean onlyRedeem) {
        List<Coupon> resultList = new ArrayList<>();
        if (fullList != null) {
            if (fullList.size() == 0) {
                return resultList;
            } else {
                for (int i = 0; i < fullList.size(); i++) {
                    Coupon fullCoupon = fullList.get(i);
                    if (fullCoupon.getIsAvailable()) {
                        if (onlyRedeem) {
                            if (fullCoupon.getIsRedeemable()) { // Filter non redeemable coupon
                                resultList.add(fullCoupon);
                            }
                        } else {
                            resultList.add(fullCoupon);
                        }
                    }
                }
            }

        }
        return resultList;
    }

    /**
     * 清除优惠券列表页展开缓存
     */
    private void clearExpandRemarks(List<Coupon> arrLists) {
        // Callers pass only cache lists they have already checked to be non-null.
        for (Coupon coupon : arrLists) {
            if (coupon.getIsExpandRemark()) {
                coupon.setIsExpandRemark(false);
            }
        }
    }

    /**
     * Drops the merchant's wallet entry and, for any non-zero merchant id, also the -1 entry, so
     * the next load refetches. The ALL_COUPONS_KEY entry is left alone; claimCoupon updates it in
     * place instead.
     */
    public void invalidateCache(Integer merchantId) {
        synchronized (couponCache) {
            if (merchantId.intValue() != 0) {
                couponCache.remove(-1);
            }
            couponCache.remove(merchantId);
        }
    }

    /**
     * Empties both caches, so every next load, featured or wallet, goes to the network.
     */
    void clearCaches() {
        synchronized (couponCache) {
            merchantCouponCache.clear();
            couponCache.clear();
        }
    }

    //region best coupon selection

    // create a cached fetch coupon task
    private DeferredRunnable createFetchTask(int merchantId) {
        return new DeferredRunnable() {
            @Override
            public void run() {
                CouponManager.this.loadMerchantCouponsCached(merchantId, true, true, list -> {
                    Pair<Integer, List<Coupon>> data = new Pair<>(merchantId, list);
                    getDeferred().resolve(data);
                });

                try {
                    // Blocks the worker thread until the callback has resolved the deferred, so
                    // run cannot return before the fetched data is there.
                    getDeferred().waitSafely();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    // sum coupon amount
    private double sumAmounts(List<Coupon> coupons) {
        double total = 0;
        for (Coupon coupon : coupons) {
            total += coupon.getCouponAmount();
        }
        return total;
    }

    /**
     * Coupons of one merchant plus the newest creation time among them, used only by
     * groupCouponsByMerchant to order merchants.
     */
    private static class MerchantCouponGroup implements Comparable {
        Date lastCreated;
        List<Coupon> coupons;

        @Override
        public int compareTo(@NonNull Object o) {
            // Raw Comparable: the argument is cast, so only other groups may be compared.
            return compareByDate((MerchantCouponGroup) o);
        }

        /**
         * Adds a coupon to the group
         */
        private void addCoupon(Coupon coupon) {
            if (coupons == null) {
                coupons = new ArrayList<>();
            }
            coupons.add(coupon);
            // Get the newest coupon date
            if (lastCreated == null || lastCreated.compareTo(coupon.getLastCreated()) < 0) {
                lastCreated = coupon.getLastCreated();
            }
        }

        /**
         * Sort the coupon by date in descending order
         */
        public int compareByDate(@NonNull MerchantCouponGroup o2) {
            Date time1 = o2.lastCreated != null ? o2.lastCreated : new Date(0);
            Date time2 = lastCreated != null ? lastCreated : new Date(0);
            return time1.compareTo(time2);
        }
    }

    /**
     * Cached list with the time it was stored; the list reference is kept as given, so later
     * changes to that list show up in the cache.
     */
    static class CacheEntry {
        long timestamp = 0;
        List<Coupon> coupons;

        CacheEntry(List<Coupon> coupons) {
            timestamp = System.currentTimeMillis();
            this.coupons = coupons;
        }

        /**
         * Expired once more than 35 × 60 × 1000 = 2,100,000 ms have passed since construction; the
         * boxed Boolean is unboxed at each call site.
         */
        Boolean isExpired() {
            long diff = System.currentTimeMillis() - timestamp;
            return diff > 35 * 60 * 1000; // 35 mins
        }
    }

    /**
     * Thrown by findBestCombination once its deadline passes; computeMerchantCoupons catches it
     * and keeps the greedy result.
     */
    static class CombinationTimeoutException extends Exception {
    }

    /**
     * Sums a list and one optional extra coupon. Example: amounts [10, 5] plus a coupon of 3 gives
     * 18; a null coupon gives 15.
     */
    static double sumWithCoupon(List<Coupon> list, Coupon coupon) {
        double total = 0;
        for (Coupon item : list) {
            total += item.getCouponAmount();
        }
        if (coupon != null) {
            total += coupon.getCouponAmount();
        }
        return total;
    }

    /**
     * Returns the first coupon with the given merchant id, or null when none matches.
     */
    static Coupon findCouponByMerchant(int merchantId, List<Coupon> coupons) {
        for (Coupon coupon : coupons) {
            if (coupon.getMerchantId() == merchantId) {
                return coupon;
            }
        }
        return null;
    }

    // is list null or empty
    static boolean isCouponListEmpty(List<Coupon> coupons) {
        if (coupons == null || coupons.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Scans the whole list and keeps the last coupon that matches, so at most one coupon is
     * removed even when several match. The list passed in is changed and returned.
     */
    static List<Coupon> removeMerchantCoupon(int merchantId, List<Coupon> coupons) {
        Coupon toBeRemoved = null;
        for (Coupon coupon : coupons) {
            if (coupon.getMerchantId() == merchantId) {
                toBeRemoved = coupon;
            }
        }
        if (toBeRemoved != null) {
            coupons.remove(toBeRemoved);
        }
        return coupons;
    }

    /**
     * Adds to the given list in place and returns that same list; a null coupon leaves it
     * unchanged.
     */
    static List<Coupon> appendCoupon(Coupon coupon, List<Coupon> coupons) {
        if (coupon != null) {
            coupons.add(coupon);
        }
        return coupons;
    }

    /**
     * Adds the order request, merchants and current coupon map as extras, then starts the
     * selection screen for a result under the given request code; the caller's onActivityResult
     * tells the two flows apart by that code.
     */
    private static void startCouponSelection(StorefrontActivity activity, Intent intent, int requestCode,
            ArrayList<CouponCheckMerchant> merchants, ConcurrentHashMap<Integer, Coupon> couponMap, OrderCreateRequest request) {
        intent.putExtra("ARG_EXTRA_ORDER_REQUEST_DATA", request);
        intent.putExtra("ARG_EXTRA_COUPON_CHECK_MERCHANT", merchants);
        intent.putExtra("ARG_EXTRA_COUPON_MAP", couponMap);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the selection screen in MYMM_COUPON mode with merchant id 0 and result code 223. The
     * merchant and coupon-map extras are written again in startCouponSelection, which just
     * overwrites them with the same values.
     */
    static void startMymmCouponSelection(StorefrontActivity activity, double totalPrice,
            ArrayList<CouponCheckMerchant> merchants, ConcurrentHashMap<Integer, Coupon> couponMap, OrderCreateRequest request) {
        Intent intent = new Intent(activity, MerchantCouponSelectionActivity.class);
        intent.putExtra("ARG_EXTRA_COUPON_TYPE", MerchantCouponSelectionFragment.CouponType.MYMM_COUPON);
        intent.putExtra("ARG_EXTRA_ORDER_TOTAL_PRICE", totalPrice);
        intent.putExtra("ARG_EXTRA_COUPON_CHECK_MERCHANT", merchants);
        intent.putExtra("ARG_EXTRA_COUPON_MAP", couponMap);
        intent.putExtra("ARG_EXTRA_MERCHANT_ID", 0);
        startCouponSelection(activity, intent, 223, merchants, couponMap, request);
    }

    /**
     * Opens the selection screen for one merchant with result code 222; title and image extras are
     * added only when non-null, so the receiver must handle their absence.
     */
    static void startMerchantCouponSelection(StorefrontActivity activity, int merchantId, @Nullable String merchantTitle,
            @Nullable String merchantImage, double totalPrice, ArrayList<CouponCheckMerchant> merchants,
            ConcurrentHashMap<Integer, Coupon> couponMap, OrderCreateRequest request) {
        Intent intent = new Intent(activity, MerchantCouponSelectionActivity.class);
        intent.putExtra("ARG_EXTRA_COUPON_TYPE", MerchantCouponSelectionFragment.CouponType.MERCHANT_COUPON);
        intent.putExtra("ARG_EXTRA_MERCHANT_ID", merchantId);
        intent.putExtra("ARG_EXTRA_ORDER_TOTAL_PRICE", totalPrice);
        if (merchantImage != null) {
            intent.putExtra("ARG_COUPON_MERCHANT_IMAGE", merchantImage);
        }
        if (merchantTitle != null) {
            intent.putExtra("ARG_COUPON_MERCHAINT_TITLE", merchantTitle);
        }
        startCouponSelection(activity, intent, 222, merchants, couponMap, request);
    }


    /**
     * Runs the best-coupon search off the main thread; onPostExecute hands the result to the
     * callback on the main thread.
     */
    static class ComputeBestCouponsTask extends AsyncTask<Void, Void, Map<Integer, Coupon>> {
        @NonNull
        private Map<Integer, List<Coupon>> merchantCoupons;
        @NonNull
        private List<CouponCheckMerchant> merchants;
        @Nullable
        private BestCouponCallback callback;

        ComputeBestCouponsTask(@NonNull Map<Integer, List<Coupon>> merchantCoupons, @NonNull List<CouponCheckMerchant> merchants, @Nullable BestCouponCallback callback) {
            this.merchantCoupons = merchantCoupons;
            this.merchants = merchants;
            this.callback = callback;
        }

        @Override
        protected Map<Integer, Coupon> doInBackground(Void... voids) {
            Map<Integer, Coupon> bestCoupons = computeMerchantCoupons(voids);
            return bestCoupons;
        }

        @Override
        protected void onPostExecute(Map<Integer, Coupon> integerCouponMap) {
            deliverResult(integerCouponMap);
        }

        /**
         * Builds the standalone pool from the key-0 list: coupons not pending payment that apply
         * to the whole cart. It builds per-merchant lists the same way against each merchant
         * alone, and sorts both largest amount first. A greedy pass runs first, then an exhaustive
         * search limited to one second. Example: greedy takes merchant coupon 30, which leaves
         * standalone 25 inapplicable, for a total of 30. The search finds merchant 20 plus
         * standalone 25 for 45, which replaces it.
         */
        protected Map<Integer, Coupon> computeMerchantCoupons(Void... voids) {
            Map<Integer, Coupon> bestCoupons;
            // Descending by amount, because the arguments are swapped in Double.compare.
            Comparator<Coupon> couponComparator = (left, right) -> Double.compare(right.getCouponAmount(), left.getCouponAmount());

            // find applicable platform coupons
            List<Coupon> standaloneCoupons = new ArrayList<>();
            List<Coupon> platformCoupons = merchantCoupons.get(0);
            if (platformCoupons != null) {
                for (Coupon coupon : platformCoupons) {
                    if (coupon.isPendingPayment() == false
                            && CouponManager.getInstance().isApplicableToMerchants(coupon, merchants, null)) {
                        standaloneCoupons.add(coupon);
                    }
                }
            }
            Collections.sort(standaloneCoupons, couponComparator);

            // find applicable merchant coupons
            Map<Integer, List<Coupon>> finalMerchantCoupons = new ConcurrentHashMap<>();
            for (CouponCheckMerchant merchant : merchants) {
                int merchantId = merchant.getMerchantId();
                List<Coupon> coupons = merchantCoupons.get(merchantId);
                if (coupons != null) {
                    List<Coupon> validCoupons = new ArrayList<>();
                    for (Coupon coupon : coupons) {
                        if (coupon.isPendingPayment() == false
                                && CouponManager.getInstance().isApplicable(coupon, merchant)) {
                            validCoupons.add(coupon);
                        }
                    }
                    if (validCoupons.size() > 0) {
                        // largest amount first
                        Collections.sort(validCoupons, couponComparator);
                        finalMerchantCoupons.put(merchantId, validCoupons);
                    }
                }
            }

            // find bestCoupons
            ValuePair<Double, Map<Integer, Coupon>> bestCouponPair = CouponManager.getInstance().computeBestCoupons(standaloneCoupons, finalMerchantCoupons, merchants);
            bestCoupons = bestCouponPair.second;
            try {
                // The exhaustive search gets a deadline 1000 ms from now.
                long checkTs = 1000 + System.currentTimeMillis();

                ValuePair<Double, Map<Integer, Coupon>> valuePair = CouponManager.getInstance().findBestCombinationWithTimeout(standaloneCoupons, finalMerchantCoupons, merchants, checkTs);

                // Strict comparison: on a tie the greedy result is kept.
                if (bestCouponPair.first < valuePair.first) {
                    bestCoupons = valuePair.second;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bestCoupons;
        }

        /**
         * A null callback silently drops the result.
         */
        protected void deliverResult(Map<Integer, Coupon> coupons) {
            if (callback != null) {
                callback.onBestCoupons(coupons);
            }
        }
    }

    /**
     * Find the best coupons combination
     *
     * @throws CombinationTimeoutException when the search runs past {@code ts}
     */
    @NonNull
    private ValuePair<Double, Map<Integer, Coupon>> findBestCombinationWithTimeout(List<Coupon> standaloneCoupons, Map<Integer, List<Coupon>> finalMerchantCoupons, List<CouponCheckMerchant> merchants, long ts) throws CombinationTimeoutException {
        List<List<Coupon>> allMerchantCoupons = new ArrayList<>();
        allMerchantCoupons.addAll(finalMerchantCoupons.values());
        ValuePair<Double, Map<Integer, Coupon>> finalBestCoupons = findBestCombination(new ConcurrentHashMap<>(), standaloneCoupons, allMerchantCoupons, merchants, 0, ts);
        double finalPrice = sumCoupons(finalBestCoupons.second);
        return new ValuePair<>(finalPrice, finalBestCoupons.second);
    }

    // for each possible combination, check total amount an output coupons.
    @NonNull
    private ValuePair<Double, Map<Integer, Coupon>> findBestCombination(@NonNull Map<Integer, Coupon> usedCoupons, @NonNull List<Coupon> standaloneCoupons, List<List<Coupon>> allCoupons, @NonNull List<CouponCheckMerchant> allMerchants, int bucketIndex, long ts) throws CombinationTimeoutException {
        long now = System.currentTimeMillis();
        if (now > ts) {
            throw new CombinationTimeoutException();
        }

        // With no merchant buckets the result is 0 and an empty map, without trying standalone
        // coupons; the greedy pass still covers that case.
        if (allCoupons.size() == 0) {
            return new ValuePair<>(0d, new ConcurrentHashMap<>());
        }

        // Leaf: every bucket has been decided.
        if (allCoupons.size() == bucketIndex) {
            double usedTotal = sumCoupons(usedCoupons);
            Map<Integer, Coupon> couponMap = new ConcurrentHashMap<>(usedCoupons);

            // try to apply standalone
            double total = usedTotal;
            Coupon toAdd = null;
            for (Coupon coupon : standaloneCoupons) {
                // Applicability is checked with each merchant's chosen coupon already applied, so
                // a merchant coupon can make a standalone one inapplicable.
                if (CouponManager.getInstance().isApplicableToMerchants(coupon, allMerchants, usedCoupons)) {
                    double newTotal = coupon.getCouponAmount() + usedTotal;
                    // Because total starts at usedTotal, only a positive amount can win, and ties
                    // keep the earlier, larger-sorted coupon.
                    if (newTotal > total) {
                        total = newTotal;
                        toAdd = coupon;
                    }
                }
            }

            if (toAdd != null) {
                couponMap.put(toAdd.getMerchantId(), toAdd);
            }

            return new ValuePair<>(total, couponMap);
        }

        List<Coupon> couponList = allCoupons.get(bucketIndex);

        // The no-coupon branch for this bucket sets the baseline that coupon branches must beat.
        ValuePair<Double, Map<Integer, Coupon>> maxCombination = findBestCombination(usedCoupons, standaloneCoupons, allCoupons, allMerchants, bucketIndex + 1, ts);
        double max = maxCombination.first;
        Map<Integer, Coupon> usedCouponMap = maxCombination.second;
        for (Coupon coupon : couponList) {
            int merchantId = coupon.getMerchantId();
            // A copy, so sibling branches never see each other's choices.
            Map<Integer, Coupon> tempUsedCoupons = new ConcurrentHashMap<>(usedCoupons);
            tempUsedCoupons.put(merchantId, coupon);


            ValuePair<Double, Map<Integer, Coupon>> combination = findBestCombination(tempUsedCoupons, standaloneCoupons, allCoupons, allMerchants, bucketIndex + 1, ts);

            // Strictly greater, so on ties the skip branch or the earlier coupon is kept.
            if (max < combination.first) {
                max = combination.first;
                usedCouponMap = combination.second;
            }
        }


        return new ValuePair<>(max, usedCouponMap);
    }

    @Nullable
    private Coupon findCouponForMerchant(@NonNull Map<Integer, List<Coupon>> merchantCoupons, @NonNull CouponCheckMerchant merchant) {
        int merchantId = merchant.getMerchantId();
        List<Coupon> list = merchantCoupons.get(merchantId);
        if (list != null) {
            for (Coupon coupon : list) {
                if (coupon.isPendingPayment() == false
                        && CouponManager.getInstance().isApplicable(coupon, merchant)) {
                    return coupon;
                }
            }
        }
        return null;
    }

    @Nullable
    private Coupon findAnyCoupon(@NonNull List<Coupon> availableCoupons, @NonNull List<CouponCheckMerchant> allMerchants, @Nullable Map<Integer, Coupon> usedCoupons) {
        for (Coupon coupon : availableCoupons) {
            if (coupon.isPendingPayment() == false
                    && CouponManager.getInstance().isApplicableToMerchants(coupon, allMerchants, usedCoupons)) {
                return coupon;
            }
        }
        return null;
    }

    @NonNull
    private ValuePair<Double, Map<Integer, Coupon>> computeBestCoupons(@NonNull List<Coupon> standaloneCoupons, @NonNull Map<Integer, List<Coupon>> allMerchantCoupons, @NonNull List<CouponCheckMerchant> allMerchants) {
        Map<Integer, Coupon> bestCoupons = new ConcurrentHashMap<>();

        for (CouponCheckMerchant merchant : allMerchants) {
            Coupon coupon = findCouponForMerchant(allMerchantCoupons, merchant);
            if (coupon != null) {
                bestCoupons.put(merchant.getMerchantId(), coupon);
            }
        }

        // find any available mymm coupon
        Coupon coupon = findAnyCoupon(standaloneCoupons, allMerchants, bestCoupons);

        if (coupon != null) {
            bestCoupons.put(coupon.getMerchantId(), coupon);
        }

        return new ValuePair<>(sumCoupons(bestCoupons), bestCoupons);
    }

    /**
     * Null map gives 0; otherwise the map's values are summed.
     */
    public double sumCoupons(Map<Integer, Coupon> coupons) {
        if (coupons == null) {
            return 0;
        }
        List<Coupon> couponList = new ArrayList<>(coupons.values());
        double couponAmount = sumAmounts(couponList);
        return couponAmount;
    }

    /**
     * Starts one forced wallet fetch per cart merchant plus one for merchant id 0, and waits until
     * all have resolved. It then collects the non-null lists by merchant id and runs
     * ComputeBestCouponsTask on them. A merchant whose fetch failed has no entry, so it gets no
     * coupon. Duplicate merchant ids fold into one entry.
     */
    public void selectBestCoupons(List<CouponCheckMerchant> allMerchants, @Nullable BestCouponCallback callback) {
        ArrayList<DeferredRunnable> deferredRunnables = new ArrayList<>();
        for (CouponCheckMerchant merchant : allMerchants) {
            deferredRunnables.add(createFetchTask(merchant.getMerchantId()));
        }
        // create task for mymm coupon
        deferredRunnables.add(createFetchTask(0));


        DeferredRunnable[] runnables = new DeferredRunnable[deferredRunnables.size()];
        deferredRunnables.toArray(runnables);

        DefaultDeferredManager defaultDeferredManager = new DefaultDeferredManager();
        defaultDeferredManager.when(runnables).done((MultipleResults results) -> {
            Map<Integer, List<Coupon>> allMerchantCoupons = new ConcurrentHashMap<>();
            for (OneResult result : results) {
                if (result != null) {
                    // Unchecked cast matching the Pair that createFetchTask resolves with.
                    Pair<Integer, List<Coupon>> iResult = (Pair<Integer, List<Coupon>>) result.getResult();
                    if (iResult.second != null) {
                        allMerchantCoupons.put(iResult.first, iResult.second);
                    }
                }
            }

            ComputeBestCouponsTask task = new ComputeBestCouponsTask(allMerchantCoupons, allMerchants, callback);
            task.execute();
        });
    }

    /**
     * Checks the coupon against this merchant's prorated items with no coupon already applied.
     */
    public boolean isApplicable(@NonNull Coupon coupon, @NonNull CouponCheckMerchant company) {
        return CouponUtil.isCouponApplicable(coupon, company.proratedItem(null));
    }

    /**
     * Joins every merchant's prorated items, each prorated with that merchant's used coupon when
     * one is given, and checks the coupon once against the combined list; null usedCoupons means
     * no merchant has a coupon applied.
     */
    public boolean isApplicableToMerchants(@NonNull Coupon coupon, @NonNull List<CouponCheckMerchant> companies, @Nullable Map<Integer, Coupon> usedCoupons) {

        List<ValuePair<Double, CouponCheckItem>> prorated = new ArrayList<>();
        for (CouponCheckMerchant company : companies) {
            Coupon usedCoupon = null;
            if (usedCoupons != null) {
                usedCoupon = usedCoupons.get(company.getMerchantId());
            }

            prorated.addAll(company.proratedItem(usedCoupon));
        }

        return CouponUtil.isCouponApplicable(coupon, prorated);
    }

    //endregion

    //region coupon util
    public void claimCoupon(Coupon coupon, StorefrontActivity activity, ClaimSuccessCallback claimSuccessCallback) {
        if (coupon != null) {
            if (coupon.isClaimed()) {
                return;
            }


            ClaimCouponRequest request = new ClaimCouponRequest(coupon.getCouponReference(), coupon.getMerchantId());
            ServiceProvider.getInstance().getCouponApi().claimCoupon(request).enqueue(new ApiCallback<ClaimCouponResponse>(activity,
                    500) {
                @Override
                public void onSuccess(Response<ClaimCouponResponse> response) {
                    if (response.isSuccessful()) {
                        coupon.setClaimed(true);
                        invalidateCache(coupon.getMerchantId());
                        // The whole-wallet entry is updated in place instead of being dropped, so
                        // the wallet shows the new coupon without a refetch.
                        addCouponToCache(coupon);
                        StatusAlertUtil.showStatusAlert(activity, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CA_COUPON_CLAIMED_SUC"));
                        // The coupon's merchant must be non-null here; isMM picks which new-coupon
                        // flag is set.
                        setHasNewCoupon(coupon.getMerchant().isMM(), true);
                        claimSuccessCallback.onClaimed();
                        if (listener != null) listener.onChanged();
                    }
                }

                @Override
                public void onErrorResponse(Response<ClaimCouponResponse> response) {
                    String msg = ErrorDialogUtils.getErrorMessage(response);
                    ErrorDialogUtils.showErrorMessage(activity, msg);
                }
            });
        }
    }

    /**
     * Context-based variant of the claim: the same cache and flag updates, but it reports through
     * ClaimCallback, with an empty success message and the server's error message instead of a
     * dialog.
     */
    public void claimCoupon(Coupon coupon, Context context, ClaimCallback callback) {
        if (coupon != null) {
            if (coupon.isClaimed()) {
                return;
            }


            ClaimCouponRequest request = new ClaimCouponRequest(coupon.getCouponReference(), coupon.getMerchantId());
            ServiceProvider.getInstance().getCouponApi().claimCoupon(request).enqueue(new ApiCallback<ClaimCouponResponse>(context,
                    500) {
                @Override
                public void onSuccess(Response<ClaimCouponResponse> response) {
                    if (response.isSuccessful()) {
                        coupon.setClaimed(true);
                        invalidateCache(coupon.getMerchantId());
                        addCouponToCache(coupon);
                        setHasNewCoupon(coupon.getMerchant().isMM(), true);
                        callback.onClaimSuccess("");
                        if (listener != null) listener.onChanged();
                    }
                }

                @Override
                public void onErrorResponse(Response<ClaimCouponResponse> response) {
                    String msg = ErrorDialogUtils.getErrorMessage(response);
                    callback.onClaimError(msg);
                }
            });
        }
    }

    /**
     * Appends to the cached whole-wallet list only when that entry and its list exist; the entry's
     * timestamp is not refreshed, so expiry is still counted from the original fetch.
     */
    private void addCouponToCache(Coupon coupon) {
        synchronized (couponCache) {
            CacheEntry cacheEntry = couponCache.get(ALL_COUPONS_KEY);
            if (cacheEntry != null && cacheEntry.coupons != null) {
                cacheEntry.coupons.add(coupon);
            }
        }
    }

    //endregion

    //region load coupon for style/merchant

    public void loadCouponsForStyle(Style style, int userId, CouponsCallback callback) {
        if (style == null) {
            if (callback != null)
                callback.onCouponsResult(null);
        } else {
            loadStyleCoupons(style, fullCoupons -> {
                CouponCheckMerchant couponCheckMerchant = toCheckMerchant(style);
                if (couponCheckMerchant == null || fullCoupons == null) {
                    if (callback != null)
                        callback.onCouponsResult(null);
                } else {
                    int merchantId = style.getMerchantId();
                    List<Coupon> sortedCoupons = sortByMerchant(fullCoupons, userId);

                    sortedCoupons = Collections.synchronizedList(sortedCoupons);
                    markClaimed(merchantId, sortedCoupons, callback);
                }
            });
        }
    }

    /**
     * Sorts in place by ascending merchant id, so merchant-0 coupons come first. Example:
     * merchants [5, 0, 3] become [0, 3, 5]. Null or empty lists return unchanged.
     */
    private List<Coupon> sortByMerchant(List<Coupon> coupons, int userId) {
        if (coupons == null) {
            return coupons;
        }
        // sort by merchant id
        if (coupons.isEmpty()) {
            return coupons;
        }

        Collections.sort(coupons, (left, right) -> left.getMerchantId() - right.getMerchantId());
        return coupons;
    }

    /**
     * Fetches the whole wallet fresh, limited to available, redeemable coupons, and collects its
     * coupon ids. Each given coupon is marked claimed when its id is among them and unclaimed
     * otherwise. Example: wallet ids {4, 9} and coupons 4 and 7 give 4 claimed and 7 unclaimed. A
     * failed fetch gives the callback null.
     */
    private void markClaimed(Integer merchantId, List<Coupon> coupons, CouponsCallback callback) {
        if (merchantId == null || coupons == null) {
            if (callback != null)
                callback.onCouponsResult(null);
        } else {
            loadMerchantCouponsFresh(merchantId, fresh -> {

                if (fresh == null) {
                    if (callback != null)
                        callback.onCouponsResult(null);
                } else {
                    Set<Integer> couponIds = new HashSet<>();
                    for (int i = 0; i < fresh.size(); i++) {
                        Coupon coupon = fresh.get(i);
                        if (coupon != null) {
                            couponIds.add(coupon.getCouponId());
                        }
                    }

                    for (int i = 0; i < coupons.size(); i++) {
                        Coupon coupon = coupons.get(i);
                        if (coupon != null) {
                            boolean isClaimed = couponIds.contains(coupon.getCouponId());
                            coupon.setClaimed(isClaimed);
                        }
                    }

                    if (callback != null)
                        callback.onCouponsResult(coupons);
                }
            });
        }
    }

    /**
     * Like loadCouponsForStyle but for a merchant: merchant-filtered featured coupons, sorted,
     * wrapped and marked claimed. A failed fetch passes null on, and markClaimed turns that into a
     * null result.
     */
    public void loadMerchantCouponsSorted(int merchantID, int userId, CouponsCallback callback) {
        fetchMerchantCoupons(merchantID, coupons -> {
            List<Coupon> sortedCoupon = sortByMerchant(coupons, userId);
            if (sortedCoupon != null) {
                sortedCoupon = Collections.synchronizedList(sortedCoupon);
            }
            markClaimed(merchantID, sortedCoupon, callback);
        });
    }

    /**
     * Builds a one-item CouponCheckMerchant for a style: quantity 1 at the style's price. The
     * category is the last level-2 entry with priority 0, else the primary category. Example:
     * entries (level 2, priority 1, category 11) and (level 2, priority 0, category 22) give 22.
     * Null style gives null.
     */
    public CouponCheckMerchant toCheckMerchant(Style style) {
        if (style == null) {
            return null;
        }

        double price = style.getPrice();
        Integer primaryCategoryMin = style.getPrimaryCategoryId();
        List<CategoryPriorityList> list = style.getCategoryPriorityList();
        if (list == null) {
            list = Collections.emptyList();
        }
        for (CategoryPriorityList item : list) {
            // equals is used on the boxed level and priority so the values are compared, not the
            // object references.
            if (item != null && item.getLevel() != null && item.getLevel().equals(2)) {
                if (item.getPriority() != null && item.getPriority().equals(0)) {
                    primaryCategoryMin = item.getCategoryId();
                }
            }
        }

        CouponCheckItem item = new CouponCheckItem(style.getMerchantId(), style.getBrandId(), primaryCategoryMin, price, 1);
        CouponCheckMerchant merchant = new CouponCheckMerchant(style.getMerchantId(), Collections.singletonList(item));
        return merchant;
    }
    //endregion

    //region manage has new coupon tag

    /**
     * use shared preferences to store has new merchant coupon/has new mymm coupon state.
     */
    public void setHasNewCoupon(boolean isMymm, boolean hasNew) {
        String key = isMymm ? "HAS_NEW_MM_COUPON" : "HAS_NEW_MERCHANT_COUPON";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.current);
        prefs.edit().putBoolean(key, hasNew).apply();
    }

    /**
     * return app has new coupon by type
     */
    public boolean hasNewCoupon(boolean isMymm) {
        // A flag that was never written reads as false.
        String key = isMymm ? "HAS_NEW_MM_COUPON" : "HAS_NEW_MERCHANT_COUPON";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.current);
        return prefs.getBoolean(key, false);
    }

    /**
     * return app has new coupon merchant coupon and mymm coupon
     *
     * @return if has new mymm coupon or new merchant coupon
     */
    public boolean hasAnyNewCoupon() {
        // Short-circuits: the merchant flag is read only when the other flag is false.
        return hasNewCoupon(true) || hasNewCoupon(false);
    }
    //endregion

    // region handle coupon from msg

    public void validateShareCoupon(Msg msg, CouponCallback callback) {
        Coupon coupon = findCouponByReference(msg.getShareCouponCode());
        if (coupon != null) {
            callback.onCoupon(coupon);
        } else {
            ValidateCouponRequest request = new ValidateCouponRequest(msg.getShareCouponCode(), msg.getSenderMerchantId(), LocaleManager.getInstance().getLanguageCode());
            ServiceProvider.getInstance().getCouponApi().validateCoupon(request).enqueue(new ApiCallback<Coupon>(MyApplication.current, false, true) {
                @Override
                public void onSuccess(Response<Coupon> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onCoupon(response.body());
                    } else {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    // Only the base handling runs on a network failure; the callback gets neither
                    // method.
                    super.onThrowable(t);
                }

                @Override
                public void onErrorResponse(Response<Coupon> response) {
                    // The base handling runs first, then the callback gets the raw error response.
                    super.onErrorResponse(response);
                    callback.onResponse(response);
                }
            });
        }

    }

    private Coupon findCouponByReference(String reference) {
        // findFirst returns the first stored coupon with this reference, or null when none
        // matches.
        Coupon coupon = couponBox.query().equal(Coupon_.CouponReference, reference).build().findFirst();
        return coupon;
    }


    /**
     * Renders "name:" in black followed by "-" plus the formatted coupon amount in the primary1
     * colour. setText followed by append keeps both spans in one label.
     */
    public static void showCouponAmount(TextView textLabel, Coupon coupon) {
        String price = String.format("%s%s", "-", PriceFormatUtil.formatCurrency(coupon.getCouponAmount()));

        Spannable tSpannable = new SpannableString(coupon.getCouponName() + ":");
        tSpannable.setSpan(new ForegroundColorSpan(MyApplication.current.getResources().getColor(R.color.black)), 0, tSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable priceSpannable = new SpannableString(price);
        priceSpannable.setSpan(new ForegroundColorSpan(MyApplication.current.getResources().getColor(R.color.primary1)), 0, priceSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textLabel.setText(tSpannable);
        textLabel.append(priceSpannable);
    }

    /**
     * Same rendering as showCouponAmount, with the name and amount passed in directly.
     */
    public static void showAmountLabel(TextView textLabel, String name, double amount) {
        String price = String.format("%s%s", "-", PriceFormatUtil.formatCurrency(amount));

        Spannable tSpannable = new SpannableString(name + ":");
        tSpannable.setSpan(new ForegroundColorSpan(MyApplication.current.getResources().getColor(R.color.black)), 0, tSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable priceSpannable = new SpannableString(price);
        priceSpannable.setSpan(new ForegroundColorSpan(MyApplication.current.getResources().getColor(R.color.primary1)), 0, priceSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textLabel.setText(tSpannable);
        textLabel.append(priceSpannable);
    }
    //endregion


    /**
     * Invalidates the cache of each merchant whose coupons the sync call returns.
     */
    public void syncCoupons(SyncCallback callback) {
        // The timestamp uses the device's default time zone and has no zone suffix; the English
        // locale keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        String time = sdf.format(System.currentTimeMillis());
        ServiceProvider.getInstance().getCouponApi().getUnreadCoupons(new TimeRequestBody(time)).enqueue(new ApiCallback<CouponResponse>(MyApplication.current, false, true) {
            @Override
            public void onSuccess(Response<CouponResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getPageData() != null && response.body().getPageData().size() > 0) {
                    List<Coupon> pageData = response.body().getPageData();
                    // Each returned coupon drops its merchant's cache entry; for any non-zero
                    // merchant that also drops the -1 entry.
                    for (Coupon coupon : pageData) {
                        // 清空缓存
                        getInstance().invalidateCache(coupon.getMerchantId());
                    }

                    if (callback != null) {
                        callback.onCouponsLoaded(response.body().getPageData());
                    }
                } else {
                    // An unsuccessful response, a missing body or an empty page all end here;
                    // error responses are left to the base handling and reach neither method.
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }
        });
    }

    /**
     * Receives null after an error or a missing body; the filtered wallet loads always deliver a
     * non-null list otherwise.
     */
    public interface CouponsCallback {
        void onCouponsResult(@Nullable List<Coupon> couponList);
    }

    /**
     * In this class the success message is always the empty string.
     */
    public interface ClaimCallback {
        void onClaimSuccess(String message);

        void onClaimError(String message);
    }

    public interface ClaimSuccessCallback {
        void onClaimed();
    }

    /**
     * Fired after a coupon claim succeeds, once the caches and new-coupon flag are updated.
     */
    public interface CouponChangeListener {
        void onChanged();
    }

    /**
     * Chosen coupons keyed by merchant id; a standalone coupon sits under its own merchant id.
     */
    public interface BestCouponCallback {
        void onBestCoupons(Map<Integer, Coupon> merchantCoupons);
    }

    /**
     * onEmpty covers both a failed and an empty sync; onCouponsLoaded gets the non-empty list
     * after the caches are invalidated.
     */
    public interface SyncCallback {
        void onEmpty();

        void onCouponsLoaded(List<Coupon> coupons);
    }
}
