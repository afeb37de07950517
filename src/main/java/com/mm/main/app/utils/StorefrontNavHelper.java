/*
 * Builds and wires the storefront toolbar. It installs a toolbar as the action bar, inflates the
 * discover menu with wishlist and cart badge views, switches icon tints, and binds click handlers
 * that record an analytics tap, check login and then route to the collection, cart, search,
 * contact or chat screens. Search results come back through one of three handleSearchResult
 * methods. Each resolves the SearchCriteria registered under a UUID key, jumps straight to a brand
 * or merchant page when the criteria name one, and otherwise runs a 30-item first-page search
 * whose success opens the product list. The criteria object lives in SearchCriteriaRegistry and is
 * shared by key across these steps, so each step looks it up again and registers a fresh one when
 * the key has no entry. Badge states are a snapshot of WishListManager and CartManager taken when
 * the binding runs.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.compatibility.BaseNavViewContainer;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.activity.storefront.setting.ContactUsActivity;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.BrandLandingFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared toolbar, menu, search and navigation helpers for storefront
 * activities and fragments.
 */
public final class StorefrontNavHelper {

    // ------------------------------------------------------------------
    // setupToolbar
    // ------------------------------------------------------------------

    public static void setupToolbar(Toolbar mToolbar, StorefrontActivity activity) {
        // Zero insets let custom toolbar content use the full width instead of being pushed in by
        // the default start and end insets.
        mToolbar.setContentInsetsAbsolute(0, 0);
        // This must come before getSupportActionBar, which only wraps this toolbar once it has
        // been installed here.
        activity.setSupportActionBar(mToolbar);
        // The null check covers hosts with no support action bar. The title is switched off and
        // the custom view on, so only custom content shows.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    // ------------------------------------------------------------------
    // setupDiscoverMenu / setupDiscoverMenuVisibility / setupBadgeMenu
    // ------------------------------------------------------------------

    public static String wishlistWhiteTag = "WISHLIST_WHITE_TAG";
    /**
     * applySearchCartIcons writes these tags onto icons, so other code can tell an icon's current
     * tint by reading its view tag. They are public and not final, so any caller can reassign
     * them.
     */
    public static String wishlistGreyTag = "WISHLIST_GREY_TAG";
    public static String cartWhiteTag = "CART_WHITE_TAG";
    public static String cartGreyTag = "CART_GREY_TAG";
    public static String searchWhiteTag = "SEARCH_WHITE_TAG";
    public static String searchGreyTag = "SEARCH_GREY_TAG";

    /**
     * Inflates the discover menu with search and settings hidden. setupBadgeMenu then finds and
     * builds the like and cart items itself, and shows both.
     */
    public static void setupDiscoverMenu(StorefrontActivity activity, Menu menu, MenuInflater inflater, boolean grey, String pageSource) {
        inflater.inflate(R.menu.menu_discover, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        setupBadgeMenu(activity, menu, inflater, grey, pageSource, null, null, null, null, null, null, true, true, null);
    }

    /**
     * Works like setupDiscoverMenu, except the caller decides whether the like and cart items are
     * visible.
     */
    public static void setupDiscoverMenuVisibility(StorefrontActivity activity, Menu menu, MenuInflater inflater, boolean grey, String pageSource, boolean showLike, boolean showCart) {
        inflater.inflate(R.menu.menu_discover, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        setupBadgeMenu(activity, menu, inflater, grey, pageSource, null, null, null, null, null, null, showLike, showCart, null);
    }

    /**
     * Each view argument passed as null is looked up in or created from the menu, so callers that
     * already hold these views can pass them to skip the lookup. Returns early, changing nothing,
     * when activity, menu or inflater is null, or when the menu has no like item. The inflater is
     * only checked for null here, not used.
     */
    public static void setupBadgeMenu(StorefrontActivity activity, Menu menu, MenuInflater inflater, boolean grey, String pageSource,
                                      MenuItem likeItem, RelativeLayout likeRelativeLayout, ImageView icon_heart_stroke,
                                      MenuItem cartItem, RelativeLayout cartRelativeLayout, ImageView cartIcon,
                                      boolean isShowLike, boolean isShowCart, ImageView searchIcon) {
        if (activity == null || menu == null) return;
        if (inflater == null) return;

        // The badge layout is attached as the action view only when no like item was passed; a
        // passed item keeps whatever action view it already has.
        if (likeItem == null) {
            likeItem = menu.findItem(R.id.action_like);
            if (likeItem != null) {
                MenuItemCompat.setActionView(likeItem, R.layout.badge_button_like);
            } else {
                return;
            }
        }

        // The action view is cast to RelativeLayout, so the badge layout's root view must be one.
        if (likeRelativeLayout == null) {
            likeRelativeLayout = (RelativeLayout) MenuItemCompat.getActionView(likeItem);
        }

        View likeBadge = null;
        if (likeRelativeLayout != null) {
            likeBadge = likeRelativeLayout.findViewById(R.id.btnBadge);
            if (icon_heart_stroke == null)
                icon_heart_stroke = (ImageView) likeRelativeLayout.findViewById(R.id.icon_heart_stroke);

            // The like badge only shows whether the wishlist has any items at all; it never shows
            // a count.
            if (WishListManager.getInstance().hasWishListItems()) {
                likeBadge.setVisibility(View.VISIBLE);
            } else {
                likeBadge.setVisibility(View.GONE);
            }
        }

        // The handler goes on the whole action view, so taps on either the icon or the badge reach
        // it.
        likeItem.getActionView().setOnClickListener(new CompatibilityTextClickListener(pageSource, activity));
        // Hiding the item keeps its badge state and listener, so showing it later needs no
        // rebinding.
        likeItem.setVisible(isShowLike);

        // As with the like item, a cart item that was not passed gets the cart badge layout as its
        // action view.
        if (cartItem == null) {
            cartItem = menu.findItem(org.chromium.content.R.id.position_in_year);
            MenuItemCompat.setActionView(cartItem, R.layout.badge_button_cart);
        }
        if (cartRelativeLayout == null) {
            cartRelativeLayout = (RelativeLayout) MenuItemCompat.getActionView(cartItem);
        }
        // The like and cart layouts both use the btnBadge id, so this lookup is scoped to the cart
        // layout to get the cart's own badge.
        View cartBadge = cartRelativeLayout.findViewById(R.id.btnBadge);
        if (cartIcon == null)
            cartIcon = (ImageView) cartRelativeLayout.findViewById(R.id.cartIcon);

        if (cartBadge != null) {
            // Example: a count of 3 makes the badge visible and, when it is a TextView, sets its
            // text to CartManager.formatCount(3). A count of 0 hides the badge and leaves its old
            // text in place.
            int cartCount = CartManager.getInstance().getCartCount();
            cartBadge.setVisibility(cartCount > 0 ? View.VISIBLE : View.GONE);
            if (cartCount > 0 && cartBadge instanceof TextView) {
                ((TextView) cartBadge).setText(CartManager.formatCount(cartCount));
            }
        }
        // The cart listener is built from the page source and activity, the same inputs as the
        // like item's listener.
        cartItem.getActionView().setOnClickListener(new CompatibilityClickListener(pageSource, activity));
        cartItem.setVisible(isShowCart);

        // Tinting runs last so that icons found inside the layouts above are included. A null
        // searchIcon is simply skipped.
        applySearchCartIcons(cartIcon, icon_heart_stroke, searchIcon, grey);
    }

    /**
     * Records the collection tap first, so the event is logged whether or not the user is signed
     * in. A user whose status is not VALID_USER gets the login flow with request code 872 instead.
     * A valid user opens the collection route with their user key in the arguments.
     */
    static final void onCollectionClick(String pageSource, StorefrontActivity activity, View view) {
        trackCollectionAction(pageSource);

        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction loginaction = new LoginAction(activity, 872);
            LoginManager.getInstance().launchLogin(loginaction);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("USER_KEY", UserSession.getInstance().getUserKey());
            UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/collection", bundle);
        }
    }

    /**
     * Follows the same pattern as onCollectionClick: it tracks the tap, then either launches login
     * with request code 873 or opens the cart route directly.
     */
    static final void onCartClick(String pageSource, StorefrontActivity activity, View view) {
        trackCartAction(pageSource);
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction loginaction = new LoginAction(activity, 873);
            LoginManager.getInstance().launchLogin(loginaction);
        } else {
            UrlRouter.getInstance().openUrl("https://m.shop.example/#/cart");
        }
    }

    /**
     * Each icon is handled on its own and skipped when null. The grey flag chooses between grey
     * and white drawables and the matching tag. The wishlist icon gets the same drawable in both
     * cases, so only its tag records the tint.
     */
    public static void applySearchCartIcons(ImageView cartIcon, ImageView icon_heart_stroke, ImageView searchIcon, boolean grey) {
        if (cartIcon != null) {
            if (grey) {
                cartIcon.setImageResource(R.drawable.cart_grey);
                cartIcon.setTag(StorefrontNavHelper.cartGreyTag);
            } else {
                cartIcon.setImageResource(R.drawable.cart_wht);
                cartIcon.setTag(StorefrontNavHelper.cartWhiteTag);
            }
        }

        if (icon_heart_stroke != null) {
            if (grey) {
                icon_heart_stroke.setImageResource(R.drawable.icon_collection_top);
                icon_heart_stroke.setTag(StorefrontNavHelper.wishlistGreyTag);
            } else {
                icon_heart_stroke.setImageResource(R.drawable.icon_collection_top);
                icon_heart_stroke.setTag(StorefrontNavHelper.wishlistWhiteTag);
            }
        }
        if (searchIcon != null) {
            if (grey) {
                searchIcon.setImageResource(R.drawable.search_grey);
                searchIcon.setTag(StorefrontNavHelper.searchGreyTag);
            } else {
                searchIcon.setImageResource(R.drawable.search_wht);
                searchIcon.setTag(StorefrontNavHelper.searchWhiteTag);
            }
        }
    }

    // ------------------------------------------------------------------
    // handleSearchResultFragment (BaseFragment overload)
    // ------------------------------------------------------------------

    /**
     * Handles a search result delivered to a {@link BaseFragment}.
     */
    public static boolean handleSearchResultFragment(BaseFragment fragment, int requestCode, int resultCode, Intent data, UUID sk) {
        // When the key has no registered criteria, a fresh empty one is registered and its new key
        // replaces sk for the rest of the method.
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            sk = SearchCriteriaRegistry.getInstance().register(criteria);
        }
        // The default is true here, unlike handleSearchResultActivity, so a result Intent without
        // this extra opens results on a new page.
        boolean isOpenNewPage = data.getBooleanExtra("isOpenNewPage", true);
        switch (requestCode) {
            // A brand takes priority over a merchant, and only the first entry of each list is
            // used. For example, brands [A, B] put A's landing fragment in place of this fragment,
            // and B is ignored.
            case 1001: // returned from ProductListSearchActivity
                if (resultCode == Activity.RESULT_OK) {
                    if (criteria.getBrandid() != null && criteria.getBrandid().size() > 0) {
                        BaseFragment f = BrandLandingFragment.newInstance(criteria.getBrandid().get(0).getBrandId());
                        fragment.replaceWithFragment(f);
                        return true;
                    } else if (criteria.getMerchantid() != null && criteria.getMerchantid().size() > 0) {
                        Merchant merchant = criteria.getMerchantid().get(0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + merchant.getMerchantId(), bundle);
                        return true;
                    } else {
                        // With neither a brand nor a merchant, a new search runs and its success
                        // callback opens the results. This path still reaches the return true
                        // below.
                        performSearchCompat(fragment.getStorefrontActivity(), true, sk, isOpenNewPage);
                    }
                }
                // For request code 1001, any result code, including a cancel, is reported as
                // handled.
                return true;

            // A search runs again only when at least one of category, brand, merchant or query is
            // set. Only null is tested for the lists, so an empty list counts as set. Either way
            // the request is reported as handled.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != criteria.getCategoryid() || null != criteria.getBrandid() || null != criteria.getMerchantid() || !TextUtils.isEmpty(criteria.getQueryString())) {
                        performSearchCompat(fragment.getStorefrontActivity(), false, sk, isOpenNewPage);
                        return true;
                    }
                }
                return true;
        }
        // Any other request code returns false, leaving the result to the caller.
        return false;
    }

    // ------------------------------------------------------------------
    // handleSearchResultSupportFragment (support Fragment variant)
    // ------------------------------------------------------------------

    /**
     * Handles a search result delivered to a support {@link Fragment}.
     */
    public static boolean handleSearchResultSupportFragment(Fragment fragment, int requestCode, int resultCode, Intent data, UUID sk) {
        // The same lookup-or-register step as the BaseFragment version, so sk always points at a
        // registered criteria from here on.
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            sk = SearchCriteriaRegistry.getInstance().register(criteria);
        }
        boolean isOpenNewPage = data.getBooleanExtra("isOpenNewPage", true);
        switch (requestCode) {
            case 1001: // returned from ProductListSearchActivity
                if (resultCode == Activity.RESULT_OK) {
                    // Unlike the BaseFragment version, a brand opens through the URL router rather
                    // than replacing the fragment in place.
                    if (criteria.getBrandid() != null && criteria.getBrandid().size() > 0) {
                        Brand brand = criteria.getBrandid().get(0);
                        UrlRouter.getInstance().openUrl("https://m.shop.example/#/brand/" + brand.getBrandId());
                        return true;
                    }
                    if (criteria.getMerchantid() != null && criteria.getMerchantid().size() > 0) {
                        Merchant merchant = criteria.getMerchantid().get(0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + merchant.getMerchantId(), bundle);
                        return true;
                    }
                    // The search runs against the host Activity, so results open through
                    // openSearchResultsActivity, which has no option to add a fragment in place.
                    performSearchActivity(fragment.getActivity(), true, sk, isOpenNewPage);
                }
                return true;

            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != criteria.getCategoryid() || null != criteria.getBrandid() || null != criteria.getMerchantid() || !TextUtils.isEmpty(criteria.getQueryString())) {
                        performSearchActivity(fragment.getActivity(), false, sk, isOpenNewPage);
                        return true;
                    }
                }
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // handleSearchResultActivity (StorefrontActivity variant)
    // ------------------------------------------------------------------

    /**
     * Handles a search result delivered to a {@link StorefrontActivity}.
     */
    public static boolean handleSearchResultActivity(StorefrontActivity activity, int requestCode, int resultCode, Intent data, UUID sk) {
        // The same lookup-or-register step as the fragment versions.
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            sk = SearchCriteriaRegistry.getInstance().register(criteria);
        }
        // The default is false here, so without the extra, a host that is not a container type
        // shows results in place.
        boolean isOpenNewPage = data.getBooleanExtra("isOpenNewPage", false);
        switch (requestCode) {
            case 1001: // returned from ProductListSearchActivity
                if (resultCode == Activity.RESULT_OK) {
                    // Brand, then merchant, then a general search, in the same order as the
                    // support Fragment variant.
                    if (criteria.getBrandid() != null && criteria.getBrandid().size() > 0) {
                        Brand brand = criteria.getBrandid().get(0);
                        UrlRouter.getInstance().openUrl("https://m.shop.example/#/brand/" + brand.getBrandId());
                        return true;
                    }
                    if (criteria.getMerchantid() != null && criteria.getMerchantid().size() > 0) {
                        Merchant merchant = criteria.getMerchantid().get(0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + merchant.getMerchantId(), bundle);
                        return true;
                    }
                    // A general search that opens the results through the compat path, which can
                    // add the list fragment to this activity.
                    performSearchCompat(activity, true, sk, isOpenNewPage);
                }
                return true;

            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != criteria.getCategoryid() || null != criteria.getBrandid() || null != criteria.getMerchantid() || !TextUtils.isEmpty(criteria.getQueryString())) {
                        performSearchCompat(activity, false, sk, isOpenNewPage);
                        return true;
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Requests page 1 with 30 items for the criteria under sk. On success it logs the elapsed time
     * and opens the results. Only the key is passed on, not the fetched styles.
     */
    private static void performSearchActivity(final Activity activity, boolean isNewSearch, UUID sk, boolean isOpenNewPage) {
        // A new, empty map is created on each call, so its contents only come from the callback
        // below.
        final ConcurrentHashMap<SearchCriteria.ZoneType, List<Style>> zoneData = new ConcurrentHashMap<>();
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            sk = SearchCriteriaRegistry.getInstance().register(criteria);
        }

        // The start time is taken before the request is enqueued, so the logged duration covers
        // the whole round trip.
        final long start = System.currentTimeMillis();
        // The anonymous callback can only capture effectively final locals, and sk may have been
        // reassigned above.
        final UUID finalSk = sk;
        SearchRequests.buildSearchRequest(criteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(activity) {

            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> response) {
                // Only the first page of styles from the response is read.
                List<Style> styleList = response.body().getPageData();
                // fill whichever zone is still missing with the same page data
                if (!zoneData.containsKey(SearchCriteria.ZoneType.BLACK)) {
                    // On the fresh, empty map this stores the page under RED. The next check then
                    // finds RED and skips BLACK, so only RED is filled.
                    zoneData.put(SearchCriteria.ZoneType.RED, styleList);
                }
                if (!zoneData.containsKey(SearchCriteria.ZoneType.RED)) {
                    zoneData.put(SearchCriteria.ZoneType.BLACK, styleList);
                }

                AppLogger.info("searchTest", "search finished ==" + (System.currentTimeMillis() - start));
                openSearchResultsActivity(activity, finalSk, isOpenNewPage);
            }
        });
    }

    /**
     * Makes the same request, with the same callback steps, as performSearchActivity, but finishes
     * in openSearchResultsCompat.
     */
    private static void performSearchCompat(final StorefrontActivity activity, boolean isNewSearch, UUID sk, boolean isOpenNewPage) {
        final ConcurrentHashMap<SearchCriteria.ZoneType, List<Style>> zoneData = new ConcurrentHashMap<>();
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            sk = SearchCriteriaRegistry.getInstance().register(criteria);
        }

        final long start = System.currentTimeMillis();
        final UUID finalSk = sk;
        // The callback is tied to the StorefrontActivity so that the compat result opener receives
        // that activity.
        SearchRequests.buildSearchRequest(criteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(activity) {

            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> response) {
                List<Style> styleList = response.body().getPageData();
                // fill whichever zone is still missing with the same page data
                if (!zoneData.containsKey(SearchCriteria.ZoneType.BLACK)) {
                    zoneData.put(SearchCriteria.ZoneType.RED, styleList);
                }
                if (!zoneData.containsKey(SearchCriteria.ZoneType.RED)) {
                    zoneData.put(SearchCriteria.ZoneType.BLACK, styleList);
                }

                AppLogger.info("searchTest", "search finished ==" + (System.currentTimeMillis() - start));
                openSearchResultsCompat(activity, finalSk, isOpenNewPage);
            }
        });
    }

    /**
     * Marks the criteria as a plain search and empties the cached styles for its zone before any
     * product list is opened.
     */
    private static void openSearchResultsActivity(final Activity activity, UUID sk, boolean isOpenNewPage) {
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            SearchCriteriaRegistry.getInstance().register(criteria);
        }
        // The search type is set on the shared criteria object, so every later reader of this key
        // sees SEARCH.
        criteria.setSearchType(SearchCriteria.SearchType.SEARCH);

        // resetting some zone cache
        ZoneStyleCache.forZone(criteria.getZoneType()).setStyles(null);

        // Container-type hosts get a BaseContainerActivity that hosts
        // ContainerProductListFragment, with the criteria key as an extra. Any other host
        // navigates only when isOpenNewPage is true; when it is false, this variant opens nothing.
        if (activity instanceof BaseNavViewContainer || activity instanceof HomePageActivity
                || activity instanceof StorefrontMainActivity) {
            Intent intent = new Intent(activity, BaseContainerActivity.class);
            // The fragment to host is passed by class name. The two boolean flags are false and
            // the from-search flag is true.
            intent.putExtra("__fragment_class_key", ContainerProductListFragment.class.getName());
            intent.putExtra(ContainerProductListFragment.JUST_FOR_PLP_KEY, false);
            intent.putExtra("EXTRA_FROM_SEARCH_PAGE", true);
            intent.putExtra(ContainerProductListFragment.FROM_NAVIGATOR_KEY, false);
            intent.putExtra("SEARCH_CRITERIA_KEY", sk);
            activity.startActivity(intent);
        } else {
            // The same settings are packed into a Bundle for the router, with EXTRA_CATEGORY put
            // in explicitly as null.
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_CATEGORY", null);
            bundle.putBoolean("EXTRA_FROM_SEARCH_PAGE", true);
            bundle.putSerializable("SEARCH_CRITERIA_KEY", sk);
            bundle.putBoolean(ContainerProductListFragment.JUST_FOR_PLP_KEY, false);
            bundle.putBoolean(ContainerProductListFragment.FROM_NAVIGATOR_KEY, false);
            if (isOpenNewPage) {
                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/l", bundle);
            }
        }
    }

    /**
     * Mirrors openSearchResultsActivity, but a host that is not a container can also show the
     * results in place.
     */
    private static void openSearchResultsCompat(final StorefrontActivity activity, UUID sk, boolean isOpenNewPage) {
        SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(sk);
        if (criteria == null) {
            criteria = new SearchCriteria();
            SearchCriteriaRegistry.getInstance().register(criteria);
        }
        // As in the Activity variant, the search type is written on the shared criteria and the
        // zone's cached styles are cleared before navigating.
        criteria.setSearchType(SearchCriteria.SearchType.SEARCH);

        // resetting some zone cache
        ZoneStyleCache.forZone(criteria.getZoneType()).setStyles(null);

        // The type checks are made against the StorefrontActivity, so a container host always gets
        // a new BaseContainerActivity, whatever isOpenNewPage says.
        if (activity instanceof BaseNavViewContainer || activity instanceof HomePageActivity
                || activity instanceof StorefrontMainActivity) {
            Intent intent = new Intent(activity, BaseContainerActivity.class);
            intent.putExtra("__fragment_class_key", ContainerProductListFragment.class.getName());
            intent.putExtra(ContainerProductListFragment.JUST_FOR_PLP_KEY, false);
            intent.putExtra("EXTRA_FROM_SEARCH_PAGE", true);
            intent.putExtra(ContainerProductListFragment.FROM_NAVIGATOR_KEY, false);
            intent.putExtra("SEARCH_CRITERIA_KEY", sk);
            activity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_CATEGORY", null);
            bundle.putBoolean("EXTRA_FROM_SEARCH_PAGE", true);
            bundle.putSerializable("SEARCH_CRITERIA_KEY", sk);
            bundle.putBoolean(ContainerProductListFragment.JUST_FOR_PLP_KEY, false);
            bundle.putBoolean(ContainerProductListFragment.FROM_NAVIGATOR_KEY, false);
            // When isOpenNewPage is true, the product list opens as a new routed page.
            if (isOpenNewPage) {
                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/l", bundle);
            } else {
                // Otherwise the list fragment, with the same arguments, is added to the current
                // StorefrontActivity.
                BaseFragment containerProductListFragment = new ContainerProductListFragment();
                containerProductListFragment.setArguments(bundle);
                activity.addFragment(containerProductListFragment);
            }
        }
    }

    // ------------------------------------------------------------------
    // analytics tracking
    // ------------------------------------------------------------------

    public static void trackCartAction(String pageSource) {
        // Builds an Action track for a tap going from the cart button to the cart view. A null or
        // empty pageSource is replaced with a random UUID, so every event has a view key. For
        // example, null gives a new UUID string on each call, while "Home" is kept as is.
        Track track = new Track(AnalyticsApi.Type.Action);
        String viewKey = (pageSource == null || pageSource.isEmpty()) ? StringUtils2.randomUuid() : pageSource;
        track.setViewKey(viewKey)
                .setActionTrigger(String.valueOf((ActionTrigger.Tap)))
                .setSourceType("Button")
                .setSourceRef("Cart")
                .setTargetType("View")
                .setTargetRef("Cart");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Follows the same pattern as trackCartAction, recording a customer-support button tap that
     * targets the customer chat view.
     */
    public static void trackCustomerSupportAction(String pageSource) {
        Track track = new Track(AnalyticsApi.Type.Action);
        String viewKey = (pageSource == null || pageSource.isEmpty()) ? StringUtils2.randomUuid() : pageSource;
        track.setViewKey(viewKey)
                .setActionTrigger(String.valueOf((ActionTrigger.Tap)))
                .setSourceType("Button")
                .setSourceRef("CustomerSupport")
                .setTargetType("View")
                .setTargetRef("Chat-Customer");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Follows the same pattern as trackCartAction, recording a collection button tap that targets
     * the collection view.
     */
    public static void trackCollectionAction(String pageSource) {
        Track track = new Track(AnalyticsApi.Type.Action);
        String viewKey = (pageSource == null || pageSource.isEmpty()) ? StringUtils2.randomUuid() : pageSource;
        track.setViewKey(viewKey)
                .setActionTrigger(String.valueOf((ActionTrigger.Tap)))
                .setSourceType("Button")
                .setSourceRef("Collection")
                .setTargetType("View")
                .setTargetRef("MyCollection");
        AnalyticsManager.getInstance().record(track);
    }

    // ------------------------------------------------------------------
    // bindFragmentActions / simple / search
    // ------------------------------------------------------------------

    public static void bindFragmentActions(@NonNull final BaseFragment fragment, View icon_heart_stroke, View searchIcon, View contactIcon, View cartIcon, String pageSource, View filterButton) {
        // Delegates with no search term, so the search listener gets null.
        bindFragmentActionsWithName(fragment, icon_heart_stroke, searchIcon, contactIcon, cartIcon, pageSource, filterButton, null);
    }

    /**
     * Returns at once when the fragment has no activity, leaving every view unbound. Badges show
     * the wishlist and cart state at the time of the call, and this method does not refresh them
     * on later changes.
     */
    public static void bindFragmentActionsWithName(@NonNull final BaseFragment fragment, View icon_heart_stroke, View searchIcon, View contactIcon, View cartIcon, String pageSource, View filterButton, String searchTerm) {
        if (fragment.getActivity() == null) return;
        if (icon_heart_stroke != null) {
            // The badge is looked up inside the passed view, so that view must be a container
            // holding a btnBadge child.
            View likeBadge = icon_heart_stroke.findViewById(R.id.btnBadge);
            if (likeBadge != null) {
                likeBadge.setVisibility(WishListManager.getInstance().hasWishListItems() ? View.VISIBLE : View.GONE);
            }

            // The listener captures the fragment, so the collection flow can start from the
            // fragment's context.
            icon_heart_stroke.setOnClickListener(new FragmentTextClickListener(pageSource, fragment));

        }

        // Only the cart badge is updated here. The cart click listener is set further down, after
        // search and contact are bound.
        if (cartIcon != null) {
            View cartBadge = cartIcon.findViewById(R.id.btnBadge);
            if (cartBadge != null) {
                int cartCount = CartManager.getInstance().getCartCount();
                cartBadge.setVisibility(cartCount > 0 ? View.VISIBLE : View.GONE);
                if (cartCount > 0 && cartBadge instanceof TextView) {
                    ((TextView) cartBadge).setText(CartManager.formatCount(cartCount));
                }
            }
        }

        if (searchIcon != null) {
            // The search term goes into the listener together with the fragment.
            searchIcon.setOnClickListener(new FragmentClickListener(fragment, searchTerm));
        }
        if (contactIcon != null) {
            // Wraps the fragment listener so the customer-support tap is tracked before it runs.
            final View.OnClickListener contactListener = new FragmentOnlyClickListener(fragment);
            contactIcon.setOnClickListener(v -> {
                StorefrontNavHelper.trackCustomerSupportAction(pageSource);
                contactListener.onClick(v);
            });
        }
        if (cartIcon != null) {
            // Cart taps use a listener built only from the page source, without the fragment.
            cartIcon.setOnClickListener(new TextOnlyClickListener(pageSource));
        }

        if (filterButton != null) {
            filterButton.setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {

                    // Users without a valid session get the login flow with request code 873, the
                    // same code the cart click uses.
                    if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                        LoginAction loginAction = new LoginAction(fragment.getContext(), 873);
                        LoginManager.getInstance().launchLogin(loginAction);
                    } else {
                        // Only StorefrontActivity hosts can start a post; for any other host the
                        // tap does nothing once the user is signed in.
                        if (fragment.getActivity() instanceof StorefrontActivity) {
                            // The stored status is read with a default of 0 and cast to Integer. A
                            // value of 0 lets a new post start, and any other value shows the
                            // failure alert.
                            int status = (Integer) SharePrefs.INSTANCE.get(MyApplication.appContext, "POST_STATUS_KEY", 0);
                            // only one post may be in progress at a time
                            if (status == 0) {
                                CollageLauncher.trackEditorAlbumTap(pageSource);
                                // The editor tap is tracked before post selection starts with
                                // request code 602, and this fragment is passed along.
                                CollageLauncher.startPostSelection(fragment.getStorefrontActivity(), null, null, 602, false, fragment, null);
                            } else {
                                StatusAlertUtil.showStatusAlertWithCallback(fragment.getStorefrontActivity(), StatusAlertUtil.AlertType.StatusAlertType_ERROR, StringUtils2.getLocalizedString("MSG_FAIL_POST_ANOTHER"), null);

                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Tracks the cart tap and opens the cart without any login check, unlike onCartClick.
     */
    static final void onCartClickSimple(String pageSource, View view) {
        trackCartAction(pageSource);
        UrlRouter.getInstance().openUrl("https://m.shop.example/#/cart");
    }

    /**
     * The fragment version of onCollectionClick. It uses the fragment's context for login, with
     * the same request code 872.
     */
    static final void onCollectionClickFragment(String pageSource, @NonNull BaseFragment fragment, View view) {
        trackCollectionAction(pageSource);

        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction loginaction = new LoginAction(fragment.getContext(), 872);
            LoginManager.getInstance().launchLogin(loginaction);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("USER_KEY", UserSession.getInstance().getUserKey());
            UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/collection", bundle);
        }
    }

    /**
     * The search screen opens only inside the blur callback, after BackgroundBlurrer has run it. A
     * non-empty prefill query goes into SEARCH_QUERY_STRING. The result comes back to the fragment
     * as request code 1001, which the handleSearchResult methods recognise.
     */
    static final void onSearchClickFragment(@NonNull BaseFragment fragment, String prefillQuery, View view) {
        BackgroundBlurrer.getInstance().startBlur(fragment.getStorefrontActivity(), () -> {

            // transitionType is a static shared field, so this write is seen by every later
            // reader, not just this screen.
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            Intent searchIntent = new Intent(fragment.getContext(), ProductListSearchActivity.class);
            if (!TextUtils.isEmpty(prefillQuery)){
                searchIntent.putExtra("SEARCH_QUERY_STRING", prefillQuery);
            }
            // Opens without the system activity animation.
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            fragment.startActivityForResult(searchIntent, 1001);
        });
    }

    /**
     * Login checking happens inside openContactUs, so this handler adds nothing else.
     */
    static final void onContactUsFragmentClick(@NonNull BaseFragment fragment, View view) {
        StorefrontNavHelper.openContactUs(fragment.getStorefrontActivity());
    }

    /**
     * Same as bindFragmentActions with no wishlist view, so no like badge or collection listener
     * is bound.
     */
    public static void bindFragmentActionsSimple(@NonNull BaseFragment fragment, View searchIcon, View contactIcon, View cartIcon, String pageSource, View filterButton) {
        bindFragmentActions(fragment, null, searchIcon, contactIcon, cartIcon, pageSource, filterButton);
    }

    /**
     * Does nothing when searchIcon is null. The listener carries the prefill query and both flags
     * through to openProductSearch.
     */
    public static void bindSearchClick(BaseFragment fragment, View searchIcon, String prefillQuery, boolean useAlternateCraft, boolean sendBroadcast) {
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new FragmentFlagClickListener(fragment, sendBroadcast, prefillQuery, useAlternateCraft));
        }
    }

    /**
     * useAlternateCraft is sent to the search screen as isOpenNewPage, the same extra the result
     * handlers read from the returned Intent.
     */
    static final void openProductSearch(BaseFragment fragment, boolean sendBroadcast, String prefillQuery, final boolean useAlternateCraft, View view) {
        BackgroundBlurrer.getInstance().startBlur(fragment.getStorefrontActivity(), () -> {
            // When sendBroadcast is true, the stored search cache is cleared before the search
            // screen opens.
            if (sendBroadcast) {
                SharedPrefUtils.clearSearchCache(fragment.getContext());
            }

            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            Intent searchIntent = new Intent(fragment.getContext(), ProductListSearchActivity.class);
            if (!TextUtils.isEmpty(prefillQuery)){
                searchIntent.putExtra("SEARCH_QUERY_STRING", prefillQuery);
            }
            searchIntent.putExtra("isOpenNewPage", useAlternateCraft);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            fragment.startActivityForResult(searchIntent, 1001);
        });
    }

    /**
     * Does nothing when searchIcon is null. The listener carries the activity, the prefill query
     * and the flag.
     */
    public static void bindActivitySearchClick(Activity activity, View searchIcon, String prefillQuery, boolean useAlternateCraft) {
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new ActivityClickListener(activity, prefillQuery, useAlternateCraft));
        }
    }

    /**
     * The Activity version of openProductSearch without cache clearing. The result arrives in the
     * activity's onActivityResult with request code 1001.
     */
    static final void onActivitySearchClick(Activity activity, String prefillQuery, final boolean useAlternateCraft, View v) {
        BackgroundBlurrer.getInstance().startBlur(activity, () -> {
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            Intent searchIntent = new Intent(activity, ProductListSearchActivity.class);
            if (!TextUtils.isEmpty(prefillQuery)){
                searchIntent.putExtra("SEARCH_QUERY_STRING", prefillQuery);
            }
            searchIntent.putExtra("isOpenNewPage", useAlternateCraft);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivityForResult(searchIntent, 1001);
        });
    }

    /**
     * A null activity is ignored. Users without a valid session get login with request code 878;
     * everyone else goes straight to ContactUsActivity.
     */
    public static void openContactUs(StorefrontActivity activity) {
        if (activity != null) {
            if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                LoginAction loginaction = new LoginAction(activity, 878);
                LoginManager.getInstance().launchLogin(loginaction);
            } else {
                Intent intent = new Intent(activity, ContactUsActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    // ------------------------------------------------------------------
    // clearClickListeners overloads
    // ------------------------------------------------------------------

    public static void clearClickListeners(View view, View shoppingCartIcon, View searchIcon, View contactIcon, View filterButton) {
        // Removes listeners from each non-null view, so those views stop holding the fragment or
        // activity their listeners captured.
        if (shoppingCartIcon != null) {
            shoppingCartIcon.setOnClickListener(null);
        }
        if (searchIcon != null) {
            searchIcon.setOnClickListener(null);
        }

        if (contactIcon != null) {
            contactIcon.setOnClickListener(null);
        }

        if (filterButton != null) {
            filterButton.setOnClickListener(null);
        }
    }

    public static void clearClickListenersFour(View shoppingCartIcon, View searchIcon, View contactIcon, View filterButton) {
        // Passes null for the first view argument and forwards the four views unchanged.
        clearClickListeners(null, shoppingCartIcon, searchIcon, contactIcon, filterButton);
    }

    // ------------------------------------------------------------------
    // openCustomerChat
    // ------------------------------------------------------------------

    public static void openCustomerChat(StorefrontActivity activity, int merchantId) {
        // A null activity is ignored. A signed-out user gets login with request code 879, with the
        // merchant id carried in the login bundle under LOGIN_EXTRA_DATA.
        if (activity != null) {
            if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                LoginAction loginaction = new LoginAction(activity, 879, true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN_EXTRA_DATA", merchantId);
                loginaction.setBundle(bundle);
                LoginManager.getInstance().launchLogin(loginaction);
            } else {
                startCustomerChat(activity, merchantId);
            }
        }
    }

    /**
     * Asks the IM socket to start a general-queue customer-service conversation between the
     * current user and the given merchant. The chat screen opens only if the reply carries a
     * conversation id.
     */
    private static void startCustomerChat(StorefrontActivity activity, int merchantId) {
        List<UserRole> userList = new ArrayList<>();
        userList.add(new UserRole(UserSession.getInstance().getUserKey(), null));

        ConvStartToCSMessage im = new ConvStartToCSMessage(userList, QueueStatistics.QueueType.General, null, merchantId);

        // The reply is moved onto the UI thread before the activity starts. When the reply has a
        // null id, nothing opens and the user stays on the current screen.
        ImSocketManager.getInstance().sendWithFallback(im, activity, msg -> {

            String cid = msg.getData();
            if (cid != null) {
                activity.runOnUiThread(() -> {

                    Intent intent = new Intent(activity, UserChatActivity.class);

                    // The conversation is built from the returned id alone and handed to the chat
                    // screen as ConversationObject.
                    Conv conv = new Conv(cid);
                    intent.putExtra("ConversationObject", conv);

                    activity.startActivity(intent);
                });
            }
        });
    }
}
