/*
 * Builds the query-parameter map for style searches and hands it to SearchApi.searchStyles.
 * buildSearchRequest fills in paging, sort, order, price, flag, zone and identifier filters from a
 * SearchCriteria, using defaults where the criteria leave a value null. searchBySku and
 * searchByStyleCodesAndMerchants are shortcuts that set one or two filters and then call it. Every
 * value passes through putParam, which drops nulls, and the join helpers turn identifier lists
 * into comma-separated strings. Element types given to joinIdentifiers must implement the nested
 * Identifiable interface.
 */
package com.mm.main.app.service;

import android.text.TextUtils;

import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.storage.AppLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Class for sending search request with paging.
 */
public final class SearchRequests {

    private static final String PARAM_PAGE_NO = "pageno";
    private static final String PARAM_PAGE_SIZE = "pagesize";

    private static final String PARAM_SORT = "sort";
    private static final String PARAM_ORDER = "order";
    private static final String PARAM_SEARCH = "s";
    private static final String PARAM_MIN_PRICE = "pricefrom";
    private static final String PARAM_MAX_PRICE = "priceto";
    private static final String PARAM_SALE = "issale";
    private static final String PARAM_NEW = "isnew";
    private static final String PARAM_NOT_SOLD_OUT = "notsoldout";
    private static final String PARAM_CROSS_BODER = "iscrossborder";
    private static final String PARAM_ZONE = "zone";

    private static final String PARAM_CATEGORY_ID = "categoryid";
    private static final String PARAM_BRAND_ID = "brandid";
    private static final String PARAM_COLOR_ID = "colorid";
    private static final String PARAM_SIZE_ID = "sizeid";
    private static final String PARAM_BADGE_ID = "badgeid";

    private static final String PARAM_MERCHANT_ID = "merchantid";
    private static final String PARAM_SKU_ID = "skuid";
    private static final String PARAM_STYLE_CODE = "stylecode";

    private static final String PARAM_AGG_SIZE = "aggsize";

    /**
     * Returns the Call without running it, so nothing is sent until the caller executes or
     * enqueues it. A null criteria is replaced by a fresh SearchCriteria, so every default below
     * still applies.
     */
    public static Call<SearchResponse> buildSearchRequest(SearchCriteria searchCriteria, int page, int pageSize) {
        AppLogger.info("SearchPage", "page ==" + page + "\n" +
                "size == " + pageSize);
        Map<String, String> searchParams = new HashMap<>();
        putParam(searchParams, PARAM_PAGE_NO, String.valueOf(page));
        putParam(searchParams, PARAM_PAGE_NO, String.valueOf(page));
        putParam(searchParams, PARAM_PAGE_SIZE, String.valueOf(pageSize));

        final SearchCriteria criteria = searchCriteria != null
                ? searchCriteria
                : new SearchCriteria();

        // Sort precedence is getSort when it is non-null, even if empty, then getSortStr when it
        // is non-empty, and otherwise DisplayRanking.
        String sort;
        if (criteria.getSort() != null) {
            sort = criteria.getSort();
        } else if (criteria.getSortStr() != null && !criteria.getSortStr().isEmpty()) {
            sort = criteria.getSortStr();
        } else {
            sort = "DisplayRanking";
        }
        putParam(searchParams, PARAM_SORT, sort);
        putParam(searchParams, PARAM_ORDER, criteria.getSearchOrder() != null
                ? criteria.getSearchOrder()
                : "desc");
        putParam(searchParams, PARAM_SEARCH, criteria.getQueryString());
        // A missing price floor becomes "0", so pricefrom is sent even when unset, unlike priceto.
        putParam(searchParams, PARAM_MIN_PRICE, criteria.getPricefrom() != null
                ? String.valueOf(criteria.getPricefrom())
                : "0");
        // When getPriceTo yields null, String.valueOf gives "null" and putParam drops it, so no
        // upper bound is sent. issale and isnew follow the same path.
        putParam(searchParams, PARAM_MAX_PRICE, String.valueOf(criteria.getPriceTo()));
        putParam(searchParams, PARAM_SALE, String.valueOf(criteria.getIssale()));
        putParam(searchParams, PARAM_NEW, String.valueOf(criteria.getIsnew()));
        // Defaults to "1" when unset, so notsoldout is sent even without a criteria value.
        putParam(searchParams, PARAM_NOT_SOLD_OUT, criteria.getNotSoldOut() != null
                ? String.valueOf(criteria.getNotSoldOut())
                : "1");
        // isCrossBorder takes precedence and getIsOverSea is the fallback. If both are null, the
        // parameter is omitted.
        putParam(searchParams, PARAM_CROSS_BODER, String.valueOf(criteria.getIsCrossBorder() != null
                ? criteria.getIsCrossBorder()
                : criteria.getIsOverSea()));
        // The zone enum constant's name is sent in lower case.
        putParam(searchParams, PARAM_ZONE, criteria.getZoneType().name().toLowerCase());
        putParam(searchParams, PARAM_BRAND_ID, joinIdentifiers(criteria.getBrandid()));

        String joinedCategory = buildCategoryIds(
                criteria.getCategoryid(),
                criteria.getSubCategoryid());

        putParam(searchParams, PARAM_CATEGORY_ID, joinedCategory);
        putParam(searchParams, PARAM_COLOR_ID, joinIdentifiers(criteria.getColorid()));
        putParam(searchParams, PARAM_SIZE_ID, joinIdentifiers(criteria.getSizeid()));
        putParam(searchParams, PARAM_BADGE_ID, joinIdentifiers(criteria.getBadgeid()));
        putParam(searchParams, PARAM_MERCHANT_ID, joinIdentifiers(criteria.getMerchantid()));
        putParam(searchParams, PARAM_SKU_ID, joinStrings(criteria.getSkuIds()));
        putParam(searchParams, PARAM_STYLE_CODE, joinStrings(criteria.getStyleCodes()));

        // aggsize is added only when no brandid entry made it into the map, meaning
        // joinIdentifiers returned null for a null or empty brand list.
        if (!searchParams.containsKey(PARAM_BRAND_ID)) {
            putParam(searchParams, PARAM_AGG_SIZE, "1000");
        }

        return ServiceProvider.getInstance()
                .getSearchApi()
                .searchStyles(searchParams);
    }

    /**
     * Looks up a single SKU on page 1 with page size 1, leaving every other filter at its default.
     */
    public static Call<SearchResponse> searchBySku(String sku) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSkuIds(Collections.singletonList(sku));
        return buildSearchRequest(criteria, 1, 1);
    }

    /**
     * Fetches up to 100 results on page 1. A null or empty list leaves its filter out.
     */
    public static Call<SearchResponse> searchByStyleCodesAndMerchants(List<String> styles, List<Merchant> merchants) {
        final int DEFAULT_PAGE_SIZE = 100;
        SearchCriteria criteria = new SearchCriteria();
        criteria.setStyleCodes(styles);
        criteria.setMerchantid(merchants);
        return buildSearchRequest(criteria, 1, DEFAULT_PAGE_SIZE);
    }


    /**
     * Returns null when there are no main categories, so sub-categories alone are never sent. Null
     * entries and the id -1 are skipped, then joinCategoryIds appends the sub-category ids.
     * Example: main [3, -1, 7] and sub [12] give "3,7" and then "3,7,12". Main [-1] alone gives ""
     * here and null from joinCategoryIds.
     */
    private static String buildCategoryIds(List<Category> mainCategories,
                                           List<Category> subCategories) {
        if (mainCategories == null) {
            return null;
        }

        if (mainCategories.isEmpty()) {
            return null;
        }

        String mainCategoryId = null;
        StringBuilder mainCategoryIdBuilder = new StringBuilder();
        if (!mainCategories.isEmpty()) {
            for (Category category : mainCategories) {
                if (category == null) {
                    continue;
                }
                if (!category.getCategoryId().equals(-1)) {
                    mainCategoryIdBuilder.append(category.getCategoryId()).append(',');
                }
            }
        }

        // A non-empty builder always ends with a comma, so this strips the trailing one.
        if (mainCategoryIdBuilder.length() > 1) {
            mainCategoryIdBuilder.setLength(mainCategoryIdBuilder.length() - 1);

        }
        mainCategoryId = mainCategoryIdBuilder.toString();
        return joinCategoryIds(subCategories, mainCategoryId);
    }


    /**
     * otherIds comes first in the result. With no identifiers, it returns otherIds, or null when
     * otherIds is null or empty.
     */
    private static String joinCategoryIds(List<Category> identifiers, String otherIds) {

        if (identifiers != null && identifiers.size() > 0) {

            StringBuilder builder = new StringBuilder();

            for (Category category : identifiers) {
                if (category == null) {
                    continue;
                }

                builder.append(category.getCategoryId());
                builder.append(',');
            }

            builder.setLength(builder.length() - 1);
            if (TextUtils.isEmpty(otherIds)) {
                return builder.toString();
            } else {
                return otherIds + ',' + builder.toString();
            }
        } else {
            if (!TextUtils.isEmpty(otherIds)) {
                return otherIds;
            } else {
                return null;
            }
        }
    }

    /**
     * Joins with commas, with no spacing or escaping. A null or empty list gives null, so putParam
     * skips the key. Example: ["A1", "B2"] gives "A1,B2".
     */
    private static String joinStrings(List<String> values) {
        if (values == null) {
            return null;
        }
        if (values.size() <= 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value);
            builder.append(',');
        }
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Uses the same comma join as joinStrings but over getIdentifier values. A null element leaves
     * an empty slot: identifiers 1, null and 3 give "1,,3".
     */
    public static <T extends Identifiable> String joinIdentifiers(List<T> identifiers) {
        if (identifiers == null) {
            return null;
        }

        if (identifiers.size() <= 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (T t : identifiers) {
            builder.append(identifierOf(t));
            builder.append(',');
        }

        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    private static <T extends Identifiable> String identifierOf(T t) {
        return t != null
                ? t.getIdentifier()
                : "";
    }

    /**
     * A null map is ignored as well. A later put with the same name overwrites the earlier value.
     */
    private static void putParam(Map<String, String> searchParams, String name, String value) {
        if (searchParams == null) {
            return;
        }

        // Skips missing values, including nulls turned into the text "null"
        if (name == null || value == null || value.equals("null")) {
            return;
        }

        searchParams.put(name, value);
    }


    /**
     * Implemented by the filter types passed to joinIdentifiers; getIdentifier supplies the text
     * placed in the joined list.
     */
    public interface Identifiable {
        String getIdentifier();
    }
}
