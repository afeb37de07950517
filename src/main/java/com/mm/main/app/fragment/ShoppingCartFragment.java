/*
 * Shows the shopping cart as a RecyclerView list of CartEntry rows: an optional banner header,
 * merchant rows each followed by their product rows, and a separator followed by unavailable
 * products. Loading starts in onViewCreated, where loadCart either asks CartManager for the cart
 * or draws the empty state at once, and loadBanners may later insert a header at index 0. When the
 * cart arrives, showCart splits its items into active and inactive, groups the active ones by
 * merchant id and requests each merchant. Once every request has answered, onMerchantAnswered
 * sorts the merchants and adds their sections. The items list is the state shared by the
 * selection, totals, footer and checkout code, and changes reach the screen through the adapter's
 * setItems.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.cart.ShoppingCartActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.adapter.strorefront.cart.ShoppingCartRVAdapter;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.CartEntry;
import com.mm.main.app.checkout.CartHeader;
import com.mm.main.app.checkout.CartMerchantRow;
import com.mm.main.app.checkout.CartProductRow;
import com.mm.main.app.checkout.NoProductItem;
import com.mm.main.app.checkout.SeparatorItem;
import com.mm.main.app.manager.ActivityStack;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.AdvBanner;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fragment handles the back button's clicks and banner deep links itself, and it is passed
 * twice to the adapter's constructor.
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, DeepLinkListener {

    @BindView(R.id.all_item_cart_rv)
    RecyclerView mRecyclerView;
    /**
     * Null until loadCart's empty branch, the cart callback or a banner load creates it. Most
     * methods check it before pushing items, so rows built before it exists appear only through
     * its constructor.
     */
    private ShoppingCartRVAdapter adapter;

    @BindView(R.id.textViewSelectAll)
    TextView textViewSelectAll;

    @BindView(R.id.checkbox_all_item_cart)
    CheckBox checkbox_all_item_cart;

    @BindView(R.id.rl_select_item)
    RelativeLayout rlSelectItem;

    @BindView(R.id.totalItems)
    TextView totalItems;

    @BindView(R.id.back_layout)
    LinearLayout btnBack;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.textViewTotalAmount)
    TextView textViewTotalAmount;

    @BindView(R.id.textViewTotalAmountLabel)
    TextView textViewTotalAmountLabel;

    @BindView(R.id.unitLabel)
    TextView unitLabel;

    @BindView(R.id.btnConfirmCheckout)
    Button confirmCheckoutBtn;

    @BindView(R.id.fabPost)
    FloatingActionButton fabPost;

    @BindView(R.id.shopping_cart_footer)
    RelativeLayout shopping_cart_footer;

    @BindView(R.id.fl_wish_list)
    public View flWishlist;

    /**
     * The flat row list the adapter shows. showCart rebuilds it, removeCartItem trims it, and the
     * selection, totals and footer methods scan it. It is created in onViewCreated, so those
     * methods expect the view to exist.
     */
    private List<CartEntry> items;
    /**
     * Holds at most one AdvBanner, set after a banner load that has an image. When it is not
     * empty, showCart puts a CartHeader first.
     */
    private List<AdvBanner> banners;
    /**
     * The last non-null cart given to showCart. A later showCart(null, ...) still lists its items,
     * marked inactive.
     */
    private Cart cart;
    /**
     * Recomputed by each showCart call that has a non-null cart, from the availability flags.
     */
    private List<CartItem> activeItems;
    /**
     * Shown after a separator. It also receives the items of any merchant whose request fails.
     */
    private List<CartItem> inactiveItems;
    /**
     * Selection snapshot keyed by id string. Only presence matters, because every stored value is
     * true. saveSelection fills it and restoreSelection reads it after sections are rebuilt.
     */
    private Map<String, Boolean> selectedMerchantIds;
    private Map<String, Boolean> selectedItemIds;
    /**
     * Copy of items taken in onStop. showCart reuses it instead of rebuilding when retention is
     * requested and the copy is not empty.
     */
    private List<CartEntry> savedItems;

    /**
     * Active cart items grouped by merchant id. Its size is the number of merchant answers
     * onMerchantAnswered waits for before it builds the sections.
     */
    private Map<Integer, List<CartItem>> itemsByMerchant;
    /**
     * Counts merchant requests answered, whether they succeeded or failed, since the reset in
     * showCart.
     */
    private int merchantCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // ButterKnife binds the @BindView fields and @OnClick methods to this view, and the
        // returned unbinder is handed to setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));

        WishListManager.getInstance().setRedDotEnabled(true);

        // Must run after binding, because it writes to the bound views.
        setContentDescriptions();

        recordView2();

        btnBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ActivityUtil.setupToolbar(getCompatActivity());

        // Resets OrderManager before the cart loads. confirmCheckout later gives it the checkout
        // items.
        OrderManager.getInstance().clearAll();

        // A fixed size tells RecyclerView that changes to the content do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getCompatActivity()));
        fabPost.setVisibility(View.GONE);

        // The lists and maps are created before loadCart and loadBanners because the callbacks of
        // both write into them.
        items = new ArrayList<>();
        selectedMerchantIds = new Hashtable<>();
        selectedItemIds = new Hashtable<>();
        banners = new ArrayList<>();

        // The two loads run independently, and a successful banner load leaves one header at index
        // 0 in either order. If banners arrive first, showCart re-adds the header after clearing
        // items; if they arrive later, loadBanners inserts it.
        loadCart();
        loadBanners(BannerCache.BannerPlacement.SHOPPING_CART);
        super.onViewCreated(view, savedInstanceState);
        NoOpStub.log("ShoppingCartFragment");
    }

    /**
     * A logged-in user, or a guest with a non-empty cart key, gets a cart request whose callback
     * builds the adapter. Anyone else gets the empty state without a request.
     */
    private void loadCart() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            CartManager.getInstance().requestCart(getCompatActivity(), cartCallback);

        } else if (!CartManager.getInstance().getCartKey().isEmpty()) {
            CartManager.getInstance().requestCart(getCompatActivity(), cartCallback);

        } else {
            // With no cart so far, this leaves a banner header if banners exist, then a single
            // separator.
            showCart(null, false);
            // The adapter is created after showCart here, so showCart's own setItems calls were
            // skipped and the rows reach the adapter through its constructor.
            adapter = new ShoppingCartRVAdapter(getCompatActivity(), items, banners, this, this);
            adapter.setDeepLinkListener(this);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Removes the product row for this cart item id from items and from its merchant's group. It
     * also drops the product from any merchant row's product list and removes merchant rows left
     * with no products, and after the loop a trailing separator. A null id does nothing.
     */
    public void removeCartItem(Integer cartItemId) {
        if (cartItemId == null)
            return;

        // Remove an item from cart list
        Iterator<CartEntry> iter = items.iterator();
        while (iter.hasNext()) {
            CartEntry entry = iter.next();
            if (entry.getType() == CartEntry.CartEntryType.TYPE_SHOPPING_CART_PRODUCT) {
                CartProductRow productRow = (CartProductRow)entry;
                if (productRow.getCartItem() != null && cartItemId.equals(productRow.getCartItem().getCartItemId())) {
                    iter.remove();
                    // Removal from the group relies on CartItem equality. The size check skips
                    // only an empty group.
                    if (itemsByMerchant != null && itemsByMerchant.containsKey(productRow.getCartItem().getMerchantId())
                            && itemsByMerchant.get(productRow.getCartItem().getMerchantId()).size() != 0)
                        itemsByMerchant.get(productRow.getCartItem().getMerchantId()).remove(productRow.getCartItem());
                    // Skips the merchant check for the removed row. Other product rows fall
                    // through but fail the merchant type test.
                    continue;
                }
            }

            if (entry.getType() == CartEntry.CartEntryType.TYPE_SHOPPING_CART_MERCHANT) {
                CartMerchantRow merchantRow = (CartMerchantRow)entry;
                List<CartProductRow> products = merchantRow.getProducts();
                // The loop breaks right after the removal, so it does not iterate the list again
                // after changing it.
                for (CartProductRow product: products) {
                    if (product.getCartItem().getCartItemId().equals(cartItemId)) {
                        merchantRow.getProducts().remove(product);
                        break;
                    }
                }

                // This list holds only the available products set by addMerchantSections. A
                // merchant row goes once its last available product is removed, even if
                // unavailable rows of it remain.
                if (products.size() == 0)
                {
                    iter.remove();
                }
            }
        }

        // Check if we need to remove section header
        if (!items.isEmpty()) {
            // Example: removing the last inactive product can leave [header, merchant, product,
            // separator], and the separator, now last, is removed.
            CartEntry lastEntry = items.get(items.size() - 1);
            if (lastEntry.getType() == CartEntry.CartEntryType.TYPE_SEPARATED_SECTION) {
                items.remove(lastEntry);
            }
        }

        if (adapter != null)
            adapter.setItems(items);
    }

    /**
     * Each cart load replaces the adapter before showCart runs, so showCart's setItems calls reach
     * the new adapter. The retain flag is read before it is set to true, and that value decides
     * whether the onStop snapshot is reused.
     */
    private CartManager.CartCallback cartCallback = new CartManager.CartCallback() {
        @Override
        public void onCartLoaded(Cart cart) {
            try {
                adapter = new ShoppingCartRVAdapter(getCompatActivity(), items, banners, ShoppingCartFragment.this, ShoppingCartFragment.this);
                mRecyclerView.setAdapter(adapter);
                showCart(cart, CartManager.getInstance().shouldRetainCart());

                CartManager.getInstance().setShouldRetainCart(true);

                adapter.setDeepLinkListener(ShoppingCartFragment.this);
            } catch (Exception e) {
                // Exceptions raised while building are reported and not rethrown.
                AppLogger.reportException(this.toString(), e, e.getMessage());
            }
        }
    };

    @Override
    public void onDeepLinkClick(DeepLink deeplink) {
        DeepLinkRouter.getInstance().route(deeplink, getCompatActivity());
    }

    @Override
    public Track getViewTrack() {
        return TrackFactory.shoppingCartView();
    }

    @Override
    public void onViewKeySet(String key) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setContentDescriptions(){
        // Each bound view gets a description of the form ShoppingCart-<key>, for example
        // ShoppingCart-UILB_CART for the title.
        txtTitle.setContentDescription(formatDescriptionKey("UILB_CART"));
        textViewSelectAll.setContentDescription(formatDescriptionKey("UILB_SELECT_ALL_PI"));
        checkbox_all_item_cart.setContentDescription(formatDescriptionKey("UICB_CHECK_ALL"));
        textViewTotalAmountLabel.setContentDescription(formatDescriptionKey("UILB_SELECTED_PI_NO"));
        totalItems.setContentDescription(formatDescriptionKey("UILB_SELECTED_PI_NO_VAL"));
        textViewTotalAmount.setContentDescription(formatDescriptionKey("UILB_TOTAL_PRICE"));
        confirmCheckoutBtn.setContentDescription(formatDescriptionKey("UIBT_CONFIRM_PURCHASE"));
    }

    public String formatDescriptionKey(String postFix){
        return String.format("ShoppingCart-%s", postFix);
    }

    //region Cart functions
    /** Builds the merchant sections once every merchant of the cart has answered. */
    private void onMerchantAnswered(List<Cart.CartMerchant> merchants) {
        // Example: with three merchants, the first two calls return early and the third runs the
        // build. The success and error callbacks both come here, so a failed merchant still
        // counts.
        merchantCount++;
        if (merchantCount < itemsByMerchant.size()) {
            return;
        }
        // Sorts merchants newest lastModified first. When either date is null the pair compares as
        // equal.
        Collections.sort(merchants, (merchant1, merchant2) ->
        {
            if (merchant1.getLastModified() != null) {
                if (merchant2.getLastModified() == null)
                    return 0;
                else
                    return merchant2.getLastModified().compareTo(merchant1.getLastModified());
            } else {
                return 0;
            }
        });

        // merchants holds only the merchants that loaded. Items of failed merchants were moved to
        // inactiveItems by onError and appear below the separator added next.
        addMerchantSections(merchants);

        if (!inactiveItems.isEmpty()) {
            items.add(new SeparatorItem());
            for (CartItem inactiveItem: inactiveItems) {
                CartProductRow productRow = new CartProductRow(inactiveItem, inactiveItem.getStyle(), null);
                inactiveItem.setInactive(true);
                items.add(productRow);
            }
        }

        if (adapter != null)
            adapter.setItems(items);
    }

    /**
     * Rebuilds items from a cart, or restores savedItems when shouldRetainCart is true and a
     * snapshot exists. A null cart gives a separator plus the previous cart's items marked
     * inactive, and an empty item list gives a NoProductItem row. Otherwise the active items are
     * grouped per merchant, and section building waits until every merchant request has answered.
     */
    private void showCart(Cart cart, boolean shouldRetainCart) {

        rlSelectItem.setVisibility(View.VISIBLE);
        // Cleared before every branch, so the snapshot branch below shows only the snapshot.
        items.clear();

        // The snapshot branch skips the banner check, because the snapshot already contains any
        // header row that existed when onStop took it.
        if (savedItems != null && savedItems.size() > 0 && shouldRetainCart){
            items.addAll(savedItems);
            if (adapter != null && items != null)
                adapter.setItems(items);
            updateFooterVisibility();
            return;
        }

        // The banner header, once banners have loaded, stays at index 0 above the rebuilt rows.
        if (banners != null && !banners.isEmpty())
            items.add(new CartHeader());

        if (cart != null) {
            this.cart = cart;

            if (this.cart.getItemList().isEmpty())
            {
                items.add(new NoProductItem());
                if (adapter != null)
                    adapter.setItems(items);
                updateFooterVisibility();
                return;
            }

            activeItems = new ArrayList<>();
            inactiveItems = new ArrayList<>();
            for (CartItem item: this.cart.getItemList()) {
                // The availability flags are refreshed on each item before the split, so the split
                // uses them. Example: A in stock and B out of stock give active [A] and inactive
                // [B].
                StyleAvailability.updateCartItemOutOfStock(item);
                StyleAvailability.updateCartItemInactive(item);
                if (item.isInactive() || item.isOutOfStock())
                    inactiveItems.add(item);
                else
                    activeItems.add(item);
            }

            // If all cart items are inactive or out of stock
            if (!inactiveItems.isEmpty() && activeItems.isEmpty()) {
                items.add(new SeparatorItem());
                for (CartItem cartItem: this.cart.getItemList()) {
                    CartProductRow productRow = new CartProductRow(cartItem, cartItem.getStyle(), null);
                    cartItem.setInactive(true);
                    items.add(productRow);
                }

                if (rlSelectItem != null) {
                    rlSelectItem.setVisibility(View.INVISIBLE);
                }

                if (adapter != null)
                    adapter.setItems(items);
            }

            if (activeItems != null && !activeItems.isEmpty()) {
                final List<Cart.CartMerchant> merchants = new ArrayList<>();

                // A new map for each build, so groups from an earlier cart do not carry over.
                itemsByMerchant = new ConcurrentHashMap<>();

                for (CartItem item: activeItems) {
                    // Each merchant's list keeps cart order and is sorted later, when that
                    // merchant answers.
                    if (!itemsByMerchant.keySet().contains(item.getMerchantId())) {
                        List<CartItem> value = new ArrayList<>();
                        value.add(item);
                        itemsByMerchant.put(item.getMerchantId(), value);
                    } else {
                        itemsByMerchant.get(item.getMerchantId()).add(item);
                    }
                }

                // merchantCount counts answers. The sort and section build run once, in
                // onMerchantAnswered, when the last merchant has answered.
                merchantCount = 0;

                // One request per merchant id. The callbacks add to the shared merchants list in
                // whatever order the repository answers.
                for (final Integer merchantId: itemsByMerchant.keySet()) {
                    MerchantRepository.getInstance().requestMerchant(merchantId, new MerchantRepository.MerchantCallback() {
                        @Override
                        public void onLoaded(Merchant merchant) {
                            Cart.CartMerchant cartMerchant = new Cart.CartMerchant(merchant.getMerchantId(), merchant.getMerchantName(), merchant.getHeaderLogoImage());

                            // Sorts the merchant's items newest first. The first item's date then
                            // becomes the merchant's date, which onMerchantAnswered sorts by.
                            Collections.sort(itemsByMerchant.get(merchantId), (o1, o2) ->
                            {
                                if (o1.getLastModified() != null) {
                                    if (o2.getLastModified() == null)
                                        return 0;
                                    else
                                        return o2.getLastModified().compareTo(o1.getLastModified());
                                } else {
                                    return 0;
                                }
                            });

                            cartMerchant.setItemList(itemsByMerchant.get(merchantId));
                            cartMerchant.setLastModified(itemsByMerchant.get(merchantId).get(0).getLastModified());
                            cartMerchant.setMerchant(merchant);
                            merchants.add(cartMerchant);
                            onMerchantAnswered(merchants);
                        }

                        @Override
                        public void onError(Throwable ex) {
                            // Put all error items to inactive list
                            for(CartItem item: itemsByMerchant.get(merchantId)) {
                                // Marking these items inactive leaves them out of select-all and
                                // out of the checkout count, which both skip inactive items.
                                item.setInactive(true);
                                inactiveItems.add(item);
                            }
                            onMerchantAnswered(merchants);
                        }
                    });
                }
            }
        } else {
            // With no cart, only a separator is shown, followed by the rows of the last non-null
            // cart marked inactive. On a first load without a cart this is just the separator.
            items.add(new SeparatorItem());

            if (this.cart != null && this.cart.getItemList() != null) {
                for (CartItem cartItem: this.cart.getItemList()) {
                    CartProductRow productRow = new CartProductRow(cartItem, cartItem.getStyle(), null);
                    cartItem.setInactive(true);
                    items.add(productRow);
                }
            }

            if (adapter != null)
                adapter.setItems(items);
        }
    }

    /**
     * Appends, for each merchant in order, a merchant row followed by a product row for each of
     * its items. It then reapplies saved selection and recomputes totals and checkout state.
     */
    private void addMerchantSections(List<Cart.CartMerchant> merchants) {
        for (Cart.CartMerchant merchant: merchants) {
            CartMerchantRow merchantRow = new CartMerchantRow(merchant);
            items.add(merchantRow);

            List<CartItem> products = merchant.getItemList();
            List<CartProductRow> activeProducts = new ArrayList<>();
            for (CartItem product: products) {
                // Product rows link back to their merchant row. Only available ones go into the
                // merchant row's product list, which removeCartItem uses to decide when the
                // merchant row goes.
                CartProductRow productRow = new CartProductRow(product, product.getStyle(), merchantRow);
                items.add(productRow);

                if (!product.isInactive() && !product.isOutOfStock())
                    activeProducts.add(productRow);
            }

            merchantRow.setProducts(activeProducts);
        }

        // Runs after all rows are added, because it scans the whole list.
        restoreSelection();

        if (adapter != null)
            adapter.setItems(items);
    }

    /**
     * Records the ids of selected merchant and product rows as strings and replaces any earlier
     * snapshot, so a later rebuild can reapply them.
     */
    public void saveSelection() {
        selectedMerchantIds.clear();
        selectedItemIds.clear();

        if (adapter != null)
            adapter.setItems(items);

        if (items != null) {
            for (CartEntry item : items) {
                if (item instanceof CartMerchantRow) {
                    CartMerchantRow merchantRow = (CartMerchantRow) item;
                    if (merchantRow.isSelected())
                        selectedMerchantIds.put(merchantRow.getMerchant().getMerchantId().toString(), true);
                }

                if (item instanceof CartProductRow) {
                    CartProductRow productRow = (CartProductRow) item;
                    if (productRow.isSelected())
                        selectedItemIds.put(productRow.getCartItem().getCartItemId().toString(), true);
                }
            }
        }
    }

    /**
     * Selects each merchant or product row whose id is in the snapshot. Rows not in it keep their
     * current flag, since nothing here clears a selection.
     */
    private void restoreSelection() {

        for (CartEntry item: items) {
            if (item instanceof CartMerchantRow) {
                CartMerchantRow merchantRow = (CartMerchantRow) item;
                if (selectedMerchantIds.get(merchantRow.getMerchant().getMerchantId().toString()) != null)
                    merchantRow.setSelected(true);
            }

            if (item instanceof CartProductRow) {
                CartProductRow productRow = (CartProductRow) item;
                if (selectedItemIds.get(productRow.getCartItem().getCartItemId().toString()) != null)
                    productRow.setSelected(true);
            }
        }

        updateTotals();
        updateCheckoutState();
    }

    /**
     * Counts available product rows and how many of them are selected. Example: 3 and 3 checks
     * select-all and enables checkout; 3 and 1 only enables checkout; 3 and 0 changes nothing.
     * With no available products both counts are 0, and that case counts as all selected.
     */
    private void updateCheckoutState() {

        int productCount = 0, selectedProductCount = 0;
        for (CartEntry entry: items) {
            if (entry.getType().equals(CartEntry.CartEntryType.TYPE_SHOPPING_CART_PRODUCT)) {
                CartItem item = ((CartProductRow) entry).getCartItem();
                if (item.isOutOfStock() || item.isInactive()) {
                    continue;
                }
                productCount++;
                if (entry.isSelected()) {
                    selectedProductCount++;
                }
            }
        }

        if(selectedProductCount == productCount){
            setSelectAllChecked(true);
            confirmCheckoutBtn.setEnabled(true);
        }else{
            if(selectedProductCount <= 0){
                return;
            }
            confirmCheckoutBtn.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pushes the current rows back to the adapter and clears its processing flag before
        // deciding on a reload.
        if (adapter != null) {
            adapter.setItems(items);
            updateFooterVisibility();
            adapter.setProcessing(false);
        }

        // Reloads only when CartManager does not ask for the cart to be kept. The clear below runs
        // on every resume, after this decision.
        if (!CartManager.getInstance().shouldRetainCart()) {
            loadCart();
        }

        CartManager.getInstance().clearCart();

        // Wishlist click handling is bound here and cleared in onPause, so it is active only while
        // the fragment is resumed.
        StorefrontNavHelper.bindFragmentActions(this, flWishlist, null, null, null, getViewKey2(), null);

    }

    @Override
    public void onPause() {
        super.onPause();

        StorefrontNavHelper.clearClickListeners(flWishlist, null, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles request 1000 with RESULT_OK. The result carries a full cart under CART and,
        // optionally, CART_ITEM_ID; its default of -1 means a full rebuild.
        switch (requestCode) {
            case (1000) :
                if (resultCode == Activity.RESULT_OK) {
                    Cart  newCart = (Cart)data.getSerializableExtra("CART");
                    int cartItemId = data.getIntExtra("CART_ITEM_ID", -1);

                    //Update one cart row only
                    if (cartItemId != -1) {
                        //Get updated cartItem
                        CartItem newCartItem = null;
                        // Finds the updated item in the returned cart by id. Items with a null id
                        // are skipped.
                        for(CartItem cartItem:newCart.getItemList()) {
                            if(cartItem.getCartItemId()!= null && cartItem.getCartItemId().equals(cartItemId)) {
                                newCartItem = cartItem;
                                break;
                            }
                        }

                        //Get updated cartRow
                        CartProductRow cartRow = null;
                        int index = -1;
                        for (CartEntry cartEntry:items) {
                            if(cartEntry.getType() == CartEntry.CartEntryType.TYPE_SHOPPING_CART_PRODUCT) {
                                CartProductRow row = (CartProductRow) cartEntry;
                                if (row.getCartItem() != null && row.getCartItem().getCartItemId() != null
                                        && row.getCartItem().getCartItemId().equals(cartItemId)) {
                                    cartRow = row;
                                    index = items.indexOf(cartEntry);
                                    break;
                                }
                            }
                        }

                        // The row is replaced only if the id is found both in the new cart and in
                        // the list. The new row keeps the old row's merchant link, and only that
                        // position is redrawn.
                        if (newCartItem != null && cartRow != null && index != -1) {
                            CartProductRow productRow = new CartProductRow(newCartItem, newCartItem.getStyle(), cartRow.getMerchant());
                            items.set(index, productRow);
                            adapter.notifyItemChanged(index);
                        }

                    } else {
                        // Passing false forces a rebuild from newCart instead of reusing
                        // savedItems.
                        showCart(newCart, false);
                        if (adapter != null)
                            adapter.setItems(items);
                    }

                    updateFooterVisibility();
                    // Invalidates the options menu so it is rebuilt after the cart changes.
                    getCompatActivity().invalidateOptionsMenu();
                }
                break;
            default:
                break;
        }
    }

    @OnClick
    void allItemChecked() {
        if (checkbox_all_item_cart != null) {
            checkbox_all_item_cart.setChecked(!checkbox_all_item_cart.isChecked());
            selectAllItems(checkbox_all_item_cart.isChecked());

            trackSelectAll();
        }
    }

    /**
     * Unavailable products keep their flag, and merchant rows are not touched. Afterwards the
     * confirm button, the adapter and the totals are refreshed.
     */
    private void selectAllItems(boolean check) {
        for (CartEntry entry : items) {
            if (entry instanceof CartProductRow) {
                CartItem model = ((CartProductRow) entry).getCartItem();
                if (!model.isInactive() && !model.isOutOfStock()) {
                    entry.setSelected(check);
                }
            }
        }

        updateConfirmButton();

        if (adapter != null)
            adapter.setItems(items);

        updateTotals();
    }

    private void setSelectAllChecked(boolean check) {
        if (checkbox_all_item_cart != null) {
            checkbox_all_item_cart.setChecked(check);
        }
    }

    /**
     * Sums qty and qty times price over the selected product rows. Example: qty 2 at 50.0 and qty
     * 1 at 30.0 give (3) and 130.0, formatted by PriceFormatUtil. A zero total shows 0 with the
     * unit label visible; any other total hides the label.
     */
    private void updateTotals() {
        int totalQty = 0;
        double totalPrice = 0;

        for (CartEntry entry: items) {
            if (entry instanceof CartProductRow && entry.isSelected()) {
                CartItem item = ((CartProductRow) entry).getCartItem();
                totalQty += item.getQty();
                totalPrice += item.getQty() * item.getPrice();
            }
        }

        if (totalPrice == 0) {
            textViewTotalAmount.setText("0");
            unitLabel.setVisibility(View.VISIBLE);
        } else {
            unitLabel.setVisibility(View.GONE);
            String price = PriceFormatUtil.formatCurrency(totalPrice);
            textViewTotalAmount.setText(price);
        }

        totalItems.setText(String.format("%s%s%s", "(", totalQty, ")"));
    }

    /**
     * Enables checkout when at least one product row is selected, without checking availability.
     */
    private void updateConfirmButton() {
        boolean active = false;

        for (CartEntry e: items) {
            if (e instanceof CartProductRow && e.isSelected()) {
                active = true;
                break;
            }
        }

        confirmCheckoutBtn.setEnabled(active);
    }

    /**
     * Returns early if the activity is gone or finishing. Otherwise the select-all bar shows only
     * if a product row exists, and select-all is checked when every available product is selected.
     * isSelectAll starts true only for lists of more than one entry, so a list holding only a
     * NoProductItem leaves it unchecked.
     */
    public void updateFooterVisibility() {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        int visibility = View.INVISIBLE;
        boolean isSelectAll = items.size() > 1;

        for (CartEntry entry: items)
        {
            if (entry instanceof CartProductRow) {
                visibility = View.VISIBLE;
                if (!entry.isSelected() && !((CartProductRow) entry).getCartItem().isInactive() && !((CartProductRow) entry).getCartItem().isOutOfStock()) {
                    isSelectAll = false;
                    break;
                }
            }
        }

        DensityUtils.setVisibility(rlSelectItem, visibility);
        setSelectAllChecked(isSelectAll);

        updateTotals();
        updateConfirmButton();
    }

    @OnClick
    void confirmCheckout() {

        // The rows filtered by CheckoutConfirmActivity.filterMerchants are stored in OrderManager
        // before either branch, so they are set whether the user goes straight to checkout or logs
        // in first.
        OrderManager.getInstance().setCheckoutItems(CheckoutConfirmActivity.filterMerchants(items));

        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            goToCheckout();
        } else {
            goToLogin();
        }

    }

    @OnClick
    void openCartSelection() {
        replaceWithFragment(new ShoppingCartSelectionFragment());
    }

    private void goToLogin() {
        // Resets the activity stack to one ShoppingCartActivity entry, then opens login in
        // checkout mode.
        ActivityStack.getInstance().clear();
        ActivityStack.getInstance().push(new ShoppingCartActivity());

        final Intent intent = new Intent(getCompatActivity(), SignupLoginActivity.class);
        intent.putExtra("LOGIN_TYPE_KEY", LoginType.CHECK_OUT_NORMAL);
        startActivity(intent);
    }

    private void goToCheckout() {
        startActivity(new Intent(getCompatActivity(), CheckoutConfirmActivity.class));
        trackCheckout();
    }

    /**
     * Results that have no item with a non-empty image are ignored. Otherwise the banner list is
     * replaced by one AdvBanner and a CartHeader is inserted at index 0. Errors are ignored, so
     * the cart stays without a header.
     */
    private void loadBanners(final BannerCache.BannerPlacement placement) {
        BannerCache.getInstance().getBanners(false,getCompatActivity(), placement,
                new BannerCache.BannerCallback() {
                    @Override
                    public void onSuccess(List<BannerItem> bannerItems) {
                        boolean isHasImage = false;
                        for (BannerItem bannerItem : bannerItems) {
                            if (bannerItem !=null){
                                if (bannerItem.getBannerImage() != null && !bannerItem.getBannerImage().isEmpty()){
                                    isHasImage = true;
                                }
                            }
                        }
                        if (!isHasImage){
                            return;
                        }

                        banners.clear();
                        AdvBanner banner = new AdvBanner();
                        banner.setBannerType(placement);
                        banner.setBannerItems(bannerItems);
                        banners.add(banner);

                        items.add(0,new CartHeader());

                        // An adapter created here is not attached to the RecyclerView; attaching
                        // happens in loadCart and the cart callback.
                        if (adapter == null) {
                            adapter = new ShoppingCartRVAdapter(getCompatActivity(), items, banners, ShoppingCartFragment.this,ShoppingCartFragment.this);
                        }
                        adapter.setDeepLinkListener(ShoppingCartFragment.this);
                        adapter.setItems(items);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    private void trackSelectAll() {
        // Reads the checkbox after allItemChecked has flipped it, so the new state is tracked.
        String selection = checkbox_all_item_cart.isChecked()? "Checked-All" : "Unchecked-All";
        recordViewTrack(TrackFactory.shoppingCartCheckAll(getViewKey2(), selection));
    }

    private void trackCheckout() {
        recordViewTrack(TrackFactory.shoppingCartConfirm(getViewKey2()));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Snapshots items for showCart to restore when the cart loads with retention on. No
        // snapshot is taken before an adapter exists.
        if (adapter != null) {
            savedItems = new ArrayList<>(items);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to the VdsAgent and CodeInjectPluginAgent hooks first. After that, only
        // the back layout is handled, by finishing the hosting activity.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        switch (v.getId()) {
            case R.id.back_layout:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
    //endregion
}
