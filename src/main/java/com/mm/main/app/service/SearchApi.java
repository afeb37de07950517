/*
 * Declares the Retrofit search endpoints for badges, brands, merchants, categories, colors, sizes,
 * styles, posts and activity counts. Query strings written into a path are sent as fixed values,
 * and Retrofit appends the @Query arguments after them; for example, getBrandsPage always sorts by
 * Priority. Most methods return a Call that the caller must execute or enqueue, and two return an
 * RxJava Observable instead. searchStyles takes the parameter map that
 * SearchRequests.buildSearchRequest assembles.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MmTimestamp;
import com.mm.main.app.schema.PostActivity;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.response.CommentSearchResponse;
import com.mm.main.app.schema.response.CompleteResponse;
import com.mm.main.app.schema.response.MerchantBrandsResponse;
import com.mm.main.app.schema.response.PostLikeResponse;
import com.mm.main.app.schema.response.PostSearchResponse;
import com.mm.main.app.schema.response.ProductLikesResponse;
import com.mm.main.app.schema.response.SearchResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SearchApi {
    @GET("search/badge")
    Call<List<Badge>> getBadges();

    /**
     * The reply is read as a list even though a single id is given.
     */
    @GET("search/brand")
    Call<List<Brand>> getBrandById(@Query(value = "id") int brandId);

    @GET("search/brandV2?sort=Priority")
    Call<List<Brand>> getBrandsPage(@Query(value = "pageno") int page, @Query(value = "pagesize") int pageSize);

    /**
     * Brands and merchants come back in one combined list, ordered by descending priority, and s
     * carries searchParam.
     */
    @GET("search/brand/combined?sort=Priority&order=desc")
    Call<List<BrandUnionMerchant>> getBrandUnionMerchantsPage(@Query(value = "pageno") int page, @Query(value = "pagesize") int pageSize, @Query(value = "s") String searchParam);

    /**
     * The boxed page arguments let a caller pass null, which Retrofit leaves out of the URL.
     */
    @GET("search/post/like")
    Call<PostLikeResponse> getPostLikes(@Query(value = "postid") int postId, @Query(value = "pageno") Integer page, @Query(value = "pagesize") Integer pageSize);

    @GET("search/timestamp")
    Call<MmTimestamp> getTimestamp(@Query(value = "ts") long timestamp);

    @GET("search/post/comment")
    Call<CommentSearchResponse> getPostComments(@Query(value = "postid") Integer postId, @Query(value = "pageno") Integer pageNumber, @Query(value = "pagesize") Integer pageSize);

    /**
     * The page size comes only from the pageSize argument. With encoded = true, searchParam is
     * inserted as given, so callers must URL-encode it first.
     */
    @GET("search/complete?sort=Priority&order=desc")
    Call<List<CompleteResponse>> getCompleteSuggestions(@Query(value = "pageno") Integer page, @Query(value = "pagesize") Integer pageSize, @Query(value = "merchantid") Integer merchantId, @Query(value = "s", encoded = true) String searchParam);

    @GET("search/style")
    Call<SearchResponse> getStyleSearch(@Query(value = "skuid") String sku);

    /**
     * The zone is fixed to red and the sort to PriorityRed in descending order. Only the search
     * text and page size vary, and no page number is sent.
     */
    @GET("search/merchant?order=desc&sort=PriorityRed&zone=red")
    Call<List<Merchant>> getPriorityMerchants(@Query(value = "s") String searchParam, @Query(value = "pagesize") int pageSize);

    /**
     * Merchants are sorted by name in ascending order and paged by pageno and pagesize.
     */
    @GET("search/merchant?sort=MerchantName&order=asc")
    Call<List<Merchant>> getMerchantsPage(@Query(value = "s") String searchParam, @Query(value = "pageno") int page, @Query(value = "pagesize") int pageSize);

    @GET("search/post/product/list")
    Call<PostSearchResponse> getPostProductList(@Query(value = "skuid") String sku, @Query(value = "pageno") Integer page, @Query(value = "pagesize") Integer pageSize);

    /**
     * excludeself is a plain int, so it is sent on every call, next to the skuid of the style in
     * question.
     */
    @GET("search/style/related?")
    Call<SearchResponse> getRelatedStyles(@Query(value = "skuid") String sku, @Query(value = "pageno") Integer page, @Query(value = "pagesize") Integer pageSize, @Query(value = "excludeself") int excludeSKU);

    /**
     * Every map entry becomes a query parameter. buildSearchRequest leaves out keys whose value
     * was null, so they never reach the URL.
     */
    @GET("search/style")
    Call<SearchResponse> searchStyles(@QueryMap Map<String, String> searchCriteria);

    /**
     * Same request as getStyleSearch, returning io.reactivex.Observable instead of Call.
     */
    @GET("search/style")
    io.reactivex.Observable<SearchResponse> observeStyleSearch(@Query(value = "skuid") String sku);

    @GET("search/merchant/brand")
    Call<List<MerchantBrandsResponse>> getMerchantBrands(@Query(value = "merchantid") int merchantId);

    /**
     * showall=1 is fixed in the path, together with sorting by BrandName in ascending order.
     */
    @GET("search/brand?sort=BrandName&order=asc&showall=1")
    Call<List<Brand>> getBrandsSorted(@Query(value = "pageno") int page, @Query(value = "pagesize") int pageSize, @Query(value = "s") String searchParam);

    @GET("search/post/like")
    Call<PostLikeResponse> getUserPostLikes(@Query(value = "userkey") String userKey, @Query(value = "pageno") Integer page, @Query(value = "pagesize") Integer pageSize);

    @GET("search/post")
    Call<PostSearchResponse> searchPosts(@QueryMap Map<String, String> searchCriteria);

    /**
     * Sends the user key under the query key sh, not under userkey as getUserPostLikes does.
     */
    @GET("search/post")
    io.reactivex.Observable<PostSearchResponse> observePostSearch(@Query(value = "sh") String userKey, @Query(value = "pageno") Integer page, @Query(value = "pagesize") Integer pageSize);

    @GET("search/category")
    Call<List<Category>> getCategoryById(@Query(value = "id") int categoryId);

    /**
     * skipempty=1 is fixed, and the third argument is sent as sort, not as search text.
     */
    @GET("search/category?skipempty=1")
    Call<List<Category>> getCategoriesPage(@Query(value = "pageno") int page, @Query(value = "pagesize") int pageSize, @Query(value = "sort") String searchParam);

    @GET("search/brand")
    Call<List<Brand>> getBrandBySubdomain(@Query(value = "brandsubdomain") String brandSubdomain);

    @GET("search/color")
    Call<List<Color>> getColors(@Query(value = "pagesize") int pageSize);

    @GET("search/merchant")
    Call<List<Merchant>> getMerchantBySubdomain(@Query(value = "merchantsubdomain") String merchantSubdomain);

    @GET("search/size")
    Call<List<Size>> getSizes(@Query(value = "pagesize") int pageSize);

    /**
     * The ids go out as one string that the caller has already joined, here and in
     * getStyleActivityCounts.
     */
    @GET("search/post/activity/count/list")
    Call<List<PostActivity>> getPostActivityCounts(@Query(value = "postids") String postIds);

    @GET("search/style/activity/count/list")
    Call<List<ProductLikesResponse>> getStyleActivityCounts(@Query(value = "styleids") String styleIds);
}
