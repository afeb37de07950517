/*
 * Supplies Style objects for SKUs shown in banners and caches them in memory by SKU id.
 * attachStyles fills each SKU's style from the cache and collects the ones still missing. Only if
 * any are missing does loadStylesAsync fetch them from the search API in chunks of 90. Once every
 * chunk has finished, each returned style is indexed under all of its SKU ids, and the banners are
 * filled again before the caller's callback runs. The holder class creates the single instance
 * lazily.
 */
package com.mm.main.app.manager;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.service.SearchRequests;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StyleCache {

    /**
     * Keyed by SKU id; one style is stored under every SKU id in its own SKU list.
     */
    private final Map<Integer, Style> styleMap = new ConcurrentHashMap<>();
    private final Box<Style> styleBox;
    private final Box<Sku> skuBox;

    public StyleCache() {
        styleBox = MyApplication.Companion.getBoxStore().boxFor(Style.class);
        skuBox = MyApplication.Companion.getBoxStore().boxFor(Sku.class);
    }

    public static StyleCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns ceil(size / batchSize) sublists, which are views of skus; a null list gives an empty
     * result. Example: 200 SKUs with a batch size of 90 give 3 chunks of 90, 90 and 20.
     */
    private static List<List<Sku>> partitionSkus(List<Sku> skus, int batchSize) {

        List<List<Sku>> result = new ArrayList<>();

        if (skus != null) {
            int partitions = (int) Math.ceil(skus.size() * 1.0 / batchSize);

            for (int i = 0; i < partitions; i++) {
                result.add(skus.subList(i * batchSize, Math.min((i + 1) * batchSize, skus.size())));
            }
        }

        return result;
    }

    private void loadStylesAsync(List<Sku> skus, LoadCallback callback) {

        final List<List<Sku>> skuChunks = partitionSkus(skus, 90);
        // Chunk results are added on io threads and read on the main thread in onComplete, so a
        // copy-on-write list is used.
        final List<Style> result = new CopyOnWriteArrayList<>();

        io.reactivex.Observable.fromIterable(skuChunks)
                .flatMap(list -> io.reactivex.Observable.just(SearchRequests.joinIdentifiers(list)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap(ids -> {
                    return ServiceProvider.getInstance()
                            .getSearchApi()
                            .observeStyleSearch(ids)
                            .map(result1 -> {
                                if (result1 != null && result1.getPageData() != null) {
                                    result.addAll(result1.getPageData());
                                }
                                // The emitted value is ignored; results are gathered in the result
                                // list as a side effect.
                                return false;
                            });
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed chunk ends the whole load, and styles gathered from earlier
                        // chunks are not indexed.
                        callback.onFailed();
                    }

                    @Override
                    public void onComplete() {

                        for (Style s : result) {
                            for (Sku sku : s.getSkuList()) {
                                styleMap.put(sku.getSkuId(), s);
                            }
                        }

                        callback.onLoaded();
                    }
                });
    }

    /**
     * When nothing is missing, callback.onLoaded runs synchronously on the caller's thread with no
     * request made.
     */
    public void attachStyles(final List<BannerItem> banners, final LoadCallback callback) {

        List<Sku> missing = new ArrayList<>();
        for (BannerItem banner : banners) {
            for (Sku sku : banner.getSkuList()) {
                if (sku.getStyle() == null && styleMap.get(sku.getSkuId()) != null) {
                    sku.setStyle(styleMap.get(sku.getSkuId()));
                } else if (sku.getStyle() == null) {
                    missing.add(sku);
                }
            }
        }

        if (missing.isEmpty()) {
            callback.onLoaded();
            return;
        }

        loadStylesAsync(missing, new LoadCallback() {
            @Override
            public void onLoaded() {

                // SKUs the server returned no style for keep a null style, yet onLoaded is still
                // called.
                for (BannerItem banner : banners) {
                    for (Sku sku : banner.getSkuList()) {
                        if (sku.getStyle() == null && styleMap.get(sku.getSkuId()) != null) {
                            sku.setStyle(styleMap.get(sku.getSkuId()));
                        }
                    }
                }

                callback.onLoaded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    public interface LoadCallback {
        void onLoaded();
        void onFailed();
    }

    private static class InstanceHolder {
        private static final StyleCache INSTANCE = new StyleCache();
    }
}
