/*
 * Fetches the option lists for a filter screen (categories, brands, merchants, badges, colours)
 * from caches, a repository or the search API, narrows each by the requested ids, and hands the
 * result to one Callback. The load methods are independent and asynchronous, and results arrive in
 * whatever order the sources reply. The Callback has no error method, so a failed load delivers
 * nothing: the category and brand error handlers are empty, and the badge and colour requests
 * override only onSuccess.
 */
package com.mm.main.app.fragment.filter;

import android.content.Context;

import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class FilterDataLoader {

    /**
     * Receiver for the loaded lists. A caller can leave empty the methods for loads it never
     * starts.
     */
    public interface Callback {
        void onCategoriesLoaded(List<Category> data);

        void onBrandsLoaded(List<Brand> data);

        void onMerchantsLoaded(List<Merchant> data);

        void onBadgesLoaded(List<Badge> data);

        void onColorsLoaded(List<Color> data);
    }

    private List<Brand> brands = new ArrayList<>();
    /**
     * Used only as the context argument of ApiCallback for the badge and colour requests.
     */
    private Context context;
    /**
     * Can be null; each result path checks it and then drops the list without notice.
     */
    private Callback callback;

    public FilterDataLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * gender == 1 goes to the matcher and gender == -1 goes in as a separate flag. Example: gender
     * 0 makes both false; gender -1 gives matcher false and flag true.
     */
    public void loadCategories(final List<Integer> ids, final int gender, final String keyword) {
        CategoryCache.Callback cacheCallback = new CategoryCache.Callback() {
            @Override
            public void onSuccess(List<Category> categories) {

                // If filtering throws, data stays null, the stack trace is printed, and the
                // callback still runs, so onCategoriesLoaded must accept null.
                List<Category> data = null;
                try {
                    ListFilters.GenderCategoryMatcher matcher = new ListFilters.GenderCategoryMatcher(gender == 1);
                    data = ListFilters.filterAndSortCategories(categories, ids, matcher, gender == -1, keyword);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.onCategoriesLoaded(data);
                }
            }

            // A cache failure ends the load without any callback.
            @Override
            public void onFailure() {
            }
        };

        CategoryCache.getInstance().loadAllCategories(cacheCallback);
    }

    public void loadBrands(final List<Integer> brandIds) {
        BrandCache.getInstance().refreshBrands(new BrandCache.BrandListCallback() {
            @Override
            public void onBrands(List<Brand> brands) {
                // The refreshed brand list is narrowed with brandIds before delivery.
                List<Brand> filterBrands = ListFilters.selectBrands(brands, brandIds);
                if (callback != null) {
                    callback.onBrandsLoaded(filterBrands);
                }
            }
            // Errors are ignored and onBrandsLoaded is not called.
            @Override
            public void onError(Throwable throwable) {}
        });
    }

    public void loadMerchants(final List<Integer> ids) {
        MerchantRepository.MerchantListCallback cb = new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(List<Merchant> data) {
                List<Merchant> merchants = ListFilters.selectMerchants(data, ids);
                if (callback != null) {
                    callback.onMerchantsLoaded(merchants);
                }
            }
        };
        // Merchants from every zone are requested, and the id narrowing happens afterwards in
        // onLoaded.
        MerchantRepository.getInstance().getMerchantsByZone(cb, MerchantRepository.Zone.All);
    }

    public void loadBadges(final List<Integer> ids) {
        ServiceProvider.getInstance().getSearchApi().getBadges().enqueue(new ApiCallback<List<Badge>>(context, true, false) {
            @Override
            public void onSuccess(retrofit2.Response<List<Badge>> response) {
                // Retrofit's body() can be null on a successful response, and it is passed on as
                // is.
                List<Badge> list = ListFilters.filterBadges(response.body(), ids);
                if (callback != null) {
                    callback.onBadgesLoaded(list);
                }
            }
        });
    }
    /**
     * Sent as the only page size of the colour request; loadColors makes a single call and never
     * asks for more.
     */
    private final int pageSize = 100;

    public void loadColors(final List<Integer> ids) {
        ServiceProvider.getInstance().getSearchApi().getColors(pageSize).enqueue(new ApiCallback<List<Color>>(context, true, false) {
            @Override
            public void onSuccess(retrofit2.Response<List<Color>> response) {
                List<Color> list = ListFilters.filterColors(response.body(), ids);
                if (callback != null) {
                    callback.onColorsLoaded(list);
                }
            }
        });
    }
}
