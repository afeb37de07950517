/*
 * Lets the user pick one product from their wish list or shopping cart, shown in a two-column
 * grid, and hands the chosen Sku back to the calling activity. The page type in the arguments
 * picks the source. An empty placeholder is shown first and is hidden only when a non-empty list
 * arrives. Logged-in users load through the cart or wish list manager; other users load through
 * the API with a stored key, and only when that key is non-empty. Items flagged by
 * checkIsInActive() are re-checked with a style search, and only those whose style comes back
 * active are listed. A view track is recorded on creation, and an action track on each pick.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.outfit.ProductSelectActivity;
import com.mm.main.app.adapter.strorefront.outfit.OutfitProductRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OutfitProductFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rvProductList;

    @BindView(R.id.rv_emptyView)
    LinearLayout rvEmptyView;

    @BindView(R.id.imgPlaceHolder)
    ImageView imgPlaceHolder;

    @BindView(R.id.tvPlaceHolder)
    TextView tvPlaceHolder;

    @BindView(R.id.viewLoadingPlaceholder)
    ViewLoadingPlaceHolder viewLoadingPlaceHolder;

    /**
     * Rebuilt each time a search response arrives; onItemClick reads the tapped Sku from its list.
     */
    OutfitProductRVAdapter adapter;
    /**
     * Read from the arguments under "PAGE_TYPE_KEY"; getTrack reads it too, and anything other
     * than WISH_LIST, including null, is tracked as the cart location.
     */
    ProductSelectActivity.PageType pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Two columns per row; each RecyclerView row holds two product cells.
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 2);
        rvProductList.setLayoutManager(manager);
        rvProductList.setClipToPadding(false);
        // With clipping off on padding and children, cells can draw into the list's padding
        // instead of being cut at its edge.
        rvProductList.setClipChildren(false);
        // Without arguments nothing is loaded and no view track is recorded.
        if (getArguments() != null) {
            // pageType must be assigned before getTrack() runs, because the track's view location
            // depends on it.
            pageType = (ProductSelectActivity.PageType) getArguments().get("PAGE_TYPE_KEY");
            recordTrack(AnalyticsManager.getInstance().record(getTrack()));

            setupPageType(pageType);
        }

        return view;
    }

    @Override
    public void onViewKeySet(String s) {
        setViewKey2(s);
    }

    private void setupPageType(ProductSelectActivity.PageType pageType) {
        // Only WISH_LIST and SHOPPING_CART load anything; any other type leaves the grid empty and
        // the placeholder untouched.
        switch (pageType) {
            case WISH_LIST:
                // The placeholder goes up before loading, so a failed or empty load leaves it in
                // place; only showCartItems hides it.
                showEmptyWishList();
                loadWishList();
                break;
            case SHOPPING_CART:
                showEmptyCart();
                loadCart();
                break;
            default:
                break;
        }
    }

    private void loadCart() {


        // Logged-in users fetch through the manager with the loading indicator shown; other users
        // fall through to the stored cart key.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            setViewVisible(viewLoadingPlaceHolder, true);
            CartManager.getInstance().getCartCallback(getCompatActivity(), cart -> {
                // The indicator is hidden whatever comes back; a null or empty cart leaves the
                // empty placeholder visible.
                setViewVisible(viewLoadingPlaceHolder, false);
                if(cart != null && !cart.getItemList().isEmpty()) {
                    showCartItems(cart.getItemList());
                }
            });
        } else {
            // Guest path: an empty stored key means nothing is requested, and the placeholder
            // stays. This path shows no loading indicator.
            String s = CartManager.getInstance().getCartKey();
            if (!s.isEmpty()){
                ServiceProvider.getInstance().getCartApi().getCart(s, System.currentTimeMillis()).enqueue( new ApiCallback<Cart>(this.getCompatActivity()) {
                    @Override
                    public void onSuccess(Response<Cart> response) {
                        if(response.body() != null && !response.body().getItemList().isEmpty()) {
                            showCartItems(response.body().getItemList());
                        }
                    }
                });
            }
        }

    }


    private void showCartItems(List<CartItem> cartItemList) {
        // The bound views are nulled by unbind, so a list arriving after the view is gone is
        // ignored.
        if (rvEmptyView == null) {
            return;
        }
        rvEmptyView.setVisibility(View.GONE);
        // skus is filled inside the search callback below, not in this method; the anonymous
        // callback captures it.
        List<Sku> skus = new ArrayList<>();
        List<String> styleCodes = new ArrayList<>();
        List<String> merchantIds = new ArrayList<>();
        List<Merchant> merchants = new ArrayList<>();

        // First pass: collects the style codes of flagged items and their distinct merchant ids.
        // For example, three flagged items from merchants 5, 5 and 7 give three style codes and
        // merchant ids "5" and "7".
        for (CartItem item : cartItemList) {
            if (item.checkIsInActive()) {
                //from server for checking
                styleCodes.add(item.getStyleCode());
                // Ids are compared as strings to drop duplicates; a null merchant id is skipped,
                // but that item's style code is still searched.
                if (item.getMerchantId() != null && !merchantIds.contains(item.getMerchantId().toString())) {
                    merchantIds.add(item.getMerchantId().toString());
                }
            }
        }
        for (String merchantId : merchantIds) {
            // The deduplicated string ids are parsed back to ints to build Merchant objects for
            // the search.
            merchants.add(new Merchant(Integer.valueOf(merchantId)));
        }

        setViewVisible(viewLoadingPlaceHolder, true);
        // The grid is only built in onSuccess. If the search gives no body or no page data,
        // nothing is listed, not even unflagged items.
        SearchRequests.searchByStyleCodesAndMerchants(styleCodes, merchants)
                .enqueue(new ApiCallback<SearchResponse>(getContext()) {
                    @Override
                    public void onResponse(@NonNull Call<SearchResponse> call, @NonNull Response<SearchResponse> response) {
                        // super.onResponse is kept so ApiCallback's own handling still runs. The
                        // indicator is then hidden for every response, whether or not onSuccess
                        // follows.
                        super.onResponse(call, response);
                        setViewVisible(viewLoadingPlaceHolder, false);
                    }

                    @Override
                    public void onSuccess(Response<SearchResponse> response) {
                        if (response == null || response.body() == null) {
                            return;
                        }

                        if (response.body().getPageData() == null) {
                            return;
                        }
                        List<Style> styles = response.body().getPageData();

                        // Second pass keeps the input order. Unflagged items go straight in. A
                        // flagged item takes the first style whose code matches, ignoring case,
                        // and is kept only if that style is active. A flagged item with no
                        // matching style is dropped.
                        for (CartItem item : cartItemList) {
                            if (!item.checkIsInActive()) {
                                skus.add(new Sku(item));
                            } else {
                                for (Style style : styles) {
                                    if (item.getStyleCode().equalsIgnoreCase(style.getStyleCode())) {
                                        item.setStyle(style);
                                        // This runs before style.isActive() is read, so the
                                        // keep-or-drop decision sees any change it makes.
                                        StyleAvailability.updateStyleActive(style);
                                        if (style.isActive()) {
                                            skus.add(new Sku(item));
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        // The adapter is replaced on each response, with the fragment's view key
                        // and page type.
                        adapter = new OutfitProductRVAdapter(OutfitProductFragment.this.getContext(), skus, getViewKey2(), pageType);
                        adapter.setOnItemClickListener(this::onItemClick);
                        // The search may finish after unbind has nulled the list, so the adapter
                        // is only attached while the view exists.
                        if (rvProductList != null) {
                            rvProductList.setAdapter(adapter);
                        }

                    }
                    // pos indexes the adapter's Sku list. The pick is tracked, then the Sku is
                    // returned as a Serializable extra under "EXTRA_SELECTED_PRODUCT" with
                    // RESULT_OK, and the host activity is finished.
                    final void onItemClick(AdapterView av, View v, int pos, long position){
                        Sku item = adapter.getSkus().get(pos);
                        trackAddProduct(item);
                        Intent intent=new Intent();
                        intent.putExtra("EXTRA_SELECTED_PRODUCT", (Serializable) item);
                        getCompatActivity().setResult(Activity.RESULT_OK,intent);
                        getCompatActivity().finish();
                    }
                });
    }

    /**
     * Shows the cart's empty-state icon and localized text; called before loading so the empty
     * state shows until items replace it.
     */
    private void showEmptyCart() {
        rvEmptyView.setVisibility(View.VISIBLE);
        imgPlaceHolder.setImageResource(R.drawable.cart_blank_icon);
        tvPlaceHolder.setText(StringUtils2.getLocalizedString("LB_CA_CART_NOITEM"));
    }



    /**
     * Same two paths as loadCart: the manager with an indicator for logged-in users, otherwise the
     * API with the stored wish list key. Both feed showCartItems.
     */
    private void loadWishList() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            setViewVisible(viewLoadingPlaceHolder, true);
            WishListManager.getInstance().getWishList(getCompatActivity(), wishList ->
            {
                setViewVisible(viewLoadingPlaceHolder, false);
                if(wishList != null && !wishList.getCartItems().isEmpty()) {
                    showCartItems(wishList.getCartItems());
                }
            });
        } else {
            String s = WishListManager.getInstance().getStoredWishListKey();
            // An empty stored key means the guest has no wish list, so no request is made and the
            // placeholder stays.
            if( !s.isEmpty() ) {
                ServiceProvider.getInstance().getWishListApi().getWishList(s).enqueue(new ApiCallback<WishList>(getCompatActivity()) {
                    @Override
                    public void onSuccess(Response<WishList> response) {
                        if( response.body() != null && !response.body().getCartItems().isEmpty()) {
                            showCartItems(response.body().getCartItems());
                        }
                    }
                });
            }
        }

    }

    /**
     * Shows the wish list's empty-state icon and localized text until showCartItems hides it.
     */
    private void showEmptyWishList() {
        rvEmptyView.setVisibility(View.VISIBLE);
        imgPlaceHolder.setImageResource(R.drawable.icon_wishlist_default);
        tvPlaceHolder.setText(StringUtils2.getLocalizedString("LB_CA_COLLECTION_PRODUCT_EMPTY"));
    }

    @Override
    public Track getTrack() {
        // Author type: no user gives User, a curator is Curator even if also a merchant,
        // getIsMerchant() == 1 gives MerchantUser, and anyone else is User.
        AuthorType authorType;
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            authorType = AuthorType.User;
        } else {
            if (user.isCurator()) {
                authorType = AuthorType.Curator;
            } else if (user.getIsMerchant() == 1) {
                authorType = AuthorType.MerchantUser;
            } else {
                authorType = AuthorType.User;
            }
        }

        // For example, WISH_LIST gives "Editor-ProductTag-Wishlist", and every other page type
        // gives "Editor-ProductTag-Cart".
        String viewLocation = "Editor-ProductTag";
        if(pageType == ProductSelectActivity.PageType.WISH_LIST){
            viewLocation += "-Wishlist";
        }
        else {
            viewLocation += "-Cart";
        }

        Track track = new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation(viewLocation)
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(authorType)
                .setAuthorRef(UserSession.getInstance().getUserKey())
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");

        return track;
    }

    /**
     * Records the tap under the current view key. A null sku sends empty impression and source
     * refs instead of failing.
     */
    private void trackAddProduct(Sku sku) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey(sku != null ? sku.getImpressionKey() : "")
                .setTargetRef("ProductTag")
                .setTargetType("Add")
                .setSourceType("Product")
                .setSourceRef(sku != null ? sku.getStyleCode() : "")
                .setActionTrigger("Tap");
        AnalyticsManager.getInstance().record(track);
    }
}
