/*
 * Shows the user's wish list as a checkable list for picking items in the photo-post selection
 * flow. On view creation it sets up an empty list and adapter, then asks WishListManager for the
 * wish list. A non-empty result starts a style search, and its results turn each active wish-list
 * item into a row; a row starts checked when its SKU code matches one of CollageSelection's
 * originals. Toggling a row reports its SKU to the host activity through
 * OnWishListInteractionListener, and the host can uncheck a row again through deselectSku. Scroll
 * position is carried across pause, resume and saved instance state.
 */
package com.mm.main.app.fragment.outfit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.outfit.PostSelectionPhotoActivity;
import com.mm.main.app.adapter.strorefront.wishlist.WishListSelectionRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class WishListPostSelectionFragment
        extends BaseFragment {

    @BindView(R.id.rvWishList)
    RecyclerView rvWishList;
    @BindView(R.id.llPlaceHolder)
    LinearLayout llPlaceHolder;

    private WishListSelectionRVAdapter adapter;
    /**
     * Rows shown in the list. The same list object is handed to the adapter when it is created and
     * again through setItems once a search response is processed.
     */
    private List<CartRow> items;
    /**
     * Set in onAttach from the host context and set back to null in onDetach.
     */
    private OnWishListInteractionListener listener;
    /**
     * Layout manager state captured in onPause and applied in onResume, and also written to and
     * read from saved instance state under "SCROLL_STATE".
     */
    private Parcelable scrollState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wish_list_post_selection, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        // setupList has to run before loadWishList, because populateItems clears and fills the
        // items list that setupList creates.
        setupList();
        loadWishList();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view is recorded only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            recordView2();
        }
    }

    private void setupList() {
        items = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getCompatActivity());
        rvWishList.setLayoutManager(mLayoutManager);
        adapter = new WishListSelectionRVAdapter(getCompatActivity(), items);
        rvWishList.setAdapter(adapter);
        adapter.setSelectionListener(new WishListSelectionRVAdapter.SelectionListener() {
            @Override
            public void onItemSelected(int position, CartRow item) {
                // ignore new selections once the activity's selection limit is reached
                if (!item.isChecked() && getCompatActivity() instanceof PostSelectionPhotoActivity &&
                        ((PostSelectionPhotoActivity) getCompatActivity()).getSelectedCount() >= PostSelectionPhotoActivity.maxPhotoCount) {
                    return;
                }
                // The stored row at that position is toggled, so a checked row can always be
                // unchecked even when the limit is reached. The listener gets the SKU after every
                // toggle, whether the row was checked or unchecked.
                items.get(position).setChecked(!item.isChecked());
                listener.onWishListSkuCleared(item.getSku());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadWishList() {
        // The placeholder appears only for a non-null wish list with no cart items. A null wish
        // list takes the else branch, and populateItems then just empties the list and returns.
        WishListManager.getInstance().getWishList(null, wishList -> {
            if (wishList != null && wishList.getCartItems().isEmpty()) {
                llPlaceHolder.setVisibility(View.VISIBLE);
                rvWishList.setVisibility(View.GONE);
            } else {
                llPlaceHolder.setVisibility(View.GONE);
                rvWishList.setVisibility(View.VISIBLE);
                populateItems(wishList);
            }
        });
    }

    private void populateItems(WishList wishList) {
        // The list is cleared and redrawn first, so old rows disappear while the search request is
        // still pending.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (wishList == null) {
            return;
        }

        List<CartItem> cartItems = wishList.getCartItems();
        List<String> styleCodes = new ArrayList<>();
        List<Merchant> merchants = new ArrayList<>();
        // One style code is added per cart item, duplicates included. A Merchant is added only for
        // cart items that have a merchant id, so merchants can be shorter than styleCodes.
        for (CartItem cartItem : cartItems) {
            styleCodes.add(cartItem.getStyleCode());
            if (cartItem.getMerchantId() != null) {
                Merchant merchant = new Merchant();
                merchant.setMerchantId(cartItem.getMerchantId());
                merchants.add(merchant);
            }
        }
        // With no style codes no request is sent, and the list stays empty after the clear above.
        if (!styleCodes.isEmpty()) {
            SearchRequests.searchByStyleCodesAndMerchants(styleCodes, merchants).enqueue(new ApiCallback<SearchResponse>(getContext()) {
                @Override
                public void onSuccess(Response<SearchResponse> response) {
                    List<Style> styles = response.body().getPageData();
                    // Each cart item is matched to the first style whose code equals its own,
                    // ignoring case, and the break below stops the search even when that style is
                    // inactive. For example, three cart items where one style is inactive and one
                    // has no match give one row.
                    for (CartItem cartItem : wishList.getCartItems()) {
                        for (Style style : styles) {
                            if (cartItem.getStyleCode().equalsIgnoreCase(style.getStyleCode())) {
                                cartItem.setStyle(style);
                                StyleAvailability.updateStyleActive(style);
                                StyleAvailability.updateOutOfStock(style);
                                // An inactive style still has the style attached to its cart item
                                // and its availability updated, but it produces no row.
                                if (style.isActive()) {
                                    CartRow newItem = new CartRow(cartItem);
                                    // If the style has no SKU with the cart item's SKU id, the row
                                    // keeps the SKU that the CartRow constructor gave it.
                                    Sku newSku = style.getSkuFromSkuId(cartItem.getSkuId());
                                    if (newSku != null) {
                                        if (style.getBrandName() != null) {
                                            newSku.setBrandName(style.getBrandName());
                                        }
                                        newItem.setSku(newSku);
                                    }
                                    // A row is pre-checked when any collage original has the same
                                    // SKU code. Rows, or originals, without a SKU are never
                                    // matched.
                                    for (MediaItem mediaItem : CollageSelection.getInstance().getOriginals()) {
                                        if (newItem.getSku() != null &&
                                                mediaItem.getSku() != null &&
                                                newItem.getSku().getSkuCode().equals(mediaItem.getSku().getSkuCode())) {
                                            newItem.setChecked(true);
                                            break;
                                        }
                                    }
                                    items.add(newItem);
                                }
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        // The adapter gets the list only after every cart item has been processed,
                        // once per response.
                        adapter.setItems(items);
                    }
                }
            });
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWishListInteractionListener) {
            listener = (OnWishListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Unchecks only the first row whose SKU code equals the given one, comparing case-sensitively,
     * and then redraws the list. A null SKU or an empty list does nothing.
     */
    public void deselectSku(Sku sku) {
        if (sku == null || items == null || items.isEmpty()) {
            return;
        }

        for (CartRow row : items) {
            if (row.getSku().getSkuCode().equals(sku.getSkuCode())) {
                row.setChecked(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that row toggles after detaching do not call into the old host.
        listener = null;
    }

    @Override
    public Track getTrack() {
        // View event for a "Post" at "Editor-Image-Collection". The author reference falls back to
        // an empty string when the session has no user key.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation("Editor-Image-Collection")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(getAuthorType(UserSession.getInstance().getUser()))
                .setAuthorRef(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onDestroyView() {
        if (rvWishList != null) {
            // The adapter is detached from the RecyclerView before the view is destroyed.
            rvWishList.setAdapter(null);
        }
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        restoreScrollPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollPosition();
    }

    private void restoreScrollPosition() {
        // Applied 300 ms later through a Handler. The view and layout manager are checked again
        // because the view may be gone by the time this runs.
        new Handler().postDelayed(() -> {
            if (scrollState != null && rvWishList != null &&
                    rvWishList.getLayoutManager() != null) {
                rvWishList.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollPosition() {
        if (rvWishList != null && rvWishList.getLayoutManager() != null) {
            // State is captured only here, so onSaveInstanceState writes whatever was captured at
            // the last pause.
            scrollState = rvWishList.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Only fills scrollState; onResume is what applies it to the list.
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }


    /**
     * The host activity must implement this. It receives the SKU of each row the user toggles.
     */
    public interface OnWishListInteractionListener {
        void onWishListSkuCleared(Sku sku);
    }
}
