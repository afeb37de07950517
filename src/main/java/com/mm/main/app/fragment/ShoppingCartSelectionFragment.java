/*
 * Lets the user pick up to five cart items, shows the picks as a horizontal strip of thumbnails
 * with an "n / 5" counter, and passes them to the collage editor. onViewCreated builds the two
 * adapters, starts loading the cart, and links the two lists through selectedSkus. Tapping a cart
 * row toggles its Sku in that list, and tapping a thumbnail removes the Sku and unselects the
 * matching row; both actions refresh the counter. Cart data comes from CartManager for a valid
 * user, or from the cart API with the stored guest key otherwise, and is flattened from merchants
 * into Sku objects. When the collage screen returns RESULT_OK for its request code, the fragment
 * goes back.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.adapter.strorefront.cart.CartItemImageRVAdapter;
import com.mm.main.app.adapter.strorefront.cart.CartSelectionRVAdapter;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShoppingCartSelectionFragment extends BaseFragment {

    CartSelectionRVAdapter cartSelectionAdapter;
    CartItemImageRVAdapter cartItemImageAdapter;

    @BindView(R.id.rvCart)
    RecyclerView rvCart;

    Context context;

    @BindView(R.id.rvCartItemTagged)
    RecyclerView rvCartItemTagged;

    @BindView(R.id.tvTaggedCartLimit)
    public TextView tvTaggedCartLimit;

    /**
     * Ordered list of tagged Skus, shared by both click listeners. The thumbnail adapter is given
     * this list again after every change, so its item count always equals the number of tags.
     */
    ArrayList<Sku> selectedSkus = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart_selection, container, false);
        // Binding here fills rvCart, rvCartItemTagged and tvTaggedCartLimit before onViewCreated
        // uses them.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.mm_toolbar);
        getCompatActivity().setSupportActionBar(toolbar);
        getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
        getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        // context and both adapters must exist before loadCartItems runs. Its callbacks call
        // cartSelectionAdapter.addSkus, and the guest-path ApiCallback is built with context.
        context = getContext();
        cartSelectionAdapter = new CartSelectionRVAdapter(context);
        cartItemImageAdapter = new CartItemImageRVAdapter(context);

        loadCartItems();

        // Converts 2 dip to pixels and uses the result as the left and top margin between
        // thumbnails.
        int padding = DensityUtils.dipToPx(2);
        rvCartItemTagged.setHasFixedSize(true);
        rvCartItemTagged.addItemDecoration(new MarginDecoration(padding, padding, 0, 0));
        rvCartItemTagged.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        rvCart.setHasFixedSize(true);
        rvCart.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCart.setAdapter(cartSelectionAdapter);
        rvCartItemTagged.setAdapter(cartItemImageAdapter);

        // Thumbnail tap: removes the Sku from selectedSkus and gives the strip the shorter list.
        // It then finds the same Sku in the cart list with indexOf and clears its selected flag,
        // so that row can be tagged again.
        cartItemImageAdapter.setListener((position, item) -> {
            selectedSkus.remove(item);
            cartItemImageAdapter.setSkus(selectedSkus);
            if (cartSelectionAdapter != null) {
                cartSelectionAdapter.getSku(cartSelectionAdapter.indexOf(item)).setSelected(false);
            }
            updateLimitLabel();
        });


        // A cart row tap toggles the row. An unselected row is tagged only while the strip holds
        // fewer than five items; otherwise the tap changes nothing. A selected row is untagged.
        // For example, with five items tagged, tapping a sixth row leaves the state unchanged and
        // the label stays "5 / 5".
        cartSelectionAdapter.setListener((position, item) -> {
           if (!item.isSelected()) {
               // at most 5 items can be tagged
               if (cartItemImageAdapter.getItemCount() < 5) {
                   item.setSelected(true);
                   selectedSkus.add(item);
                   cartItemImageAdapter.setSkus(selectedSkus);
               }
           } else {
               item.setSelected(false);
               selectedSkus.remove(item);
               cartItemImageAdapter.setSkus(selectedSkus);
           }
           updateLimitLabel();
        });
    }


    /**
     * For a valid user the cart comes through CartManager.getCartCallback. Otherwise the stored
     * guest key is used, and when that key is empty no request is made and the list stays empty.
     * In both paths the Skus are appended to the adapter with addSkus.
     */
    private void loadCartItems() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {

            CartManager.getInstance().getCartCallback(null, cart -> {
                final List<Sku> skuList = buildSkuList(cart);
                cartSelectionAdapter.addSkus(skuList);
            });
        }else {
            String guestKey = CartManager.getInstance().getCartKey();

            if (!guestKey.isEmpty()) {
                ServiceProvider.getInstance().getCartApi().getCart(guestKey, System.currentTimeMillis()).enqueue(new ApiCallback<Cart>(context) {
                    @Override
                    public void onSuccess(Response<Cart> response) {
                        // Only a successful response is turned into Skus. Any other response adds
                        // nothing to the list.
                        if(response.isSuccessful()) {
                            final List<Sku> skuList = buildSkuList(response.body());
                            cartSelectionAdapter.addSkus(skuList);
                        }
                    }
                });
            }
        }
    }


    // Generate the list of Sku from cart item
    private List<Sku> buildSkuList(Cart cart) {
        // Merchants with a null or empty item list are skipped, and a null cart or an empty
        // merchant list gives an empty list. For example, two merchants holding 2 and 3 items
        // produce 5 Skus, in merchant order.
        List<Sku> skuList = new ArrayList<>();
        if (cart != null && cart.getMerchantList() != null && cart.getMerchantList().size() > 0) {
            List<CartItem> cartItems = new ArrayList<>();

            for (Cart.CartMerchant cm : cart.getMerchantList()) {
                if (cm.getItemList() != null && cm.getItemList().size() > 0) {
                    cartItems.addAll(cm.getItemList());
                }
            }

            for (CartItem item : cartItems) {
                // Each Sku is a new object with only the id, name, colour, brand, images and the
                // two prices copied from the cart item.
                Sku sku = new Sku();
                sku.setSkuId(item.getSkuId());
                sku.setSkuName(item.getSkuName());
                sku.setSkuColor(item.getSkuColor());
                sku.setBrandName(item.getBrandName());
                sku.setBrandImage(item.getBrandImage());
                sku.setProductImage(item.getProductImage());
                sku.setPriceRetail(item.getPriceRetail());
                sku.setPriceSale(item.getPriceSale());

                skuList.add(sku);
            }
        }
        return skuList;
    }

    private void updateLimitLabel() {
        // Formats the counter with the app locale against the fixed limit of five, so three tagged
        // items read "3 / 5".
        String currentLabel = String.format(LocaleManager.getInstance().getLocale(), "%d / %d", cartItemImageAdapter.getItemCount(), 5);
        tvTaggedCartLimit.setText(currentLabel);
    }

    @Override
    public Track getTrack() {
        // This screen produces no view-tracking record.
        return null;
    }

    @OnClick
    void openPhotoCollageEdit() {
        // Does nothing when no item is tagged. The request code 999 is the one onActivityResult
        // checks in order to close this screen.
        if (selectedSkus != null && cartItemImageAdapter.getItemCount() > 0) {
            CollageLauncher.startCollageEditFromActivity(getCompatActivity(), selectedSkus, 999, false);
        }
    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Only request 999 with RESULT_OK calls goBack.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch(requestCode) {
            case 999:
                goBack();
                break;
        }
    }
}
