/*
 * Turns deep links into app navigation. handleDeepLinkParams builds a DeepLink from a type and
 * value map and records a campaign event. Unless the user is logged out, it passes the link to
 * launchDeepLink, which starts the home screen with the link as a pending extra. route runs a
 * login gate and then dispatches each DeepLink.Type to an open method, setting currentTab on the
 * way. When a StorefrontActivity is given, an open method usually pushes a fragment into a
 * container activity or goes through UrlRouter; with a null activity it starts the home screen,
 * often as a two-step task stack. Several targets are first fetched with enqueued API calls and
 * opened in the success callback, while default shared preferences hold the launch flags that
 * decide whether login is required.
 */
package com.mm.main.app.manager;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.friend.ContactListFragment;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.activity.storefront.order.OMSReturnHistoryActivity;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.activity.storefront.share.SharePopupActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.activity.storefront.vip.VipDetailsActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.fragment.BrandLandingFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.fragment.PostDetailFragment;
import com.mm.main.app.fragment.SocialNotificationFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.fragment.coupon.MyCouponFragment;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.navigation.ProfileType;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.OrderReturnResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

/**
 * This class is responsible for translate deep link data to specific app element, and open element accordingly:
 * tab actions and activity actions.
 **/
public final class DeepLinkRouter {
    /**
     * This one builder lives as long as the singleton, and the login path in route copies it.
     * The constructor seeds it with the home screen only when the user is valid or the launch is
     * not exclusive.
     */
    private final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(MyApplication.appContext);
    /**
     * Tab that the last routed link belongs to. route writes it before calling most openers, but
     * MAGAZINE, INVITATION, CAMPAIGN_INVITATION, POSTING and HASH_TAG leave the previous value,
     * and so does UNDEFINED when the link does not support undefined types.
     */
    private MainTab currentTab = MainTab.HOME;

    /**
     * Runs once, when InstanceHolder is first loaded. The user status and the exclusive-launch
     * preference are read at that moment only, so later logins or preference changes do not reseed
     * the shared builder.
     */
    private DeepLinkRouter() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER || !isExclusiveLaunch()) {
            taskStackBuilder.addNextIntent(new Intent(MyApplication.appContext, HomePageActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * The holder class is initialized by the JVM on the first call, which gives one lazily created
     * instance without explicit locking.
     */
    public static DeepLinkRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Expects the keys "type" and "value". A missing type is formatted as the text null in the
     * path, and a missing or empty value leaves the path ending in a slash.
     */
    public static void handleDeepLinkParams(Map<String, String> paramsMap) {
        String deepLinkType = paramsMap.get("type");


        try {
            // The empty default covers a missing or empty "value" entry, so the link is still
            // built and tracked.
            String deepLinkParamValue = "";

            if (paramsMap.get("value") != null && !paramsMap.get("value").isEmpty()) {
                try {
                    // The value is URL-decoded, and then HTML-escaped ampersands become real ones
                    // so that an embedded query splits into separate parameters. For example,
                    // "p?ca=u&amp;cs=v" becomes "p?ca=u&cs=v", which yields ca=u and cs=v.
                    deepLinkParamValue = URLDecoder.decode(paramsMap.get("value"), "UTF-8").replace("&amp;", "&");
                } catch (IllegalArgumentException e) {
                    // A value with a malformed escape is used as it came.
                    deepLinkParamValue = paramsMap.get("value").replace("&amp;", "&");
                }
            }

            // Type and value are joined under the fixed host as two path segments. Any query text
            // inside the value becomes the parameter map that the ca, cs and cm lookups below
            // read.
            DeepLink mDeeplink = new DeepLink(String.format("https://%s/%s/%s", "store.example", deepLinkType, deepLinkParamValue));

            // The campaign event is recorded before the login-status check, so it is logged even
            // when the link is never launched.
            AnalyticsManager.getInstance().record(
                    new Track(AnalyticsApi.Type.Campaign)
                            .setCampaignCode(mDeeplink.getValue())
                            .setCampaignSharer(mDeeplink.getParmMap().get("ca"))
                            .setCampaignSource(mDeeplink.getParmMap().get("cs"))
                            .setCampaignMedium(mDeeplink.getParmMap().get("cm"))
            );

            // Debug log of the campaign code and its three parameters; entries that are absent
            // print as null.
            Log.d("test", "deeplink: " + mDeeplink.getValue() + ", ca: " + mDeeplink.getParmMap().get("ca") + ", cs: " + mDeeplink.getParmMap().get("cs") + ", cm: " + mDeeplink.getParmMap().get("cm"));

            // A logged-out user gets only the analytics record and no navigation; every other
            // status launches the link through the home screen.
            if (LoginManager.getInstance().getUserStatus() != UserStatus.LOGGED_OUT) {
                DeepLinkRouter.getInstance().launchDeepLink(MyApplication.appContext, mDeeplink);
            }

        } catch (UnsupportedEncodingException e) {
            // Only URLDecoder.decode with the "UTF-8" charset name can throw this, and every Java
            // platform is required to support UTF-8.
            e.printStackTrace();
        }
    }

    /**
     * Null context means no activity is in front, and each opener then falls back to the
     * application context or the home screen. The login gate runs before any dispatch, so a
     * blocked link never reaches an opener.
     */
    public void route(DeepLink deepLink, StorefrontActivity context) {
        if (deepLink == null) {
            return;
        }

        DeepLink.Type deepLinkType = deepLink.getType();
        if (deepLinkType == null) {
            return;
        }

        // When login is required, the link itself and request code 876 go into the login action's
        // bundle under the LOGIN_EXTRA_DATA and LOGIN_REQUEST_CODE_KEY keys.
        if (!isAllowed(deepLink)) {
            // LoginAction needs a context, so the application context stands in when no activity
            // is given.
            LoginAction loginAction = new LoginAction(context == null ? MyApplication.appContext : context, 876, true);
            Bundle data = new Bundle();
            data.putSerializable("LOGIN_EXTRA_DATA", deepLink);
            data.putSerializable("LOGIN_REQUEST_CODE_KEY", 876);
            loginAction.setBundle(data);

            // Without an activity, login is started on a copy of the shared task stack, which may
            // hold the home screen.
            if (context == null) {
                // A fresh builder is filled from the shared one. Adding the login intent to the
                // shared builder itself would make it grow by one intent on every blocked link.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyApplication.appContext);
                for (Intent seed : taskStackBuilder.getIntents()) {
                    stackBuilder.addNextIntent(seed);
                }
                stackBuilder.addNextIntent(loginAction.getIntent());
                // Starts the copied intents in order, so the login screen ends up on top of the
                // seeded home screen when there is one.
                stackBuilder.startActivities();
            } else {
                // With an activity present, LoginManager starts the login action directly.
                LoginManager.getInstance().launchLoginAction(loginAction, true, false);
            }
            return;
        }

        // Any type not listed here falls through the switch and does nothing.
        switch (deepLinkType) {
            case MAGAZINE:
                openLink(deepLink, context);
                break;
            case BRAND:
                currentTab = MainTab.BROWSE;
                openBrand(deepLink.getValue(), context);
                break;
            case SKU:

                currentTab = MainTab.BROWSE;
                openProduct(deepLink, context);
                break;
            case INVITATION:
            case CAMPAIGN_INVITATION:
                openSignup();
                break;
            case CAMPAIGN:
                currentTab = MainTab.BROWSE;
                openIncentiveReferral(deepLink.getValue(), context);
                break;
            case USER:
                currentTab = MainTab.PROFILE;
                openUserProfile(deepLink.getValue(), context);
                break;
            case MERCHANT:
                currentTab = MainTab.BROWSE;
                openMerchant(deepLink, context);
                break;
            case ORDER_STATUS:
                currentTab = MainTab.PROFILE;
                openOrder(deepLink.getValue(), context);
                break;
            case CONV:
                currentTab = MainTab.CHAT;
                openConversation(deepLink.getValue(), context);
                break;
            case PLP:
                currentTab = MainTab.BROWSE;
                openSearch(deepLink.getParmMap(), context);
                break;
            case POST:
                currentTab = MainTab.BROWSE;
                // The referrer is the part after the colon in the "ca" parameter, and only a value
                // with exactly two parts counts. For example, "u:abc" gives "abc", while "abc" or
                // "a:b:c" leaves it null.
                String referrer = null;
                if (deepLink.getParmMap().containsKey("ca")) {
                    String[] ca2 = deepLink.getParmMap().get("ca").split(":");
                    if (ca2.length == 2) {
                        referrer = ca2[1];
                    }
                }
                // The post is always opened with BROWSE as its tab, whatever value currentTab held
                // before.
                openPost(deepLink.getValue(), context, MainTab.BROWSE, referrer);
                break;
            case COUPON_MASTER_PAGE:
                currentTab = MainTab.BROWSE;
                openCouponMaster(context);
                break;
            case ALL_MERCHANT_LIST:
                currentTab = MainTab.BROWSE;
                openMerchantList(context);
                break;
            case ALL_BRANDS_LIST:
                currentTab = MainTab.BROWSE;
                openBrandList(context);
                break;
            case GENERIC:
                currentTab = MainTab.BROWSE;
                openUrl(deepLink.getValue(), context);
                break;
            case ALL_CURATORS:
                currentTab = MainTab.HOME;
                openCurators(context);
                break;
            case DISCOVER_CATEGORIES:
                currentTab = MainTab.BROWSE;
                openDiscoverCategories(context);
                break;
            case DISCOVER_BRAND:
                currentTab = MainTab.BROWSE;
                openDiscoverBrand(context);
                break;
            case NEWBIE_COUPON:
            case REFEREE_COUPON:
            case REFERRER_COUPON:
            case REFEREE_NEWBIE_COUPON:
            case MANUAL_COUPON:
                currentTab = MainTab.PROFILE;
                openMyCoupons(context);
                break;
            // openVip only enqueues a request and starts VIP details in its callback, so the
            // coupon list opened below starts first and the VIP screen follows once the user fetch
            // succeeds.
            case VIP:
                currentTab = MainTab.PROFILE;
                openVip(context);
                // VIP links open the coupon list as well
                currentTab = MainTab.PROFILE;
                openMyCoupons(context);
                break;
            case FRIEND_REQUEST:
                currentTab = MainTab.CHAT;
                openFriendRequests(context);
                break;
            case RETURN_STATUS:
                currentTab = MainTab.PROFILE;
                openReturnStatus(deepLink.getValue(), context);
                break;
            case POSTING:
                openPosting(context);
                break;

            // All three social types share one opener, which maps the type to a notification type.
            case SOCIAL_LIKE:
            case SOCIAL_COMMENT:
            case SOCIAL_FOLLOWER:
                currentTab = MainTab.CHAT;
                openSocialNotifications(context, deepLinkType);
                break;
            case HASH_TAG:
                openHashTag(deepLink.getValue(), context);
                break;
            case UNDEFINED:
                // An undefined type is opened as a generic URL only when the link permits it;
                // otherwise nothing happens and currentTab keeps its old value.
                if (deepLink.isSupportUndefinedType()) {
                    currentTab = MainTab.BROWSE;
                    openUrl(deepLink.getValue(), context);
                }
                break;
        }
    }

    /**
     * The app's screens hold no fragment stack of the router's own: as from the home screens in
     * BaseFragment.replaceInContainer, the fragment opens with its arguments in a container.
     */
    private void pushFragment(StorefrontActivity context, Fragment fragment) {
        // Only the fragment's class name and its arguments bundle travel in the intent, so the
        // container must recreate the fragment from them. Any state set on the instance outside
        // its arguments is lost.
        Intent intent = new Intent(context, BaseContainerActivity.class);
        intent.putExtra("ARG_FRAGMENT_CLASS", fragment.getClass().getName());
        intent.putExtra("ARG_ARGUMENT", fragment.getArguments());
        context.startActivity(intent);
    }

    private void openPosting(final StorefrontActivity mContext) {
        // Request code 602 is passed to the collage launcher together with the activity, which may
        // be null.
        CollageLauncher.startFromContext(mContext, 602);
    }

    private void openMerchantList(StorefrontActivity mContext) {
        // Opens a fixed merchant-list route through UrlRouter; the activity argument is not
        // consulted.
        UrlRouter.getInstance().openUrl("https://m.store.example/dk/merchant-list");
    }

    private void openCouponMaster(StorefrontActivity mContext) {
        // The coupon page receives tab index 0 and merchant id -1 as arguments.
        Bundle params = new Bundle();
        params.putInt("TAB_SELECTED_KEY", 0);
        params.putInt("merchantId", -1);

        UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/coupon-masterclaim", params);
    }

    private void openUrl(String targetUrl, StorefrontActivity context) {
        // okhttp's HttpUrl.parse returns null for text that is not a well-formed http or https
        // URL, so such values are dropped silently instead of reaching UrlRouter.
        if (okhttp3.HttpUrl.parse(targetUrl) == null) {
            return;
        }
        UrlRouter.getInstance().openUrl(targetUrl);
    }

    private void openBrandList(StorefrontActivity mContext) {
        Bundle params = new Bundle();
        // An empty SearchCriteria is registered, and only the key returned by the registry is
        // passed to the brand list.
        params.putSerializable("SEARCH_CRITERIA_KEY", SearchCriteriaRegistry.getInstance().register(new SearchCriteria()));
        UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/brand-list", params);
    }

    private void openDiscoverBrand(StorefrontActivity mContext) {
        UrlRouter.getInstance().openUrl("https://m.store.example/dk/discover-brand");
    }

    private void openDiscoverCategories(StorefrontActivity mContext) {
        // With no activity, nothing is opened for this type.
        if (mContext != null) {
            Bundle params = new Bundle();
            // Unlike openBrandList, the key here is a new random UUID rather than one returned by
            // SearchCriteriaRegistry.
            params.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
            UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/discover-category", params);
        }
    }

    private void openCurators(StorefrontActivity mContext) {
        UrlRouter.getInstance().openUrl("https://m.store.example/dk/curator-list");
    }

    private void openIncentiveReferral(String sharedCode, StorefrontActivity context) {
        // Only the exact code "incentivereferral" opens anything; any other campaign value is
        // ignored.
        if (sharedCode.equals("incentivereferral")) {
            Intent referralIntent = new Intent(MyApplication.appContext, SharePopupActivity.class);
            if (context != null) {
                // Started for result with code 1005 so that the calling activity receives the
                // share popup's result.
                context.startActivityForResult(referralIntent, 1005);
            } else {
                // With no activity, startIntent puts the home screen beneath the popup.
                startIntent(null, referralIntent);
            }
        }
    }

    private void openReturnStatus(String key, StorefrontActivity context) {
        // Looks up the return by its key and the current user's key. The order detail page opens
        // only after the request succeeds.
        ServiceProvider.getInstance().getReturnService().getReturn(key, UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<OrderReturnResponse>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<OrderReturnResponse> response) {
                        Intent orderIntent = new Intent(MyApplication.appContext, OMSDetailPageActivity.class);
                        if (response.body() != null) {
                            // ORDER_KEY is set only when the response has a body; without one, the
                            // detail page is started with no key.
                            orderIntent.putExtra("ORDER_KEY", response.body().getOrder().getOrderKey());
                        }
                        startIntent(context, orderIntent);
                    }
                });
    }

    /**
     * A post key that is not an integer returns silently. For example, "42" opens post 42 and
     * "abc" opens nothing.
     */
    public void openPost(String postKey, StorefrontActivity context, MainTab action, String referral) {
        int postId;
        try {
            postId = Integer.parseInt(postKey);
        } catch (NumberFormatException e) {
            return;
        }

        if (context != null) {
            // The post detail gets the USER feed type, a "NewsFeed" source label and a fresh UUID
            // on each open.
            pushFragment(context, PostDetailFragment.newInstance(postId, referral, PostCache.FeedType.USER, "NewsFeed", UUID.randomUUID()));
        } else {
            // The home screen is started with a flow flag, the referrer and the post link
            // re-serialized from the parsed id.
            Intent postIntent = new Intent(MyApplication.appContext, HomePageActivity.class);
            postIntent.putExtra("ADD_ACTIVIY_TO_FLOW", true);
            postIntent.putExtra("USER_KEY_REFERRER", referral);
            // The home screen routes this link with itself as the activity, which opens the post.
            postIntent.putExtra("PENDING_DEEPLINK", new DeepLink(DeepLink.Type.POST, String.valueOf(postId)).toString());
            startIntent(null, postIntent);
        }

    }

    private void openFriendRequests(StorefrontActivity context) {
        if (context != null) {
            pushFragment(context, new ContactListFragment());
        } else {
            // With no activity, the home screen is started with the flow flag and no pending link;
            // CLEAR_TOP closes whatever sits above an existing home screen in the task.
            Intent intent = new Intent(MyApplication.appContext, HomePageActivity.class);
            intent.putExtra("ADD_ACTIVIY_TO_FLOW", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MyApplication.appContext.startActivity(intent);
        }
    }

    private void openSocialNotifications(StorefrontActivity context, DeepLink.Type deepLinkType) {
        // LIKE is the default, so any type outside the three social cases maps to the like
        // notifications.
        UrlConfig.NotificationType type = UrlConfig.NotificationType.LIKE;

        switch (deepLinkType) {
            case SOCIAL_LIKE:
                type = UrlConfig.NotificationType.LIKE;
                break;
            case SOCIAL_COMMENT:
                type = UrlConfig.NotificationType.COMMENT;
                break;
            case SOCIAL_FOLLOWER:
                type = UrlConfig.NotificationType.FOLLOWER;
                break;
            default:
                break;
        }

        if (context != null) {
            // With an activity, the notification list opens filtered to the mapped type.
            pushFragment(context, SocialNotificationFragment.newInstance(type));
        } else {
            Intent intent = new Intent(MyApplication.appContext, HomePageActivity.class);
            intent.putExtra("ADD_ACTIVIY_TO_FLOW", true);
            // Home routes this link with itself as the activity, which opens the notifications.
            intent.putExtra("PENDING_DEEPLINK", new DeepLink(deepLinkType, "").toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MyApplication.appContext.startActivity(intent);

        }
    }

    /**
     * Builds a SearchCriteria from the link's query parameters. Any non-integer id in color, size,
     * cat, brand, merchant, badge, pf or pr aborts the whole open with no screen shown. The sku,
     * issale, iscrossborder, zone, sort and order values skip bad input instead.
     */
    private void openSearch(Map<String, String> paramsMap, StorefrontActivity context) {
        // parser parameter to PLP search request data
        SearchCriteria searchCriteria = new SearchCriteria();
        // Integer copies of the sku ids, handed to the product list separately from the criteria.
        ArrayList<Integer> skuIdList = new ArrayList<>();

        final String delimiter = ",";
        final String encodeSpace = "%20";
        final String replaceSpace = "+";

        if (paramsMap.containsKey("color")) {
            String colorIds = paramsMap.get("color");
            if (colorIds != null) {
                // Ids are comma separated, so "3,5" gives colors 3 and 5. An empty value splits
                // into one empty string, whose parse fails and ends the open.
                String[] idsString = colorIds.split(delimiter);
                if (idsString.length > 0) {
                    List<Color> colors = new ArrayList<>();
                    for (String colorId : idsString) {
                        Color c = new Color();
                        try {
                            c.setColorId(Integer.parseInt(colorId));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        colors.add(c);
                    }
                    searchCriteria.setColorid(colors);
                }
            }
        }

        if (paramsMap.containsKey("size")) {
            String sizeId = paramsMap.get("size");
            if (sizeId != null) {
                String[] idsString = sizeId.split(delimiter);
                if (idsString.length > 0) {
                    List<Size> sizes = new ArrayList<>();
                    for (String theSizeId : idsString) {
                        Size s = new Size();
                        try {
                            s.setSizeId(Integer.parseInt(theSizeId));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        sizes.add(s);
                    }
                    searchCriteria.setSizeid(sizes);
                }
            }
        }

        if (paramsMap.containsKey("cat")) {
            String categoryId = paramsMap.get("cat");
            if (categoryId != null) {
                String[] idsString = categoryId.split(delimiter);
                if (idsString.length > 0) {
                    List<Category> categories = new ArrayList<>();
                    for (String theSizeId : idsString) {
                        Category cat = new Category();
                        try {
                            cat.setCategoryId(Integer.parseInt(theSizeId));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        categories.add(cat);
                    }
                    searchCriteria.setCategory(categories);
                }
            }
        }

        if (paramsMap.containsKey("brand")) {
            String brandId = paramsMap.get("brand");
            if (brandId != null) {
                String[] idsString = brandId.split(delimiter);
                if (idsString.length > 0) {
                    List<Brand> brands = new ArrayList<>();
                    for (String theSizeId : idsString) {
                        Brand brand = new Brand();
                        try {
                            brand.setBrandId(Integer.parseInt(theSizeId));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        brands.add(brand);
                    }
                    searchCriteria.setBrandid(brands);
                }
            }
        }

        if (paramsMap.containsKey("merchant")) {
            String merchantId = paramsMap.get("merchant");
            if (merchantId != null) {
                String[] idsString = merchantId.split(delimiter);
                if (idsString.length > 0) {
                    List<Merchant> merchants = new ArrayList<>();
                    for (String theSizeId : idsString) {
                        Merchant merchant = new Merchant();
                        try {
                            merchant.setMerchantId(Integer.parseInt(theSizeId));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        merchants.add(merchant);
                    }
                    searchCriteria.setMerchantid(merchants);
                    // A merchant filter sets the sort to DisplayRanking descending, and a sort or
                    // order parameter read later overrides it.
                    searchCriteria.setSort(SearchCriteria.Sort.DisplayRanking);
                    searchCriteria.setSearchOrder(SearchCriteria.SearchOrder.desc);

                }
            }
        }

        if (paramsMap.containsKey("pf")) {
            String filterPriceFrom = paramsMap.get("pf");
            if (filterPriceFrom != null) {
                try {
                    // pf is the lower price bound and pr the upper bound; each must be a whole
                    // number.
                    searchCriteria.setPricefrom(Integer.parseInt(filterPriceFrom));
                } catch (NumberFormatException ex) {
                    return;
                }
            }
        }

        if (paramsMap.containsKey("pr")) {
            String filterPriceTo = paramsMap.get("pr");
            if (filterPriceTo != null) {
                try {
                    searchCriteria.setPriceTo(Integer.parseInt(filterPriceTo));
                } catch (NumberFormatException ex) {
                    return;
                }
            }
        }

        if (paramsMap.containsKey("badge")) {
            String filterBadgeId = paramsMap.get("badge");
            if (filterBadgeId != null) {
                String[] idsString = filterBadgeId.split(delimiter);
                if (idsString.length > 0) {
                    List<Badge> badges = new ArrayList<>();
                    for (String theSizeId : idsString) {
                        Badge badge = new Badge();
                        try {
                            badge.setBadgeId(Integer.parseInt(theSizeId));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        badges.add(badge);
                    }
                    searchCriteria.setBadgeid(badges);
                }
            }
        }

        if (paramsMap.containsKey("keyword")) {
            String keyword = paramsMap.get("keyword");
            if (keyword != null) {
                // Plus signs and literal "%20" sequences both become spaces, so "red+dress" and
                // "red%20dress" both search for "red dress".
                keyword = keyword.replace(replaceSpace, " ");
                keyword = keyword.replace(encodeSpace, " ");
                searchCriteria.setQueryString(keyword);
            }
        }

        if (paramsMap.containsKey("sku")) {
            String skuIds = paramsMap.get("sku");
            if (skuIds != null) {
                String[] skuIdsString = skuIds.split(delimiter);
                if (skuIdsString.length > 0) {
                    List<String> skuList = new ArrayList<>();
                    // skuList keeps every piece as text, while skuIdList takes only the numeric
                    // ones. For example, "10,a,12" gives skuList [10, a, 12] and skuIdList [10,
                    // 12].
                    skuList.addAll(Arrays.asList(skuIdsString));
                    for (String s : skuList) {
                        try {
                            skuIdList.add(Integer.valueOf(s));
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    searchCriteria.setSkuIds(skuList);
                }
            }
        }

        if (paramsMap.containsKey("issale")) {
            String isSaleS = paramsMap.get("issale");
            // These flags are checked with isNumeric, so a bad value is skipped rather than
            // aborting the search.
            if (isSaleS != null && StringUtils2.isNumeric(isSaleS)) {
                searchCriteria.setIssale(Integer.valueOf(isSaleS));
            }
        }

        if (paramsMap.containsKey("iscrossborder")) {
            String isCrossBorder = paramsMap.get("iscrossborder");
            if (isCrossBorder != null && StringUtils2.isNumeric(isCrossBorder)) {
                searchCriteria.setIsOverSea(Integer.valueOf(isCrossBorder));
            }
        }

        if (paramsMap.containsKey("zone")) {
            String zoneTypeS = paramsMap.get("zone");
            if (zoneTypeS != null && !TextUtils.isEmpty(zoneTypeS)) {
                SearchCriteria.ZoneType zoneType = null;
                try {
                    // The zone name is upper-cased before lookup, so "sale" and "SALE" both match
                    // a constant named SALE. Unknown names throw, and the zone is left unset.
                    zoneType = SearchCriteria.ZoneType.valueOf(zoneTypeS.toUpperCase());
                } catch (Exception ignored) {
                }

                if (zoneType != null) searchCriteria.setZoneType(zoneType);
            }
        }

        if (paramsMap.containsKey("sort")) {
            // Any sort parameter empties the integer sku list, so a link with both sku and sort
            // passes an empty SkuIdList while the sku strings stay in the criteria.
            skuIdList.clear();
            String sortType = paramsMap.get("sort");
            if (sortType != null && !TextUtils.isEmpty(sortType)) {
                SearchCriteria.Sort sortT = null;
                try {
                    // Unlike zone, the sort and order names must match the enum constants exactly,
                    // case included.
                    sortT = SearchCriteria.Sort.valueOf(sortType);
                } catch (Exception ignored) {

                }
                if (sortT != null) {
                    searchCriteria.setSort(sortT);
                }
            }
        }

        if (paramsMap.containsKey("order")) {
            String sortOrder = paramsMap.get("order");
            if (sortOrder != null && !TextUtils.isEmpty(sortOrder)) {
                SearchCriteria.SearchOrder searchOrder = null;
                try {
                    searchOrder = SearchCriteria.SearchOrder.valueOf(sortOrder);
                } catch (Exception ignored) {

                }
                if (searchOrder != null) {
                    searchCriteria.setSearchOrder(searchOrder);
                }
            }
        }
        // The criteria are marked as coming from a deep link and registered. Only the returned
        // UUID is passed on, and the receiver looks the criteria up with it.
        searchCriteria.setSearchType(SearchCriteria.SearchType.DEEP_LINK);
        UUID searchCriteriaUUID = SearchCriteriaRegistry.getInstance().register(searchCriteria);

        if (context != null) {
            List<Style> tmp = null;
            // Null styles are passed to the style cache of the criteria's zone before the list
            // opens.
            ZoneStyleCache zoneStyle = ZoneStyleCache.forZone(searchCriteria.getZoneType());
            zoneStyle.setStyles(tmp);

            Bundle params = new Bundle();
            // The content type travels as its ordinal, so the receiving screen must read it back
            // with the same enum order.
            params.putInt("DISCOVER_TYPE_KEY", UrlConfig.ContentType.PRODUCT.ordinal());
            params.putSerializable("EXTRA_FROM_MLP", ContainerProductListFragment.LandingType.OLD);
            params.putIntegerArrayList("SkuIdList", skuIdList);
            params.putBoolean("DEEPLINK_ENTRY", true);
            params.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaUUID);
            UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/l", params);
        } else {
            // With no activity, the home screen gets notification and search flags plus the
            // criteria key, and startIntent stacks a second home screen above a fresh one.
            Intent searchIntent = new Intent(MyApplication.appContext, HomePageActivity.class);
            searchIntent.putExtra("start_from_notification", true);
            searchIntent.putExtra("view_by_search", true);
            searchIntent.putExtra("DISCOVER_TYPE_KEY", UrlConfig.ContentType.PRODUCT.ordinal());
            searchIntent.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaUUID);
            startIntent(null, searchIntent);
        }
    }

    private void openConversation(String convId, StorefrontActivity context) {
        // Uses the conversation cached by the socket manager when there is one, and otherwise
        // builds a new Conv from the id alone.
        Conv conv = ImSocketManager.getInstance().getConv(convId);

        // not cached: build a conversation from the id
        if (conv == null) {
            conv = new Conv(convId);
        }

        // The chat activity class is chosen from the conversation object, and the conversation
        // goes along as an extra.
        Intent intent = new Intent(MyApplication.appContext, UserChatActivity.getChatActivityClass(conv));
        intent.putExtra("ConversationObject", conv);
        startIntent(context, intent);
    }

    private void openMyCoupons(StorefrontActivity context) {
        if (context != null) {
            // Passes true to the coupon fragment's factory.
            pushFragment(context, MyCouponFragment.newInstance(true));
        } else {
            Intent intent = new Intent(MyApplication.appContext, HomePageActivity.class);
            // With no activity, the home screen gets the coupon and flow flags, and startIntent
            // places it above a fresh home screen.
            intent.putExtra("MY_COUPON_KEY", true);
            intent.putExtra("ADD_ACTIVIY_TO_FLOW", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startIntent(null, intent);
        }
    }

    public void openOrder(String orderKey, StorefrontActivity context) {
        // Fetches the order for the current user. On success the detail page opens even when the
        // body is null, in which case ORDER_KEY is null.
        ServiceProvider.getInstance().getOrderService().viewOrder(UserSession.getInstance().getUserKey(), orderKey).enqueue(new ApiCallback<Order>(context) {
            @Override
            public void onSuccess(Response<Order> response) {
                Order orderData = response.body();

                Intent orderIntent = new Intent(MyApplication.appContext, OMSDetailPageActivity.class);
                orderIntent.putExtra("ORDER_KEY", orderData != null ? orderData.getOrderKey() : null);

                startIntent(context, orderIntent);
            }
        });
    }

    private void openProduct(final DeepLink deepLink, final StorefrontActivity context) {
        // Searches by the SKU in the link's value and opens the original link with the first
        // matching style attached. An empty result page still opens the link, only without
        // EXTRA_PRODUCT_DATA.
        SearchRequests.searchBySku(deepLink.getValue())
                .enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<SearchResponse> response) {
                        Bundle params = new Bundle();

                        SearchResponse data = response.body();
                        List<Style> productListData = data.getPageData();
                        Style productData = productListData.isEmpty() ? null : productListData.get(0);
                        if (productData != null) {
                            params.putSerializable("EXTRA_PRODUCT_DATA", productData);
                        }

                        // The referrer user key is added only when the link carries one.
                        String referrer = deepLink.getReferrerUserKey();

                        if (referrer != null) {
                            params.putString("USER_KEY_REFERRER", referrer);
                        }

                        UrlRouter.getInstance().openUrlWithArgs(deepLink.getLink(), params);
                    }
                });
    }

    private void openUserProfile(String userName, final StorefrontActivity context) {

        // Resolves the user name to a user key and opens the profile only on a successful,
        // non-empty response; otherwise nothing opens.
        ServiceProvider.getInstance().getUserApi2().getUserByName(userName).enqueue(new ApiCallback<User>(context) {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (context != null)
                        pushFragment(context, UserProfileFragment.newInstance(response.body().getUserKey()));
                    else {
                        Intent targetIntent = new Intent(MyApplication.appContext, HomePageActivity.class);
                        // With no activity, the home screen receives the profile type and the
                        // public user key and shows the profile itself.
                        targetIntent.putExtra("PROFILE_TYPE_KEY", ProfileType.USER_PROFILE);
                        targetIntent.putExtra("PUBLIC_USER_KEY", response.body().getUserKey());
                        startIntent(null, targetIntent);
                    }
                }
            }
        });
    }

    private void openMerchant(DeepLink deepLink, final StorefrontActivity context) {
        Bundle params = new Bundle();
        if (context == null) {
            params.putString("PROFILE_TYPE_KEY", ProfileType.MERCHANT_PROFILE.toString());
        }

        // The merchant link is passed to UrlRouter unchanged.
        UrlRouter.getInstance().openUrl(deepLink.getLink());
    }

    private void openBrand(String code, final StorefrontActivity context) {
        // Looks brands up by subdomain code and uses the first non-null entry; an empty list opens
        // nothing.
        ServiceProvider.getInstance().getSearchApi().getBrandBySubdomain(code).enqueue(new ApiCallback<List<Brand>>(context) {
            @Override
            public void onSuccess(Response<List<Brand>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0 && response.body().get(0) != null) {
                        Brand brand = null;
                        brand = response.body().get(0);
                        if (context != null) {
                            pushFragment(context, BrandLandingFragment.newInstance(brand.getBrandId()));
                        } else {
                            Intent intent = new Intent(MyApplication.appContext, HomePageActivity.class);
                            // With no activity, the home screen receives the brand profile type
                            // and the brand id.
                            intent.putExtra("PROFILE_TYPE_KEY", ProfileType.BRAND_PROFILE);
                            intent.putExtra("ID_KEY", brand.getBrandId());
                            startIntent(null, intent);
                        }
                    }

                }

            }
        });

    }

    public void openLink(DeepLink deepLink, final StorefrontActivity context) {
        Bundle params = new Bundle();
        // Every magazine link is opened with start_from_deep_link set, so the target can tell it
        // came from a link.
        params.putBoolean("start_from_deep_link", true);
        UrlRouter.getInstance().openUrlWithArgs(deepLink.getLink(), params);
    }

    public void openPostById(String postKey, final StorefrontActivity context) {
        Bundle params = new Bundle();
        params.putBoolean("start_from_deep_link", true);
        // Builds the post path from the key as given, with no encoding, and sets the same
        // deep-link flag.
        UrlRouter.getInstance().openUrlWithArgs("https://store.example/p/" + postKey, params);
    }

    public void openContentPage(ContentPage contentPage, final StorefrontActivity context) {
        // Content pages of type id "3" open by page id under a separate path. All others open by
        // page key with the deep-link flag.
        if (contentPage.getContentPageTypeId().equals("3")) {
            UrlRouter.getInstance().openUrl("https://m.store.example/z/" + contentPage.getContentPageId());
        } else {
            Bundle params = new Bundle();
            params.putBoolean("start_from_deep_link", true);
            UrlRouter.getInstance().openUrlWithArgs("https://store.example/p/" + contentPage.getContentPageKey(), params);
        }

    }

    public void launchDeepLink(Context context, DeepLink deepLink) {
        // The link is passed to the home screen as its string form under PENDING_DEEPLINK.
        // NEW_TASK is required when starting from a non-activity context such as the application
        // context, and CLEAR_TOP reuses an existing home screen by closing what is above it.
        Intent mainIntent = new Intent(context, HomePageActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("PENDING_DEEPLINK", deepLink.toString());
        context.startActivity(mainIntent);
    }

    public void startIntent(Context context, Intent targetIntent) {
        if (context == null) {
            // Without an activity, a fresh two-entry stack of home then target is started, so back
            // from the target lands on the home screen. The shared seeded builder is not used
            // here.
            Intent homePageIntent = new Intent(MyApplication.appContext, HomePageActivity.class);
            homePageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyApplication.appContext);
            stackBuilder.addNextIntent(homePageIntent);
            stackBuilder.addNextIntent(targetIntent);
            stackBuilder.startActivities();
        } else {
            // With an activity, the target starts normally on the caller's task.
            context.startActivity(targetIntent);
        }
    }

    public void openReturnHistory(final OrderReturn orderReturn, final StorefrontActivity context) {
        // Fetches the full order behind the return and opens the return history only when a body
        // arrives.
        ServiceProvider.getInstance().getOrderService().viewOrder(UserSession.getInstance().getUserKey(), orderReturn.getOrderKey()).enqueue(new ApiCallback<Order>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<Order> response) {
                Order orderData = response.body();
                if (orderData != null) {
                    // The order is marked with entity type 4, and its returns are replaced so that
                    // only the given return remains.
                    orderData.setEntityTypeId(4);
                    orderData.getOrderReturns().clear();
                    List<OrderReturn> returnData = new ArrayList<>();
                    returnData.add(orderReturn);
                    orderData.setOrderReturns(returnData);
                    Intent returnIntent = new Intent(MyApplication.appContext, OMSReturnHistoryActivity.class);
                    returnIntent.putExtra("ORDER_MERCHANT_DATA_KEY", orderData);
                    // ORDER_FROM_IM_CHAT is always set to true for this path.
                    returnIntent.putExtra("ORDER_FROM_IM_CHAT", true);
                    startIntent(context, returnIntent);
                }
            }
        });
    }

    private boolean isAllowed(DeepLink deepLink) {
        // Campaign invitations bypass the login check
        if (deepLink.getType() == DeepLink.Type.CAMPAIGN_INVITATION) {
            return true;
        }

        // For to launch login module directly.
        if (deepLink.getType() == DeepLink.Type.INVITATION) {
            return true;
        }

        // login is only required on an exclusive launch without a valid user
        return LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER || !isExclusiveLaunch() || !deepLink.getType().isRequiredLogin();
    }

    private void openSignup() {
        // NEW_TASK with CLEAR_TASK clears the existing task, so the signup screen becomes its only
        // activity.
        Intent intent = new Intent(MyApplication.appContext, SignupLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    /**
     * Returns the url unchanged for a null or empty map. Otherwise it appends "?" and each pair,
     * so the url must not already carry a query. For example, {a=1, b=x y} gives url +
     * "?a=1&b=x+y", in the map's iteration order.
     */
    public String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }

        StringBuilder queryBuilder = new StringBuilder("?");

        for (String key : params.keySet()) {
            try {
                queryBuilder.append(URLEncoder.encode(key, "UTF-8"));
                queryBuilder.append("=");
                // URLEncoder uses form encoding, so spaces become "+" rather than "%20".
                queryBuilder.append(URLEncoder.encode(params.get(key), "UTF-8"));
                queryBuilder.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing ampersand after the last pair.
        String res = queryBuilder.substring(0, queryBuilder.lastIndexOf("&"));
        return url + res;
    }

    private void openVip(final StorefrontActivity context) {
        // Fetches the current user, copies the loyalty status and payment total into the session
        // user, and then opens VIP details. The screen is not opened on failure.
        ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<User>(context) {
                    @Override
                    public void onSuccess(Response<User> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            User userData = response.body();

                            UserSession.getInstance().getUser().setLoyaltyStatusId(userData == null ? null : userData.getLoyaltyStatusId());
                            UserSession.getInstance().getUser().setPaymentTotal(userData == null ? null : userData.getPaymentTotal());

                            Intent intent = new Intent(MyApplication.appContext, VipDetailsActivity.class);
                            startIntent(context, intent);
                        }
                    }
                });
    }

    private void openHashTag(String hashtag, final StorefrontActivity context) {
        // Both start as the raw tag, so the raw text is used if the decoding step throws.
        String decodedHashtag = hashtag;
        String pathHashtag = hashtag;
        try {
            // If decoding fails, the raw tag is used. The decoded tag is percent-encoded for the
            // URL path.
            decodedHashtag = URLDecoder.decode(hashtag, "UTF-8");
            // URLEncoder turns spaces into "+", which would read as literal plus signs in a path.
            // For example, "summer%20sale" decodes to "summer sale", encodes to "summer+sale" and
            // ends as "summer%20sale".
            pathHashtag = URLEncoder.encode(decodedHashtag, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The Tag carries the decoded text, while only the URL carries the encoded form.
        Tag tag = new Tag(decodedHashtag);
        Bundle args = new Bundle();
        args.putSerializable("ARG_HASH_TAG", tag);

        UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/tag/" + pathHashtag, args);
    }

    public boolean isFirstDeferDeepLink() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // Defaults to true until setFirstDeferDeepLink stores a value.
        return prefs.getBoolean("IS_FIRST_DEFER_DEEPLINK", true);
    }

    public void setFirstDeferDeepLink(boolean isFirstDeferDeepLink) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // apply() writes the preference asynchronously, but reads in the same process see the new
        // value at once.
        prefs.edit().putBoolean("IS_FIRST_DEFER_DEEPLINK", isFirstDeferDeepLink).apply();
    }

    public boolean isExclusiveLaunch() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // Defaults to true, so until false is stored the login gate and the constructor's home
        // seeding both depend on the user's status.
        return prefs.getBoolean("EXCLUSIVE_LAUNCH", true);
    }

    public void setExclusiveLaunch(boolean isExclusiveLaunch) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // Changing this does not reseed the shared task stack, which was fixed when the singleton
        // was built.
        prefs.edit().putBoolean("EXCLUSIVE_LAUNCH", isExclusiveLaunch).apply();
    }

    private static class InstanceHolder {
        /**
         * Created when the holder class is first loaded, which happens only through getInstance.
         */
        private final static DeepLinkRouter INSTANCE = new DeepLinkRouter();
    }
}
