/*
 * Shows a wish list and lets its owner remove items. With no user key, it shows the wish list
 * stored by WishListManager; otherwise it shows the list of the user named by USER_KEY.
 * onViewCreated starts loadWishList. Its callback creates the adapter and calls loadStyleDetails,
 * which searches the items' styles and orders the rows as available items, a separator, then
 * unavailable items. The items list is shared state: loadStyleDetails rebuilds it, removeCartItem
 * shrinks it, and both push it to the adapter. The scroll position is saved on pause and reapplied
 * shortly after resume.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.wishlist.WishListRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.request.CartItemRemoveRequest;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class WishlistFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.flEmpty)
    ViewGroup flEmpty;

    @BindView(R.id.viewLoadingPlaceholder)
    ViewLoadingPlaceHolder viewLoadingPlaceholder;

    /**
     * Set in onCreateView and used as the context for the layout manager, the adapters and the
     * wish list callbacks.
     */
    private StorefrontActivity activity;
    /**
     * Key of the user whose list is shown. Null or empty means the stored wish list is loaded
     * instead. A match with the session user's key marks the viewer as the list's owner.
     */
    private String userKey;
    /**
     * Taken from the registry when the arguments carry an id; otherwise a new one is registered in
     * onCreateView. loadStyleDetails overwrites its style codes and merchants before each search.
     */
    private SearchCriteria searchCriteria;
    private UUID searchCriteriaId;

    private WishListRVAdapter adapter;
    /**
     * Rows handed to the adapter. loadStyleDetails replaces this with a fresh list, and
     * removeCartItem removes from it. It is null until the first load.
     */
    private List<CartRow> items;
    /**
     * Layout manager state captured in onPause, or read back from the saved bundle when the
     * fragment is recreated.
     */
    private Parcelable scrollState;

    public WishlistFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 9999 shows the post-success alert; every other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999) {
                StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("MSG_SUC_POST"), null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_wishlist, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        activity = getCompatActivity();
        if (getArguments() != null) {
            // A missing key yields the empty string, which loadWishList treats the same as having
            // no user.
            userKey = getArguments().getString("USER_KEY", "");
            if(getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
                searchCriteriaId = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
                // If the registry has no entry for this id, searchCriteria stays null and the
                // block below registers a new one.
                searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
            }
        }

        WishListManager.getInstance().setRedDotEnabled(false);

        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        // Must run after binding and after userKey is read, because it uses both mRecyclerView and
        // the owner check.
        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The wish list loads only once the view exists, because its callbacks update the bound
        // views.
        loadWishList();
        NoOpStub.log("WishlistFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The view is recorded each time the fragment becomes visible to the user, not when it
            // is created.
            recordView2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreScrollState();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollState();
    }

    private void restoreScrollState() {
        // Restore the saved scroll position after a short delay
        Handler handler = new Handler();
        // The posted task runs on the looper of the calling thread. It does nothing if no state
        // was saved, or if the view or layout manager was torn down during the wait.
        handler.postDelayed(() -> {
            if (scrollState != null && mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                mRecyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollState() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            // Captured on every pause, so both the next resume and onSaveInstanceState get the
            // latest position.
            scrollState = mRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Brings back the position saved under SCROLL_STATE after recreation; onResume then
            // applies it.
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written before a position has been captured, so a restored bundle then yields
        // null and no restore happens.
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }

    private void setupRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && userKey != null && userKey.equals(UserSession.getInstance().getUserKey())) {
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    }
                });
            }
        }
    }

    @Override
    public void onViewKeySet(String newKey) {
        // The adapter exists only after a wish list has loaded; before that, there is nothing to
        // update.
        if (adapter != null) {
            adapter.setViewKey(getViewKey2());
        }
    }

    private void loadWishList() {
        // With no user key, the wish list key stored by WishListManager is used. If that key is
        // empty, the empty state is shown and no request is made.
        if (userKey == null || userKey.isEmpty()) {
            String wlKey = WishListManager.getInstance().getStoredWishListKey();
            if (!wlKey.isEmpty()) {
                setViewVisible(viewLoadingPlaceholder, true);
                ServiceProvider.getInstance().getWishListApi().getWishList(wlKey).enqueue(new ApiCallback<WishList>(activity, true, true) {
                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        // The placeholder is also hidden on failure, after the base callback's
                        // handling.
                        setViewVisible(viewLoadingPlaceholder, false);
                    }

                    @Override
                    public void onSuccess(Response<WishList> response) {
                        setViewVisible(viewLoadingPlaceholder, false);
                        WishList wishList = response.body();
                        // The adapter receives the current items reference, which loadStyleDetails
                        // replaces right after this. The real rows reach the adapter through
                        // updateItems when the style search returns.
                        adapter = new WishListRVAdapter(activity, WishlistFragment.this, items, true);
                        loadStyleDetails(wishList);
                        if (mRecyclerView != null) {
                            mRecyclerView.setAdapter(adapter);
                        }
                        // The empty state here follows the response's raw cart items, not the rows
                        // that are built later.
                        updateEmptyState(wishList.getCartItems().isEmpty());
                    }
                });
            } else {
                updateEmptyState(true);
            }
        } else {
            // A user key was given, so that user's wish list is fetched and passed to
            // showWishList.
            setViewVisible(viewLoadingPlaceholder, true);
            ServiceProvider.getInstance().getWishListApi().getUserWishList(userKey).enqueue(new ApiCallback<WishList>(activity) {
                @Override
                public void onThrowable(@NonNull Throwable t) {
                    super.onThrowable(t);
                    setViewVisible(viewLoadingPlaceholder, false);
                }

                @Override
                public void onSuccess(Response<WishList> response) {
                    setViewVisible(viewLoadingPlaceholder, false);
                    showWishList(response.body());
                }
            });
        }
    }

    private void showWishList(WishList wishList) {
        if (wishList != null) {
            // The last argument is true only when the session user's key equals userKey, meaning
            // the viewer owns the list.
            adapter = new WishListRVAdapter(activity, this, items, UserSession.getInstance().getUserKey().equals(userKey));
            adapter.setViewKey(getViewKey2());
            loadStyleDetails(wishList);
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(adapter);
            }
        }
        // A null list and a list with no cart items both show the empty state.
        updateEmptyState(wishList == null || wishList.getCartItems().isEmpty());
    }

    public void confirmRemoveItem(Integer cartItemId) {
        // Removal waits for the dialog. Its listener receives this fragment and the item id.
        ErrorDialogUtils.showMessageDialog(getCompatActivity(), StringUtils2.getLocalizedString("LB_CA_COLLECTION_CONF_REMOVE_PRODUCT"), new WishlistDialogClickListener(this, cartItemId));
    }

    final void onRemoveConfirmed(Integer cartItemId, DialogInterface dialog, int which) {
        // The confirmation action is recorded before the request is sent, so it is tracked whether
        // or not the removal succeeds.
        dialog.dismiss();
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(this.getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Delete")
                .setTargetType("Message")
                .setTargetRef("Confirmation"));

        removeCartItem(cartItemId);
    }

    private void removeCartItem(final Integer cartItemId) {
        // The request carries the language code, the cart's user id, the wish list key held by
        // WishListManager, and the item to remove.
        CartItemRemoveRequest request = new CartItemRemoveRequest(
                LocaleManager.getInstance().getLanguageCode(),
                CartManager.getInstance().getUserId(),
                WishListManager.getInstance().getWishListKey(),
                cartItemId);

        ServiceProvider.enqueue(ServiceProvider.getInstance().getWishListApi().removeWishListItem(request), new ApiCallback<WishList>(getCompatActivity()) {
            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
            }

            @Override
            public void onSuccess(Response<WishList> response) {
                WishList wishList = response.body();
                if (wishList != null) {
                    StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK,
                            StringUtils2.getLocalizedString("LB_CA_DEL_CART_ITEM_SUCCESS"), null);
                    // Only the first row whose cart item id matches is removed. Breaking right
                    // after remove matters: continuing a for-each loop over a list that was just
                    // changed would throw ConcurrentModificationException.
                    for (CartRow cartRow : items) {
                        if (cartRow.getCartItem() != null && cartItemId.equals(cartRow.getCartItem().getCartItemId())) {
                            items.remove(cartRow);
                            adapter.updateItems(items);
                            break;
                        }
                    }

                    // The returned list becomes the manager's copy, and the options menu is
                    // invalidated so that it is recreated.
                    WishListManager.getInstance().setWishList(wishList);
                    getCompatActivity().invalidateOptionsMenu();
                } else {
                    // A response without a body counts as a failure: an error alert is shown and
                    // the rows stay unchanged.
                    StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                            StringUtils2.getLocalizedString("LB_CA_CART_ITEM_FAILED"), null);
                }
                // The empty state follows the server's list. It is shown when the body is missing
                // or has no cart items.
                updateEmptyState(wishList == null || wishList.getCartItems().isEmpty());
            }
        });
    }

    private void loadStyleDetails(WishList wishList) {
        List<CartRow> unavailableItems = new ArrayList<>();
        // items is replaced synchronously, before the search is sent; the search callback then
        // fills this new list.
        items = new ArrayList<>();
        List<CartItem> cartItems = wishList.getCartItems();
        List<String> styleCodes = new ArrayList<>();
        List<String> merchantIds = new ArrayList<>();
        List<Merchant> merchants = new ArrayList<>();
        // Style codes are collected once per item, duplicates included. Merchants are added once
        // per distinct id, compared by string form, and an item without a merchant id adds none.
        // For example, items (A,5), (B,5) and (C,null) give codes [A,B,C] and merchants [5].
        for (CartItem i : cartItems) {
            styleCodes.add(i.getStyleCode());
            if (i.getMerchantId() != null && !merchantIds.contains(i.getMerchantId().toString())) {
                merchantIds.add(i.getMerchantId().toString());
                merchants.add(new Merchant(i.getMerchantId()));
            }
        }

        searchCriteria.setStyleCodes(styleCodes);
        searchCriteria.setMerchantid(merchants);

        // Requests page 1 with up to 300 results, using the criteria updated just above.
        SearchRequests.buildSearchRequest(searchCriteria, 1, 300).enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<SearchResponse> response) {
                List<Style> styles = response.body().getPageData();

                // true while the item has not been placed in any list
                boolean hasInactive;
                // Each item is matched against the returned styles. The first style with the same
                // code (ignoring case) and the same merchant id decides the outcome: after the
                // style's active and stock flags are refreshed, an inactive or out-of-stock style
                // sends the item to the unavailable rows with both flags copied; any other style
                // sends it to the available rows.
                for (CartItem ci : wishList.getCartItems()) {
                    hasInactive = true;
                    for (Style s : styles) {
                        if (ci.getStyleCode().equalsIgnoreCase(s.getStyleCode())
                                && ci.getMerchantId() != null && ci.getMerchantId().intValue() == s.getMerchantId().intValue()) {
                            ci.setStyle(s);

                            StyleAvailability.updateStyleActive(s);
                            StyleAvailability.updateOutOfStock(s);
                            if (!s.isActive() || s.isOutOfStock()) {
                                ci.setOutOfStock(s.isOutOfStock());
                                ci.setInactive(!s.isActive());
                                unavailableItems.add(new CartRow(ci));
                                hasInactive = false;
                                break;
                            }
                            items.add(new CartRow(ci));
                            hasInactive = false;
                            break;
                        } else {
                            // A non-matching style is skipped only for an ACTIVE item. Any other
                            // item is filed at the first non-matching style, marked inactive and
                            // not out of stock.
                            if (ci.getStatus() == Sku.SKU_STATUS.ACTIVE) {
                                continue;
                            }
                            ci.setOutOfStock(false);
                            ci.setInactive(true);
                            unavailableItems.add(new CartRow(ci));
                            hasInactive = false;
                            break;
                        }
                    }
                    // For example, an ACTIVE item whose code does not appear in the search results
                    // leaves the loop with the flag still true. It is marked inactive and filed as
                    // unavailable.
                    if (hasInactive) {
                        ci.setOutOfStock(false);
                        ci.setInactive(true);
                        unavailableItems.add(new CartRow(ci));
                    }
                }

                // Available rows come first, then one separator, then the unavailable rows. For
                // example, 3 available and 2 unavailable items give 6 rows with the separator at
                // index 3. When nothing is unavailable, no separator is added.
                if (!unavailableItems.isEmpty()) {
                    CartRow cartRowSeparator = new CartRow(CartRow.CartRowType.SEPERATOR);
                    items.add(cartRowSeparator);
                    items.addAll(unavailableItems);
                }

                // Both load paths assign the adapter before starting this search, so the new rows
                // reach it here.
                if(adapter != null){
                    adapter.updateItems(items);
                }
            }
        });
    }

    private void updateEmptyState(boolean isEmpty) {
        // Does nothing once the view bindings have been cleared.
        if (flEmpty != null) {
            flEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (!isEmpty) {
                // For a non-empty list, the loading placeholder is hidden here only when the
                // viewer owns the list; otherwise the method returns and leaves it as the load
                // callbacks set it.
                if (userKey == null || !userKey.equals(UserSession.getInstance().getUserKey())) {
                    return;
                }
                setViewVisible(viewLoadingPlaceholder, false);
            }
        }
    }

    @Override
    public Track getTrack() {
        // The local userKey shadows the field, so the view parameters name the signed-in user, not
        // the owner of the list being shown. With no session user, both the name and the key are
        // empty.
        User user = UserSession.getInstance().getUser();
        String userName = "";
        String userKey = "";
        if (user != null) {
            userName = user.getUserName();
            userKey = user.getUserKey();
        }
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("User : " + userName)
                .setViewParameters(userKey)
                .setViewLocation("Collection")
                .setViewRef("")
                .setViewType("Product");
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // The adapter is detached from the list before the base class tears down the view.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }
}
