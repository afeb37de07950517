/*
 * Creates Retrofit service proxies for the app's APIs and provides static helpers that start calls
 * with an ApiCallback. Each getter passes its field to resolveService, which builds the service
 * from the main Retrofit instance when the field is null. The single instance is built lazily
 * through a holder class, and both Retrofit instances are created when that happens.
 */
package com.mm.main.app.manager;

import com.mm.main.app.collage.ApiFactory;
import com.mm.main.app.collage.CachedApiFactory;
import com.mm.main.app.service.AddressService;
import com.mm.main.app.service.AlipayApi;
import com.mm.main.app.service.AuthApi;
import com.mm.main.app.service.BannerApi;
import com.mm.main.app.service.CampaignApi;
import com.mm.main.app.service.CartApi;
import com.mm.main.app.service.ComponentApi;
import com.mm.main.app.service.ContentPageApi;
import com.mm.main.app.service.CouponApi;
import com.mm.main.app.service.CuratorApi;
import com.mm.main.app.service.FeedbackApi;
import com.mm.main.app.service.FollowApi;
import com.mm.main.app.service.FriendApi;
import com.mm.main.app.service.GeoApi;
import com.mm.main.app.service.IdentificationApi;
import com.mm.main.app.service.InventoryApi;
import com.mm.main.app.service.InviteApi;
import com.mm.main.app.service.LoyaltyApi;
import com.mm.main.app.service.MediaApi;
import com.mm.main.app.service.MerchantAnswerApi;
import com.mm.main.app.service.OrderCancelApi;
import com.mm.main.app.service.OrderService;
import com.mm.main.app.service.PostService;
import com.mm.main.app.service.ResourceService;
import com.mm.main.app.service.ReturnService;
import com.mm.main.app.service.ReviewApi;
import com.mm.main.app.service.SearchApi;
import com.mm.main.app.service.ShipmentApi;
import com.mm.main.app.service.SocialNotificationApi;
import com.mm.main.app.service.TagApi;
import com.mm.main.app.service.UserApi;
import com.mm.main.app.service.UserApi2;
import com.mm.main.app.service.WishListApi;
import com.mm.main.app.utils.ApiCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Single holder for the Retrofit service interfaces.
 */
public final class ServiceProvider {

    /**
     * Built by ApiFactory when the singleton is constructed; resolveService creates every fallback
     * service from it.
     */
    private final Retrofit apiRetrofit = ApiFactory.createRetrofit();

    private final Retrofit secureRetrofit = CachedApiFactory.createRetrofit();

    /**
     * Each field is handed to resolveService by its matching getter; while a field is null, its
     * getter returns a service created from apiRetrofit.
     */
    private AlipayApi alipayApi;
    private CouponApi couponApi;
    private InventoryApi inventoryApi;
    private PostService postService;
    private OrderService orderService;
    private AddressService addressService;
    private UserApi userApi;
    private SocialNotificationApi socialNotificationApi;
    private FeedbackApi feedbackApi;
    private GeoApi geoApi;
    private ResourceService resourceService;
    private AuthApi authApi;
    private BannerApi bannerApi;
    private TagApi tagApi;
    private MerchantAnswerApi merchantAnswerApi;
    private LoyaltyApi loyaltyApi;
    private ContentPageApi contentPageApi;
    private CuratorApi curatorApi;
    private UserApi2 userApi2;
    private ComponentApi componentApi;
    private CartApi cartApi;
    private FollowApi followApi;
    private InviteApi inviteApi;
    private SearchApi searchApi;
    private CampaignApi campaignApi;
    private FriendApi friendApi;
    private ReviewApi reviewApi;
    private OrderCancelApi orderCancelApi;
    private MediaApi mediaApi;
    private ShipmentApi shipmentApi;
    private WishListApi wishListApi;
    private IdentificationApi identificationApi;
    private ReturnService returnService;

    /**
     * Private so that SingletonHolder creates the only instance.
     */
    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Runs the call asynchronously, and its response or failure goes to the ApiCallback. A
     * Retrofit Call can be enqueued only once, so a call that has already run must be cloned
     * before it is passed here again.
     */
    public static <T> void enqueue(Call<T> call, ApiCallback<T> callback) {
        call.enqueue(callback);
    }

    /**
     * The retry limit is stored on the callback before the call starts, so it is in place before
     * any response or failure arrives.
     */
    public static <T> void enqueueWithRetries(Call<T> call, ApiCallback<T> callback, int retries) {
        callback.setMaxRetries(retries);
        enqueue(call, callback);
    }

    // Falls back to creating the service from the API Retrofit instance when none is held.
    private <T> T resolveService(T service, Class<T> targetClass) {
        // Retrofit.create builds a dynamic proxy for the interface and rejects a class that is not
        // an interface. When the field is null, each getter call returns a newly created proxy.
        return service == null ? apiRetrofit.create(targetClass) : service;
    }

    public ResourceService getResourceService() {
        return resolveService(this.resourceService, ResourceService.class);
    }

    public PostService getPostService() {
        return resolveService(this.postService, PostService.class);
    }

    public UserApi getUserApi() {
        return resolveService(this.userApi, UserApi.class);
    }

    public UserApi2 getUserApi2() {
        return resolveService(this.userApi2, UserApi2.class);
    }

    public CartApi getCartApi() {
        return resolveService(this.cartApi, CartApi.class);
    }

    public WishListApi getWishListApi() {
        return resolveService(this.wishListApi, WishListApi.class);
    }

    public OrderService getOrderService() {
        return resolveService(this.orderService, OrderService.class);
    }

    public AuthApi getAuthApi() {
        return resolveService(this.authApi, AuthApi.class);
    }

    public InventoryApi getInventoryApi() {
        return resolveService(this.inventoryApi, InventoryApi.class);
    }

    public GeoApi getGeoApi() {
        return resolveService(this.geoApi, GeoApi.class);
    }

    public MerchantAnswerApi getMerchantAnswerApi() {
        return resolveService(this.merchantAnswerApi, MerchantAnswerApi.class);
    }

    /**
     * CategoryCache uses this API for its paged category requests.
     */
    public SearchApi getSearchApi() {
        return resolveService(this.searchApi, SearchApi.class);
    }

    public FollowApi getFollowApi() {
        return resolveService(this.followApi, FollowApi.class);
    }

    public FriendApi getFriendApi() {
        return resolveService(this.friendApi, FriendApi.class);
    }

    public AddressService getAddressService() {
        return resolveService(this.addressService, AddressService.class);
    }

    public FeedbackApi getFeedbackApi() {
        return resolveService(this.feedbackApi, FeedbackApi.class);
    }

    public ShipmentApi getShipmentApi() {
        return resolveService(this.shipmentApi, ShipmentApi.class);
    }

    public MediaApi getMediaApi() {
        return resolveService(this.mediaApi, MediaApi.class);
    }

    public ReturnService getReturnService() {
        return resolveService(this.returnService, ReturnService.class);
    }

    public OrderCancelApi getOrderCancelApi() {
        return resolveService(this.orderCancelApi, OrderCancelApi.class);
    }

    public BannerApi getBannerApi() {
        return resolveService(this.bannerApi, BannerApi.class);
    }

    public ContentPageApi getContentPageApi() {
        return resolveService(this.contentPageApi, ContentPageApi.class);
    }

    public CuratorApi getCuratorApi() {
        return resolveService(this.curatorApi, CuratorApi.class);
    }

    public CouponApi getCouponApi() {
        return resolveService(this.couponApi, CouponApi.class);
    }

    public ReviewApi getReviewApi() {
        return resolveService(this.reviewApi, ReviewApi.class);
    }

    public InviteApi getInviteApi() {
        return resolveService(this.inviteApi, InviteApi.class);
    }

    public AlipayApi getAlipayApi() {
        return resolveService(this.alipayApi, AlipayApi.class);
    }

    public IdentificationApi getIdentificationApi() {
        return resolveService(this.identificationApi, IdentificationApi.class);
    }

    public LoyaltyApi getLoyaltyApi() {
        return resolveService(this.loyaltyApi, LoyaltyApi.class);
    }

    public TagApi getTagApi() {
        return resolveService(this.tagApi, TagApi.class);
    }

    /**
     * HomeChannelManager uses this API for its channel requests.
     */
    public ComponentApi getComponentApi() {
        return resolveService(this.componentApi, ComponentApi.class);
    }

    public CampaignApi getCampaignApi() {
        return resolveService(this.campaignApi, CampaignApi.class);
    }

    public SocialNotificationApi getSocialNotificationApi() { return resolveService(this.socialNotificationApi, SocialNotificationApi.class );}

    /**
     * The holder class is loaded on the first getInstance call, which is when both Retrofit
     * instances get built.
     */
    private static class SingletonHolder {
        private static final ServiceProvider instance = new ServiceProvider();
    }
}
