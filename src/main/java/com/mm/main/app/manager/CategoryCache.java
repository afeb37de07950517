/*
 * Keeps product categories in memory after fetching them page by page from the search API. Each
 * page is keyed by its priority number. loadAllCategories requests the next uncached priority and
 * calls itself again after each reply. An empty page sets the loaded flag, and the next pass
 * merges the cached pages in ascending order into one list and indexes their subcategories by id.
 * applyCategoryNames, getCategory and getCategoryName read that index, so they only find entries
 * after a full load has finished.
 */
package com.mm.main.app.manager;

import android.support.annotation.NonNull;

import com.google.common.collect.Collections2;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Category;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.CategoryListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

public final class CategoryCache {

    /**
     * Set once a page comes back empty during loadAllCategories; reset clears it so the next full
     * load fetches again from the first page.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Allows one page request at a time: loadCategories claims it with compareAndSet, and
     * loadAllCategories does nothing while it is set.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    private final List<Category> categories = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each entry maps a priority number to that page's filtered and renamed categories; empty
     * pages are never stored here.
     */
    private final Map<Integer, List<Category>> categoriesByPriority = new ConcurrentHashMap<>();
    /**
     * Holds subcategories only, not top-level categories; it is filled by indexCategories and is
     * not cleared by reset.
     */
    private final Map<Integer, Category> categoriesById = new ConcurrentHashMap<>();

    /**
     * Held weakly so a caller such as a screen can be collected while a chain of page requests is
     * still running.
     */
    private WeakReference<Callback> callbackRef;

    public interface Callback {
        void onSuccess(List<Category> categories);

        void onFailure();
    }

    private CategoryCache() {
    }

    public static CategoryCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A priority of zero or below does nothing and calls no callback. A cached priority is
     * answered at once on the calling thread. If another request is already in flight, the call
     * also returns without notifying the callback, so a caller cannot rely on getting a reply.
     */
    public void loadCategories(final Callback callback, final int priority, int limit) {
        if (priority > 0) {
            if (categoriesByPriority.containsKey(priority)) {
                if (callback != null) {
                    callback.onSuccess(categoriesByPriority.get(priority));
                }
            } else if (loading.compareAndSet(false, true)) {
                Call<List<Category>> call =
                        ServiceProvider.getInstance()
                                .getSearchApi()
                                .getCategoriesPage(priority, limit, "Priority");
                ServiceProvider.enqueue(call, new ApiCallback<List<Category>>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(final Response<List<Category>> response) {
                        loading.set(false);
                        List<Category> innerCategories = response.body();
                        // An empty page is passed through without caching; loadAllCategories uses
                        // it as the end-of-data signal.
                        if (innerCategories.size() == 0) {
                            if (callback != null) {
                                callback.onSuccess(innerCategories);
                            }
                        } else {
                            // Collections2.filter returns a live view, so it is copied into a new
                            // list before the names are changed and the list is cached. Only
                            // non-null categories with status id 2 are kept.
                            Collection<Category> filterResult =
                                    Collections2.filter(CategoryListUtil.addAllCategoryOption(innerCategories), category -> category != null && category.getStatusId() == 2);
                            List<Category> copy = new ArrayList<>(filterResult);
                            applyDisplayNames(copy);
                            categoriesByPriority.put(priority, copy);
                            if (callback != null) {
                                callback.onSuccess(copy);
                            }
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable ex) {
                        // The flag is cleared only after the base handler runs, and before the
                        // caller hears of the failure, so the caller can retry from onFailure.
                        super.onThrowable(ex);
                        loading.set(false);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        }
    }

    /**
     * For each subcategory, the name it arrived with is saved as the origin name and replaced by
     * its display name. This runs once per fetched page, because cache hits return the stored list
     * without renaming it again.
     */
    private void applyDisplayNames(List<Category> categories) {
        for (Category category : categories) {
            for (Category subCategory : category.getCategoryList()) {
                subCategory.setOriginCategoryName(subCategory.getCategoryName());
                subCategory.setCategoryName(subCategory.getDisplayCategoryName());
            }
        }
    }

    /**
     * Only categories whose id is already in the index are renamed, and their previous name is
     * kept as the origin name. Before a full load has finished, the list is left unchanged.
     */
    public void applyCategoryNames(List<Category> list) {
        if (list != null) {
            for (Category category : list) {
                if (categoriesById.containsKey(category.getCategoryId())) {
                    category.setOriginCategoryName(category.getCategoryName());
                    category.setCategoryName(categoriesById.get(category.getCategoryId()).getCategoryName());
                }
            }
        }
    }

    public void loadCategoriesWithDefault(final Callback callback, final int priority) {
        loadCategories(callback, priority, 500);
    }

    // Loads pages by increasing priority until an empty page arrives, then reports the merged list.
    public void loadAllCategories(final Callback callback) {
        if (!loading.get()) {
            callbackRef = new WeakReference<Callback>(callback);
            // The snapshot is sorted by priority, so the merged list keeps page order: pages 1 and
            // 2 come out as all of page 1, then all of page 2.
            final TreeMap<Integer, List<Category>> sorted = new TreeMap<>(categoriesByPriority);
            if (loaded.get()) {
                categories.clear();
                for (Map.Entry<Integer, List<Category>> entry : sorted.entrySet()) {
                    List<Category> cat = entry.getValue();
                    categories.addAll(cat);
                    // Each pass re-indexes the whole merged list so far, so after the loop the
                    // index covers every page.
                    indexCategories();
                }
                if (callbackRef == null || callbackRef.get() == null) {
                    callbackRef = new WeakReference<>(callback);
                    if (callbackRef.get() != null) {
                        // The shared synchronized list itself is handed over, not a copy, and a
                        // later full load clears and refills it.
                        callbackRef.get().onSuccess(categories);
                    }
                } else {
                    callbackRef.get().onSuccess(categories);
                }
                loading.set(false);
            } else {
                Map.Entry<Integer, List<Category>> lastEntry = sorted.lastEntry();
                int startIndex = 1;
                if (lastEntry != null) {
                    // Continues after the highest cached page. If pages 1 and 2 are cached, the
                    // request is for page 3; with an empty cache it starts at 1.
                    startIndex = lastEntry.getKey() + 1;
                }
                loadCategories(new Callback() {
                    @Override
                    public void onSuccess(List<Category> innerCategories) {
                        loading.set(false);
                        if (innerCategories.size() == 0) {
                            loaded.set(true);
                        }
                        if (callbackRef == null || callbackRef.get() == null) {
                            callbackRef = new WeakReference<>(callback);
                        }
                        // Re-entering after each reply walks the pages. Pages 1 and 2 with data
                        // and an empty page 3 lead to three requests, then a fourth pass that
                        // builds and reports the merged list.
                        loadAllCategories(callbackRef.get());
                    }

                    // A failed page stops the chain and the caller is told of the failure.
                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }, startIndex, 500);
            }
        }
    }

    private void indexCategories() {
        for (Category category : categories) {
            for (Category subCategory : category.getCategoryList()) {
                categoriesById.put(subCategory.getCategoryId(), subCategory);
            }
        }
    }

    public Category getCategory(int id) {
        Category category = null;
        if (categoriesById.containsKey(id)) {
            category = categoriesById.get(id);
        }
        return category;
    }

    /**
     * Looks in the subcategory index first, then scans the top-level merged list by id. It returns
     * an empty string when neither has the id.
     */
    public String getCategoryName(int id) {
        String categoryName = "";
        Category category = getCategory(id);
        if (category != null) {
            categoryName = category.getCategoryName();
        } else if (categories != null) {
            for (Category c : categories) {
                if (c != null && c.getCategoryId() != null && c.getCategoryId() == id) {
                    category = c;
                    break;
                }
            }
            if (category != null) {
                categoryName = category.getCategoryName();
            }
            return categoryName;
        }
        return categoryName;
    }

    /**
     * Only the loaded flag and page cache are cleared; the merged list and id index stay until the
     * next full load replaces the list.
     */
    public void reset() {
        loaded.set(false);
        categoriesByPriority.clear();
    }

    /**
     * The nested holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that single creation thread-safe.
     */
    private static class SingletonHolder {
        private static final CategoryCache instance = new CategoryCache();
    }
}
