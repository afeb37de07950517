/*
 * Mirrors the full brand list from the search API into a local ObjectBox store and answers brand
 * lookups from it. The first refreshBrands call fetches every page, replaces the stored brands in
 * one async transaction, and delivers the list on the main thread; later calls read the store
 * instead, waiting off the main thread while the first fetch is still running. Only a failed fetch
 * re-arms refreshing, so a later call fetches again. Single brands are looked up locally, or
 * loaded straight from the API by id or subdomain name without touching the store.
 */
package com.mm.main.app.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Brand_;
import com.mm.main.app.utils.ApiCallback;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public final class BrandCache {
    /**
     * Starts true so the first refreshBrands call wins the compare-and-set and fetches; it stays
     * false after a successful fetch.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(true);

    /** True once the current fetch has finished storing brands or has failed. */
    private final AtomicBoolean fetchDone = new AtomicBoolean(false);

    private final Box<Brand> brandBox;

    private BrandCache() {
        brandBox = MyApplication.Companion.getBoxStore().boxFor(Brand.class);
    }

    public static BrandCache getInstance() {
        return Holder.instance;
    }

    public void refreshBrands(BrandListCallback callback) {
        // Only one caller gets past this per armed state; concurrent or later callers take the
        // read path below.
        if (refreshing.compareAndSet(true, false)) {
            // Cleared before the fetch so waiting readers keep polling until this fetch completes.
            fetchDone.set(false);
            fetchBrandPage(1, new ArrayList<>(), new BrandListCallback() {

                @Override
                public void onBrands(final List<Brand> brands) {
                    MyApplication.Companion.getBoxStore().runInTxAsync(() -> {
                        // Removing and putting inside one transaction replaces the stored brands
                        // as one unit.
                        brandBox.removeAll();
                        brandBox.put(brands);
                    }, (result, error) -> {
                        // The completion does not check error; it marks the fetch done and posts
                        // the fetched list either way.
                        fetchDone.set(true);
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(() -> callback.onBrands(brands));
                        }
                    });
                }

                @Override
                public void onError(Throwable t) {
                    // Allow refresh again
                    fetchDone.set(true);
                    // Re-armed so the next refreshBrands call starts a new fetch.
                    refreshing.set(true);

                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onError(t));
                    }
                }
            });
        } else if (callback != null) {
            // Waits for the stored brands only when off the main thread
            while (brandBox.count() == 0 && !fetchDone.get() && Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // Polls every 500 ms until a brand is stored or the fetch finishes; an
                    // interrupt is printed and polling continues.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // This callback runs on the calling thread, not the main thread, and receives a copy
            // of the stored brands.
            callback.onBrands(new ArrayList<>(brandBox.getAll()));
        }
    }

    private void fetchBrandPage(int page, @NonNull List<Brand> brands, BrandListCallback callback) {
        // Page size is 9999 and a full page asks for the next one into the same list; 12000 brands
        // arrive as 9999 then 2001, and the short second page ends the chain.
        ServiceProvider.getInstance().getSearchApi()
                .getBrandsPage(page, 9999)
                .enqueue(new ApiCallback<List<Brand>>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<List<Brand>> response) {
                        brands.addAll(response.body());

                        if (response.body().size() == 9999) {
                            fetchBrandPage(page + 1, brands, callback);
                        } else {
                            callback.onBrands(brands);
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        // A failure on any page drops the pages gathered so far and reports only
                        // the error.
                        callback.onError(t);
                    }
                });
    }

    public List<Brand> getBrandsByZone(ThemeColor zone) {
        QueryBuilder<Brand> queryBuilder = brandBox.query().order(Brand_.BrandName);

        if (zone != null && zone != ThemeColor.NONE) {
            // RED filters on IsRed, any other zone such as BLACK on IsBlack; null or NONE returns
            // all brands, ordered by name.
            queryBuilder.equal(zone == ThemeColor.RED ? Brand_.IsRed : Brand_.IsBlack, 1);
        }

        return queryBuilder.build().find();
    }

    public List<Brand> getBrandsByIds(int[] ids) {
        QueryBuilder<Brand> queryBuilder = brandBox.query().order(Brand_.BrandName);
        // Results come back ordered by brand name, not in the order of the ids.
        queryBuilder.in(Brand_.BrandId, ids);

        return queryBuilder.build().find();
    }

    public void getBrand(Integer brandId, @NonNull BrandCallback callback) {
        Brand brand = findBrandById(brandId);

        if (brand != null) {
            callback.onBrand(brand);
        } else {
            // Falls back to refreshBrands; if the brand is still absent afterwards, neither
            // callback method is called.
            BrandCache.getInstance().refreshBrands(new BrandCache.BrandListCallback() {
                @Override
                public void onBrands(List<Brand> brands) {
                    Brand brand = findBrandById(brandId);

                    if (brand != null) {
                        callback.onBrand(brand);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    callback.onError(t);
                }
            });
        }
    }

    public void loadBrand(Integer brandId, String brandName, @NonNull BrandCallback callback) {
        // brandId is unboxed for this comparison, so null throws; -1 means look up by name, and
        // with no name neither callback is called.
        if (brandId != -1) {
            fetchBrandById(brandId, callback);
        } else if (!TextUtils.isEmpty(brandName)) {
            fetchBrandByName(brandName, callback);
        }
    }

    public void fetchBrandByName(String brandName, BrandCallback callback) {
        ServiceProvider.getInstance().getSearchApi()
                .getBrandBySubdomain(brandName)
                .enqueue(new ApiCallback<List<Brand>>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<List<Brand>> response) {
                        // Only a successful non-empty response with a non-null first item calls
                        // back; this method never calls onError.
                        if (response.isSuccessful() &&
                                response.body() != null &&
                                response.body().size() > 0 &&
                                response.body().get(0) != null) {
                            Brand brand = response.body().get(0);
                            callback.onBrand(brand);
                        }
                    }
                });
    }

    public void fetchBrandById(Integer brandId, BrandCallback callback) {
        ServiceProvider.getInstance().getSearchApi()
                .getBrandById(brandId)
                .enqueue(new ApiCallback<List<Brand>>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<List<Brand>> response) {
                        // Same first-item rule as the name lookup, keyed by brand id.
                        if (response.isSuccessful() &&
                                response.body() != null &&
                                response.body().size() > 0 &&
                                response.body().get(0) != null) {
                            Brand brand = response.body().get(0);
                            callback.onBrand(brand);
                        }
                    }
                });
    }

    public Brand findBrandById(Integer brandId) {
        // Returns the first stored brand with this id, or null when none is stored.
        return brandBox.query().equal(Brand_.BrandId, brandId).build().findFirst();
    }

    public interface BrandListCallback {
        void onBrands(List<Brand> brand);

        void onError(Throwable t);
    }

    public interface BrandCallback {
        void onBrand(Brand brand);

        void onError(Throwable t);
    }

    private static class Holder {
        private static final BrandCache instance = new BrandCache();
    }
}
