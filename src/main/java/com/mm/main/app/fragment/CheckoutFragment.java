/*
 * Runs a bottom checkout popup for one or more product styles. The fragment arguments pick the
 * mode and supply a style, an action and a cart item; without a style argument it uses
 * OrderManager's cached styles, or a search by style code. The popup slides up, and when that
 * animation ends merchants are loaded and the colour, size and quantity rows are built. Row taps
 * set each style's selected SKU and update OrderManager's shared list of selected styles, which
 * drives price refreshes and the purchase, add-to-cart and confirm buttons. Add-to-cart and
 * confirm go through CartManager, and then the popup closes and the host activity finishes with
 * the cart as its result.
 */
package com.mm.main.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.checkout.SizeGridActivity;
import com.mm.main.app.activity.storefront.checkout.TrackingSessionProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.checkout.CheckoutListAdapter;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.SkuMatrix;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.ListItem2;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.payment.AlipayHandler;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.main.app.view.MMPriceView;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * Several methods cast getActivity() to StorefrontActivity, so the host must be one. The fragment
 * rebinds its OrderManager listeners on every resume and clears OrderManager on destroy.
 */
public class CheckoutFragment extends BaseFragment implements TrackingSessionProvider {

    // Start from UI
    private static final int FROM_UI_CHECKOUT_SELECTED = 0;
    /**
     * Mode values come from the CHECKOUT_TYPE_KEY argument. When a bundle is present but the key
     * is absent, the value is -1 and onViewCreated sets nothing up.
     */
    private static final int FROM_UI_ORDER = 1;
    private static final int FROM_UI_CHECKOUT_PROMO = 2;
    // Request Code
    private static final int REQUEST_CODE = 1000;
    /**
     * onActivityResult compares this value against the result code it receives.
     */
    private static final int ALIPAY_REQUEST_CODE = 4000;
    // CartManager holds its callback weakly: kept here while the cart loads.
    private CartManager.CartCallback cartCallback;

    /**
     * Only a non-null arguments bundle sets this field. Without one it keeps the int default 0,
     * which is FROM_UI_CHECKOUT_SELECTED.
     */
    private int checkoutType;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rvCheckout) RecyclerView rvCheckout;
    @BindView(R.id.frameLayout) FrameLayout frameLayout;
    @BindView(R.id.imgAnimation) CircleImageView imgAnimation;
    @BindView(R.id.rootView) RelativeLayout rootView;
    @BindView(R.id.textViewSkuName) TextView textViewSkuName;
    @BindView(R.id.textViewBrandName) TextView textViewBrandName;
    @BindView(R.id.textViewSummaryPrice) TextView textViewSummaryPrice;
    @BindView(R.id.viewPrices) MMPriceView viewPrices;
    @BindView(R.id.imgProduct) ImageView productImageView;
    @BindView(R.id.layoutSummary) View summaryView;
    @BindView(R.id.btnAddCart) Button btnAddCart;
    @BindView(R.id.btnPurchase) Button btnPurchase;
    @BindView(R.id.textViewAmountLabel) TextView textViewAmountLabel;
    @BindView(R.id.textViewNumberLabel2) TextView textViewNumberLabel;
    @BindView(R.id.btnCollectCoupon) TextView btnCollectCoupon;
    @BindView(R.id.checkoutPopup) RelativeLayout checkoutPopup;
    @BindView(R.id.btnConfirm) Button btnConfirm;
    @BindView(R.id.tvError) TextView tvError;
    @BindView(R.id.layoutFlashSaleTag) View layoutFlashSaleTag;
    @BindView(R.id.txvStyleStatus) TextView txvStyleStatus;
    /**
     * These are the rows the adapter shows, and refreshList rebuilds them. Click handlers index
     * this list with the position the adapter puts in a view tag, so those positions must match
     * the list last passed to setItems.
     */
    private final List<ListItem2> items = Collections.synchronizedList(new ArrayList<ListItem2>());
    /**
     * Holds the styles offered in the popup. onCreateView and loadStyleByCode fill it, and
     * merchantCallback sorts it by merchant id before the rows are built.
     */
    private final List<Style> styles = Collections.synchronizedList(new ArrayList<Style>());
    /**
     * Only its merchant id is read here, and only to narrow the style-code search.
     */
    private volatile CartItem cartItem; // can null
    private CheckoutListAdapter adapter;
    private MenuItem cartMenuItem;
    private View badgeView;
    private View cartIconView;
    private String userKeyReferrer;
    /**
     * Holds a copy of OrderManager's selected styles, taken in onPause and handed back in
     * onResume. It starts empty, so the first resume passes an empty list to
     * OrderManager.setStyles.
     */
    private List<Style> pausedStyles = Collections.synchronizedList(new ArrayList<Style>());
    private String departureName;
    private String action;
    /**
     * Read only when styles is still empty after onCreateView. In that case onViewCreated searches
     * for this code.
     */
    private volatile String styleCode = null;
    /**
     * finishWithCart plays the fly-to-cart animation only when this is true and animationDisabled
     * is false. Otherwise it finishes once the popup has slid away.
     */
    private AtomicBoolean cartAnimationEnabled = new AtomicBoolean(false);
    private AlipayHandler helper;
    private boolean animationDisabled = false;
    /**
     * Comes from the IS_FLASH_SALE argument. When it is set and the selected SKU is a flash-sale
     * SKU, the quantity is fixed at 1 and the quantity row and add-to-cart button are hidden.
     */
    private boolean isFlashSale = false;

    /**
     * All arguments are read here before onViewCreated runs, because onViewCreated branches on
     * checkoutType, styles and styleCode.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        setHasOptionsMenu(true);
        Style style = null;
        setupToolbar();
        // With no arguments bundle every field keeps its default, and styles falls back to
        // OrderManager's cache in the branch below.
        if (getArguments() != null) {
            checkoutType = getArguments().getInt("CHECKOUT_TYPE_KEY", -1);
            userKeyReferrer = getArguments().getString("USER_KEY_REFERRER", "");
            cartAnimationEnabled.set(getArguments().getBoolean("CART_ANIMATION_KEY", true));
            style = (Style) getArguments().getSerializable("EXTRA_PRODUCT_DATA");
            styleCode = getArguments().getString("STYLE_CODE_DATA", "");
            cartItem = (CartItem) getArguments().getSerializable("CART_ITEM");
            animationDisabled = getArguments().getBoolean("DISABLE_ANIMATION_CART", false);
            isFlashSale = getArguments().getBoolean("IS_FLASH_SALE", false);

            if (getArguments().getSerializable("EXTRA_STYLE_LIST") != null) {
                synchronized (styles) {
                    styles.clear();
                    styles.addAll((List<Style>) getArguments().getSerializable("EXTRA_STYLE_LIST"));
                }
            }
            departureName = getArguments().getString("DEPARTURE_NAME_KEY", "");
            action = getArguments().getString("extra_key_action");
        }
        // Both branches replace the contents of styles. A single style argument becomes the only
        // entry and is written to OrderManager's cache. Otherwise styles is copied from that
        // cache.
        if (style != null) {
            synchronized (styles) {
                styles.clear();
                styles.add(style);
            }
            OrderManager.getInstance().setCachedStyles(styles);
        } else {
            synchronized (styles) {
                styles.clear();
                styles.addAll(OrderManager.getInstance().getCachedStyles());
            }
        }
        // In promo mode the view event is recorded at creation, and getTrack supplies the matching
        // track for this mode.
        if (checkoutType == FROM_UI_CHECKOUT_PROMO) {
            recordView2();
        }
        // Where Confirm adds to the cart or saves a cart row, the bar asks for a colour and size.
        if ("action_add_to_cart".equals(action) || checkoutType == FROM_UI_CHECKOUT_PROMO) {
            ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.LB_MC_COLORS_SIZE_TITLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A -1 value means the bundle lacked CHECKOUT_TYPE_KEY. No setup runs, so the popup stays
        // hidden.
        if (checkoutType == -1) {
            return;
        }

        // When styles are already known, setup starts at once. Otherwise the fragment falls back
        // to a search by style code. If the code is also empty, nothing is set up.
        if (styles != null && !styles.isEmpty()) {
            setupCheckout();
            return;
        }

        if (!TextUtils.isEmpty(styleCode)) {
            loadStyleByCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code equal to ALIPAY_REQUEST_CODE together with a true PAYMENT_RESULT
        // extra opens the order detail. Every other result is ignored.
        switch (resultCode) {
            case ALIPAY_REQUEST_CODE:
                if (data.getBooleanExtra("PAYMENT_RESULT", false)) {
                    if (getActivity() != null) {
                        OrderManager.getInstance().openOrderDetail(getActivity());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Searches for styleCode on page 1 with up to 30 results, narrowed to the cart item's merchant
     * when one is known. On a non-empty result it keeps only the first hit, writes it to
     * OrderManager's cache and runs setupCheckout. An empty result leaves the popup unshown.
     */
    private void loadStyleByCode()
    {
        Integer merchantId = null;
        if (cartItem != null) {
            merchantId = cartItem.getMerchantId();
        }

        SearchCriteria criteria = new SearchCriteria();
        if (merchantId != null) {
            Merchant merchant = new Merchant();
            merchant.setMerchantId(merchantId);
            criteria.setMerchantid(Collections.singletonList(merchant));
        }

        criteria.setStyleCodes(Arrays.asList(styleCode));
        SearchRequests.buildSearchRequest(criteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(getActivity()) {
            @Override
            public void onSuccess(Response<SearchResponse> response) {

                // A missing body, a null page list and an empty page list are all treated as no
                // result.
                if (response.body() != null && response.body().getPageData() != null && response.body().getPageData().size() > 0) {
                    synchronized (styles) {
                        styles.clear();
                        styles.add(response.body().getPageData().get(0));
                        OrderManager.getInstance().setCachedStyles(styles);
                    }
                    setupCheckout();
                }
            }
        });
    }

    /**
     * Builds availability for each style, sets button visibility and listeners for the current
     * mode, and starts the popup. The rows themselves are built later, when the slide-up animation
     * ends and merchants have loaded.
     */
    private void setupCheckout() {

        for (Style s : styles) {
            StyleAvailability.updateOutOfStock(s);
            StyleAvailability.updateStyleActive(s);
            initAvailability(s);
        }

        // The adapter is created once and wraps the same items list that refreshList fills.
        if (adapter == null) {
            adapter = new CheckoutListAdapter(items);
        }

        switch (checkoutType) {
            // Selected mode hides the summary and Confirm. Purchase starts disabled until
            // updatePurchaseButton finds selected styles. Add-to-cart shows only when no action
            // argument was given.
            case FROM_UI_CHECKOUT_SELECTED:
                setViewVisibility(summaryView, View.GONE);
                setViewVisibility(btnConfirm, View.GONE);
                setViewVisibility(btnAddCart, (action == null) ?  View.VISIBLE : View.GONE);
                showPopup();
                btnPurchase.setEnabled(false);
                break;
            // Order mode also hides Confirm. A tap on the summary opens the first style's product
            // page.
            case FROM_UI_ORDER:
                setViewVisibility(btnConfirm, View.GONE);
                showPopup();
                setViewVisibility(btnAddCart, (action == null) ?  View.VISIBLE : View.GONE);
                setClickListener(summaryView, summaryClickListener, styles.get(0));
                break;
            // Promo mode leaves Confirm as the only action. Confirm writes the chosen SKU into the
            // cart row named by the CART_ITEM_ID argument.
            case FROM_UI_CHECKOUT_PROMO:
                setViewVisibility(btnPurchase, View.GONE);
                setViewVisibility(btnAddCart, View.GONE);
                setViewVisibility(btnCollectCoupon, View.GONE);
                showPopup();
                setClickListener(summaryView, summaryClickListener, styles.get(0));
                break;
            default:
                break;
        }

        if (textViewSummaryPrice != null) {
            // The total starts at zero. cartOperationListener replaces it once an order is
            // computed.
            textViewSummaryPrice.setText(PriceFormatUtil.formatCurrency(0d));
        }
        // Each adapter slot gets the handler its field points at. The size-chart slot opens
        // SizeGridActivity, the size slot runs onSizeClick, the colour slot runs onColorClick, and
        // the checkbox slot runs onCheckToggle.
        adapter.setProductInfoClickListener(summaryClickListener);
        adapter.setSizeChartClickListener(colorClickListener);
        adapter.setSizeClickListener(quantityClickListener);
        adapter.setColorClickListener(sizeClickListener);
        adapter.setCheckBoxClickListener(detailClickListener);
        adapter.setQuantityIncreaseListener(increaseClickListener);
        adapter.setQuantityDecreaseListener(decreaseClickListener);
        // A new QuantityWatcher ignores text until setPosition gives it a row index. setEditText
        // supplies the field whose cursor and focus it restores.
        adapter.setTextWatcher(new QuantityWatcher(this));
        adapter.setCouponClickListener(merchantClickListener);

        // A tap on frameLayout closes the popup through onBackClick, isTabRoot and hidePopup.
        setClickListener(frameLayout, frameClickListener, null);
        setClickListener(btnAddCart, addCartClickListener, null);
        setClickListener(btnPurchase, purchaseClickListener, null);
        setClickListener(btnConfirm, confirmClickListener, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // OrderManager is a singleton, so on every resume its payment mode and both listeners are
        // pointed back at this fragment.
        OrderManager.getInstance().setAlipayPayment();
        OrderManager.getInstance().setParentOrderListener(cartOperationListener);
        OrderManager.getInstance().setPaymentListener(sessionListener);

        // The selection saved in onPause is restored before updatePurchaseButton reads
        // OrderManager's styles.
        OrderManager.getInstance().setStyles(pausedStyles);   // To restore the selected items back to Order Manager's selected styles
        updatePurchaseButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A copy is taken here, so later changes to OrderManager's list do not change the saved
        // selection.
        pausedStyles = new ArrayList<>(OrderManager.getInstance().getStyles());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the discover menu and hides its like item.
        StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, getViewKey2());
        menu.findItem(R.id.action_like).setVisible(false);

        cartMenuItem = menu.findItem(org.chromium.content.R.id.position_in_year);
        // The cart item stays hidden until CartAnimationListener shows it at the end of the
        // add-to-cart animation.
        cartMenuItem.setVisible(false);

        MenuItemCompat.setActionView(cartMenuItem, R.layout.badge_button_cart);
        RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(cartMenuItem);
        // The badge and cart icon views are kept because CartAnimationListener animates and hides
        // them.
        badgeView = actionView.findViewById(R.id.btnBadge);
        cartIconView = actionView.findViewById(R.id.cartIcon);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupToolbar() {
        if (toolbar != null) {
            getCompatActivity().setSupportActionBar(toolbar);
            getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Only promo mode reports a view track; every other mode returns null. The merchant code is
     * looked up by the first style's merchant id and stays empty when no merchant is found or
     * there are no styles.
     */
    @Override
    public Track getTrack() {
        Track track = null;
        if (checkoutType == FROM_UI_CHECKOUT_PROMO) {
            String merchantCode = "";
            String brandCode = "";
            if (!styles.isEmpty()) {
                Style style = styles.get(0);
                MerchantRepository repo = MerchantRepository.getInstance();
                Merchant merchant = repo.findMerchant(style.getMerchantId().intValue());
                if (merchant != null) {
                    merchantCode = merchant.getMerchantCode();
                }
                brandCode = style.getBrandCode();
            }
            track = TrackFactory.checkoutActionSheetView(brandCode, merchantCode);
        }
        return track;
    }

    private void showPopup() {
        // The slide-up starts 200 ms later on the main looper and lasts 300 ms. When it ends,
        // refreshListener loads merchants, so the rows appear only after the popup is fully shown.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            checkoutPopup.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_top);
            animation.setDuration(300);
            animation.setAnimationListener(refreshListener);
            checkoutPopup.startAnimation(animation);
        }, 200);
    }

    /**
     * Slides the popup down. finishListener then finishes the activity with no transition, so
     * every close that passes through here also ends the host activity.
     */
    private void hidePopup() {
        Animation animation = AnimationUtils.loadAnimation(MyApplication.appContext, R.anim.top_to_bottom);
        animation.setAnimationListener(finishListener);
        checkoutPopup.startAnimation(animation);
    }

    /**
     * Used by the order and promo modes. It works on the first style only: it picks a size when no
     * SKU is selected, fills in the summary views, adds the style to OrderManager's selected
     * styles and asks OrderManager to refresh the order.
     */
    private void prepareSelectedStyle() {
        if (!styles.isEmpty()) {
            Style style = styles.get(0);

            Sku sku = style.getSkuSelected();
            if (sku == null) {
                // Sizes come from the SkuMatrix that initAvailability built for this style.
                List<SerializableWrapper<ProductSize>> sizes = style.getProductAvailabilityHelper().getAvailableSizes();
                SerializableWrapper<ProductSize> selectedSize = null;
                if (sizes != null && sizes.size() > 0) {
                    Sku defaultSku = style.getDefaultSku();
                    for (SerializableWrapper<ProductSize> size : sizes) {
                        // The default SKU wins when its size is among the available sizes.
                        if (size.getValue().getSizeId().equals(defaultSku.getSizeId())) {
                            sku = defaultSku;
                            selectedSize = size;
                            break;
                        }
                    }

                    // No available size matched the default SKU, so the first available size is
                    // used. For example, with S and M available and a default SKU in size L, S is
                    // chosen.
                    if (sku == null) {
                        selectedSize = sizes.get(0);

                        for (Sku s : style.getSkuList()) {
                            s.getSizeId().equals(selectedSize.getValue().getSizeId());
                        }
                    }
                }
                // Runs even when there were no available sizes, in which case it passes a null
                // size. CheckoutUtils.applyDefaultSelection then decides the selection.
                applyProductSize(style, selectedSize);
            }

            // Passing true means that a style still lacking a selected SKU gets its default SKU
            // stored as the selection.
            updateProductImage(style, true);
            updatePrice(style);
            updateFlashSaleState(style);

            if (textViewSkuName != null) {
                textViewSkuName.setText(style.getSkuName());
            }

            // Falls back to the invariant brand name when there is no localized one. If both are
            // null, the label keeps its layout text.
            if (textViewBrandName != null) {
                if (style.getBrandName() != null) {
                    textViewBrandName.setText(style.getBrandName());
                } else if (style.getBrandNameInvariant() != null){
                    textViewBrandName.setText(style.getBrandNameInvariant());
                }
            }

            if (txvStyleStatus != null) {
                // Out of stock is reported only for active styles. An inactive style shows the
                // invalid label whatever its stock.
                if (style.isOutOfStock() && style.isActive()) {
                    txvStyleStatus.setVisibility(View.VISIBLE);
                    txvStyleStatus.setText(StringUtils2.getLocalizedString("LB_CA_SKU_OUTOFSTOCK"));
                } else if (!style.isActive()) {
                    txvStyleStatus.setVisibility(View.VISIBLE);
                    txvStyleStatus.setText(StringUtils2.getLocalizedString("LB_CA_SKU_INVALID"));
                }
            }

            // The style becomes part of OrderManager's selection, and refreshOrder asks
            // OrderManager to recompute the order for it.
            OrderManager.getInstance().getStyles().add(style);
            // Use OrderManager to store active selected styles
            OrderManager.getInstance().refreshOrder();
            // The coupon button carries the style's merchant as its tag. onCouponClick reads it
            // from there.
            setClickListener(btnCollectCoupon, couponClickListener, style.getMerchant());
        }
    }

    private void updatePrice(Style style) {
        Sku sku = style.getSkuSelected();
        // Prices are shown only for a selected SKU and only while the summary is visible. In
        // selected mode the summary is hidden, so nothing is shown.
        if (sku != null && summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            viewPrices.setPricesWithFlag(sku, sku.getPriceSale(), sku.getPriceRetail(), isFlashSale);
        }
    }

    /**
     * Does nothing unless the flash-sale argument is set, and does nothing when no SKU is
     * selected.
     */
    private void updateFlashSaleState(Style style) {
        if (!isFlashSale) return;

        Sku sku = style.getSkuSelected();
        if (sku != null) {

            ListItem2 quantityItem = null;

            // Finds the style's quantity row, which buildCartItems adds for every style. In
            // selected mode no such row exists and this stays null.
            for (ListItem2 listItem2 : items) {
                if(listItem2.getType() == ListItem2.ItemType.TYPE_QUANTITY && style.equals(listItem2.getStyle())) {
                    quantityItem = listItem2;
                    break;
                }
            }

            // A flash-sale SKU switches the popup to buy-now: add-to-cart is hidden, the tag is
            // shown and OrderManager is flagged. The quantity row is hidden and set to 1, and the
            // SKU's quantity becomes 1 when the style is selected.
            if (isFlashSale && sku.isFlashSale()) {
                btnAddCart.setVisibility(View.GONE);
                btnConfirm.setText(getString(R.string.LB_CA_NEWBIEPRICE_PDP_BUY_NOW));
                layoutFlashSaleTag.setVisibility(View.VISIBLE);
                OrderManager.getInstance().setFlashSale(true);

                if (quantityItem != null) {
                    quantityItem.setVisible(false);
                    // On a quantity row the span holds the quantity.
                    quantityItem.setSpan(1);

                    if (OrderManager.getInstance().getStyles().indexOf(style) != -1) {
                        // update skuSelected quantity
                        if (style.getSkuSelected() != null) {
                            style.getSkuSelected().setSelectedQuantity(1);
                        }
                    }
                }
            } else {
                // A regular SKU brings back add-to-cart when there is no action argument, the
                // checkout label and the quantity row. The quantity keeps its current value.
                btnAddCart.setVisibility((action == null) ?  View.VISIBLE : View.GONE);
                btnConfirm.setText(getString(R.string.LB_CA_CHECKOUT));
                layoutFlashSaleTag.setVisibility(View.INVISIBLE);
                OrderManager.getInstance().setFlashSale(false);

                if (quantityItem != null) {
                    quantityItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Falls back to the default SKU to pick a colour, and stores that SKU as the selection only
     * when updateSelectedSku is true. With no image for the colour, both image views show the
     * spacer drawable.
     */
    private void updateProductImage(Style style, boolean updateSelectedSku) {
        Sku sku = style.getSkuSelected();
        if (sku == null) {
            sku = style.getDefaultSku();
            if (updateSelectedSku) {
                style.setSkuSelected(sku);
            }
        }

        // The colour is matched by colour id and colour key. Without any SKU, the colour is null
        // and getImageBaseColor receives null.
        ProductColor color = sku != null ? StyleAvailability.findColorByKey(style.getColorList(), sku.getColorId().intValue(), sku.getColorKey()) : null;
        String defaultImageUrl = style.getImageBaseColor(color);
        if (TextUtils.isEmpty(defaultImageUrl)) {
            if (productImageView != null) {
                productImageView.setImageResource(R.drawable.spacer);
            }

            if (imgAnimation != null) {
                imgAnimation.setImageResource(R.drawable.spacer);
            }
        } else {
            if (productImageView != null) {
                ImageLoader.getInstance().loadImage(defaultImageUrl, productImageView);
            }

            if (imgAnimation != null) {
                ImageLoader.getInstance().loadImage(defaultImageUrl, imgAnimation);
            }
        }
    }

    private void applyProductSize(Style style, SerializableWrapper<ProductSize> size) {
        CheckoutUtils.applyDefaultSelection(style, size);
    }

    /**
     * Rebuilds every row. Selected mode gets merchant-grouped summary rows; the other modes get
     * colour, size and quantity rows. The layout manager and adapter are attached again only while
     * a context exists.
     */
    private void refreshList() {
        items.clear();
        if (checkoutType == FROM_UI_CHECKOUT_SELECTED) {
            buildCheckoutItems();
        } else {
            buildCartItems();
        }
        adapter.setItems(items);

        if (rvCheckout != null && getContext() != null) {
            rvCheckout.setLayoutManager(new LinearLayoutManager(getContext()));
            rvCheckout.setAdapter(adapter);
        }
    }

    /**
     * Relies on styles being sorted by merchant id, which merchantCallback does before it calls
     * refreshList. Each row is given the list size at creation time as its position.
     */
    private void buildCheckoutItems() {
        // pending items are out-of-stock or inactive
        List<ListItem2> pendingItems = new ArrayList<>();
        Style temp = null;
        for(Style style : styles) {
            // A merchant header is added whenever the merchant id changes. For example, merchant
            // ids 5, 5, 7 give headers before the first and third styles only.
            if ((temp == null || !temp.getMerchantId().equals(style.getMerchantId()))) {
                items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_MERCHANT, style, items.size()));
            }
            // Only in-stock, active styles get a summary row plus at most one colour row and one
            // size row. All other styles are held back for the end of their merchant's group.
            if (!style.isOutOfStock() && style.isActive()) {
                items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_SUMMARY, style, items.size()));
                // Adds one colour row if any colour counts: a colour list of just id 1 adds none,
                // while a list of ids 1 and 4 adds one.
                for (ProductColor c : style.getColorList()) {
                    // Don't include one color only for obsolete case
                    if (c.getColorId() != null && !(c.getColorId().equals(1) && style.getColorList().size() <= 1)) {
                        items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_COLOR, style, items.size()));
                        break;
                    }
                }

                for (ProductSize size : style.getSizeList()) {
                    // Don't include one size only for obsolete case
                    if (size.getSizeId() != null && !(size.getSizeId().equals(1) && style.getSizeList().size() <= 1)) {
                        items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_SIZE, style, items.size()));
                        break;
                    }
                }
            }
            else
                pendingItems.add(new ListItem2("", "", ListItem2.ItemType.TYPE_SUMMARY, style, items.size()));

            // if this is the last style of the merchant, append the pending items
            int index = styles.indexOf(style);
            // Checks whether this is the merchant's last style. With ids 5, 5, 7, the second
            // style's next id differs, so merchant 5's held-back summaries go in before merchant
            // 7's header.
            if (index + 1 == styles.size() || !style.getMerchantId().equals(styles.get(index + 1).getMerchantId()) ) {
                // add the pending items to the items list
                items.addAll(pendingItems);
                // clear the pending list for the next merchant
                pendingItems.clear();
            }

            // When a style has no brand name, the brand is fetched. brandCallback later writes it
            // onto a matching summary row.
            if (TextUtils.isEmpty(style.getBrandName())) {
                BrandCache.getInstance().getBrand(style.getBrandId(), brandCallback);
            }
            adapter.loadStyleImage(style, imgAnimation);
            temp = style;
        }

        // The trailing divider is added only for a logged-in user.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_BIG_DIVIDER, items.size()));
        }
    }

    /**
     * Every style gets a quantity row, including inactive or out-of-stock styles, which get no
     * colour or size rows.
     */
    private void buildCartItems() {
        for (Style style : styles) {
            if (style.isActive() && !style.isOutOfStock()) {

                for (ProductColor c : style.getColorList()) {
                    // Don't include one color only for obsolete case
                    if (c.getColorId() != null && !(c.getColorId().equals(1) && style.getColorList().size() <= 1)) {
                        items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_COLOR, style, items.size()));
                        break;
                    }
                }

                for (ProductSize s : style.getSizeList()) {
                    // Don't include one size only for obsolete case
                    if (s.getSizeId() != null && !(s.getSizeId().equals(1) && style.getSizeList().size() <= 1)) {
                        items.add(new ListItem2("", "", ListItem2.ItemType.TYPE_SIZE, style, items.size()));
                        break;
                    }
                }
            }
            boolean enabled = true;
            int quantityNum = 1;
            // The quantity starts at the selected SKU's quantity, or at 1 when no SKU is selected.
            // When the flash-sale argument is set and the SKU is a flash-sale SKU, the row is
            // hidden.
            if (style.getSkuSelected() != null ) {
                quantityNum = style.getSkuSelected().getSelectedQuantity();
                if (isFlashSale) {
                    if (style.getSkuSelected().isFlashSale()) {
                        enabled = false;
                    }
                }
            }
            ListItem2 quantityItem = new ListItem2("", "", ListItem2.ItemType.TYPE_QUANTITY, style, quantityNum, items.size());
            quantityItem.setVisible(enabled);
            items.add(quantityItem);
        }
    }

    /**
     * Runs after the slide-up animation ends, and stops if the fragment is no longer added. It
     * sorts styles by merchant id, attaches merchants, preselects a style in the non-selected
     * modes and then builds the rows.
     */
    private final MerchantRepository.MerchantListCallback merchantCallback = new MerchantRepository.MerchantListCallback() {
        @Override
        public void onLoaded(List<Merchant> list) {
            if (!isAdded()) {
                return;
            }
            Collections.sort(styles, (style1, style2) -> style1.getMerchantId().compareTo(style2.getMerchantId()));
            for (Style style : styles) {
                for (Merchant merchant : list) {
                    // Styles with a null merchant id never match. A style whose merchant is
                    // missing from the list gets an empty Merchant, so getMerchant is not null
                    // afterwards.
                    if (style.getMerchantId() != null && style.getMerchantId().equals(merchant.getMerchantId())) {
                        style.setMerchant(merchant);
                    }
                }
                if (style.getMerchant() == null) {
                    style.setMerchant(new Merchant());
                }
            }

            // Selected mode skips preselection, because the user adds styles through the
            // checkboxes instead.
            if (checkoutType != FROM_UI_CHECKOUT_SELECTED) {
                prepareSelectedStyle();
            }
            refreshList();
        }
    };

    /**
     * Builds the style's SkuMatrix from the colours and sizes that are both not in stock and
     * reported unavailable. It also copies the referrer key onto the style.
     */
    private void initAvailability(Style style) {
        style.setUserKeyReferrer(userKeyReferrer);
        List<SerializableWrapper<ProductColor>> unavailableColors = new ArrayList<>();
        for (ProductColor color : style.getColorList()) {

            if (StyleAvailability.isColorInStock(style, color)) {
                continue;
            }
            if (StyleAvailability.isColorUnavailable(style, color)) {
                unavailableColors.add(new SerializableWrapper<>(color));
            }
        }

        List<SerializableWrapper<ProductSize>> unavailableSizes = new ArrayList<>();
        for (ProductSize size : style.getSizeList()) {
            if (StyleAvailability.isSizeInStock(style, size)) {
                continue;
            }
            if (StyleAvailability.isSizeUnavailable(style, size)) {
                unavailableSizes.add(new SerializableWrapper<>(size));
            }
        }

        SkuMatrix helper = new SkuMatrix(style.getSkuList(), unavailableSizes, unavailableColors);
        style.setProductAvailabilityHelper(helper);

        // When a SKU is already selected, its colour and size are each put into the selection
        // filter only if that colour or size is not in stock and is reported unavailable.
        Sku sku = style.getSkuSelected();
        if (sku != null) {
            ProductColorSizeFilter productFilter = new ProductColorSizeFilter();

            SerializableWrapper<ProductColor> selectedColor = new SerializableWrapper<>(style.findColorByColorKey(sku.getColorKey()));
            SerializableWrapper<ProductSize> selectedSize = new SerializableWrapper<>(style.findSizeBySizeId(sku.getSizeId()));

            if (!StyleAvailability.isColorInStock(style, selectedColor.getValue())) {
                if (StyleAvailability.isColorUnavailable(style, selectedColor.getValue())) {
                    productFilter.setColors(selectedColor);
                }
            }

            if (!StyleAvailability.isSizeInStock(style, selectedSize.getValue())) {
                if (StyleAvailability.isSizeUnavailable(style, selectedSize.getValue())) {
                    productFilter.setSizes(selectedSize);
                }
            }

            // The selected SKU is kept only when both filter entries were set just above. In every
            // case the filter becomes the style's product selection.
            if (productFilter.getSizes() == null || productFilter.getColors() == null) {
                style.setSkuSelected(null);
            }
            style.setProductSelection(productFilter);
        }
    }

    /**
     * Closes through isTabRoot, which plays the hide animation and finishes the activity. The
     * returned value is not used here.
     */
    final void onBackClick(View view) {
        isTabRoot();
    }

    private void setViewVisibility(View view, int visibility) {
        DensityUtils.setVisibility(view, visibility);
    }

    private void setClickListener(View view, View.OnClickListener listener, Object tag) {
        DensityUtils.setClickListener(view, listener, tag);
    }

    private final View.OnClickListener frameClickListener = this::onBackClick;

    private final View.OnClickListener summaryClickListener = this::onProductClick;

    private final View.OnClickListener couponClickListener = this::onCouponClick;

    /**
     * These fields point at different handlers than their names: colorClickListener opens the size
     * grid, sizeClickListener handles colour taps and quantityClickListener handles size taps.
     * setupCheckout wires them by these field names.
     */
    private final View.OnClickListener colorClickListener = this::onSizeGridClick;

    private final View.OnClickListener sizeClickListener = this::onColorClick;

    private final View.OnClickListener quantityClickListener = this::onSizeClick;

    private final View.OnClickListener increaseClickListener = this::onQuantityIncrease;

    private final View.OnClickListener decreaseClickListener = this::onQuantityDecrease;

    private final View.OnClickListener merchantClickListener = this::onMerchantCouponClick;

    private final View.OnClickListener detailClickListener = this::onCheckToggle;

    private Animation.AnimationListener refreshListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Merchants for all zones are requested only after the popup is fully shown.
            // merchantCallback then builds the rows.
            MerchantRepository.getInstance().getMerchantsByZone(merchantCallback, MerchantRepository.Zone.All);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener finishListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Finishes with no exit transition once the popup has slid down.
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private final BrandCache.BrandCallback brandCallback = new BrandCache.BrandCallback() {

        // Writes the brand onto the first summary row whose style has that brand id, refreshes the
        // adapter and stops there. Errors are ignored, so the brand name stays blank.
        @Override
        public void onBrand(Brand brand) {
            for (ListItem2 item : items) {
                if (item.getType() == ListItem2.ItemType.TYPE_SUMMARY) {
                    Style currentStyle = item.getStyle();
                    if (currentStyle.getBrandId() != null && currentStyle.getBrandId().equals(brand.getBrandId())) {
                        currentStyle.setBrand(brand);
                        currentStyle.setBrandName(brand.getBrandName());
                        adapter.setItems(items);
                        return;
                    }
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    /**
     * The tag is the Style that setupCheckout or the adapter attached to the view.
     */
    final void onProductClick(View tag) {
        Style style = (Style) tag.getTag();
        startActivity(ProductDetailPageActivity.createIntent(getContext(), style));
    }

    /**
     * Records the coupon tap, then opens the merchant coupon page through UrlRouter with entity
     * and merchant id arguments. The merchant comes from the view tag that prepareSelectedStyle
     * set.
     */
    final void onCouponClick(View view) {
        AnalyticsManager.getInstance().record(TrackFactory.checkoutActionSheetCouponClick(getViewKey2()));
        Merchant merchant = (Merchant) view.getTag();

        Bundle bundle = new Bundle();
        bundle.putString("entity", "merchant");
        bundle.putString("merchantid", "" + merchant.getMerchantId());

        String url = "https://m.shop.example/dk/coupon-masterclaim";
        UrlRouter.getInstance().openUrlWithArgs(url, bundle);
    }

    final void onSizeGridClick(View view) {
        Style style = (Style) view.getTag();
        startActivity(SizeGridActivity.createIntent(getContext(), style));
    }

    /**
     * Tapping the current colour again clears it; tapping any other colour selects it. A SKU is
     * chosen only when both a colour and a size are set. For example, with M chosen, tapping red
     * selects the (M, red) SKU, and tapping red again clears the colour and the SKU.
     */
    final void onColorClick(View view) {
        Bundle b = (Bundle) view.getTag();
        int position = b.getInt("ITEM_POSITION");
        ProductColor color = (ProductColor)b.getSerializable("COLOR_DATA");
        if (color == null) {
            return;
        }

        // The position comes from the tag bundle the adapter built, and the style on that row is
        // the one being edited.
        ListItem2 i = items.get(position);
        Style style = i.getStyle();

        ProductColorSizeFilter filter = style.getProductSelection();

        // A colour counts as the current one only if both its colour id and its SKU colour value
        // match.
        if (filter.getColors() != null
                && filter.getColors().getValue() != null
                && filter.getColors().getValue().getColorId().equals(color.getColorId())
                && filter.getColors().getValue().getSkuColor().equals(color.getSkuColor())) {
            filter.setColors(null);
            style.getProductAvailabilityHelper().getAvailableSizes();
        }
        else {
            filter.setColors(new SerializableWrapper<>(color));
            style.getProductAvailabilityHelper().getSizesForColor(filter.getColors());
        }

        style.setProductSelection(filter);

        if (style.getProductSelection() != null
                && style.getProductSelection().getSizes() != null
                && style.getProductSelection().getColors() != null) {
            SerializableWrapper<ProductColor> selectedColor = style.getProductSelection().getColors();
            SerializableWrapper<ProductSize> selectedSize = style.getProductSelection().getSizes();

            if (selectedColor == null || selectedSize == null) {
                style.setSkuSelected(null);
            } else {
                // The new SKU takes the quantity shown in its quantity row, through
                // syncSelectedQuantity.
                style.setSkuSelected(style.getSku(selectedSize.getValue(), selectedColor.getValue()));
                syncSelectedQuantity(style);
            }

            // Records the colour tap with the colour id and the resulting SKU code, which is empty
            // when no SKU matched.
            String colorId = (selectedColor != null) ? selectedColor.getValue().getColorId().toString() : "";
            String skuCode = (style.getSkuSelected() != null) ? style.getSkuSelected().getSkuCode() : "";
            AnalyticsManager.getInstance().record(TrackFactory.checkoutActionSelectColor(getViewKey2(), colorId, skuCode));
        } else {
            style.setSkuSelected(null);
        }

        adapter.setItems(items);

        // The non-selected modes update the summary image, price and flash-sale state. Selected
        // mode only reloads the style image into imgAnimation.
        if (checkoutType != FROM_UI_CHECKOUT_SELECTED) {
            updateProductImage(style, false);
            updatePrice(style);
            updateFlashSaleState(style);
        } else {
            adapter.loadStyleImage(style, imgAnimation);
        }

        // The order is refreshed only once a full SKU is chosen.
        if (style.getSkuSelected() != null ) {
            OrderManager.getInstance().refreshOrder();
        }
    }

    /**
     * Works like onColorClick but matches on size id only. It always updates the price and
     * flash-sale state, rebuilds the adapter and refreshes the order, even without a complete
     * selection. It does not change the product image.
     */
    final void onSizeClick(View view) {
        Bundle b = (Bundle) view.getTag();
        int position = b.getInt("ITEM_POSITION");
        ProductSize size = (ProductSize)b.getSerializable("SIZE_DATA");
        if (size == null) {
            return;
        }

        ListItem2 i = items.get(position);
        Style style = i.getStyle();

        ProductColorSizeFilter filter = style.getProductSelection();

        if (filter.getSizes() != null
                && filter.getSizes().getValue() != null
                && filter.getSizes().getValue().getSizeId().equals(size.getSizeId())) {
            filter.setSizes(null);
            style.getProductAvailabilityHelper().getAvailableColors();
        }
        else {
            filter.setSizes(new SerializableWrapper<>(size));
            style.getProductAvailabilityHelper().getColorsForSize(filter.getSizes());
        }

        if (style.getProductSelection() != null
                && style.getProductSelection().getSizes() != null
                && style.getProductSelection().getColors() != null) {
            SerializableWrapper<ProductColor> selectedColor = style.getProductSelection().getColors();
            SerializableWrapper<ProductSize> selectedSize = style.getProductSelection().getSizes();

            if (selectedColor == null || selectedSize == null) {
                style.setSkuSelected(null);
            } else {
                style.setSkuSelected(style.getSku(selectedSize.getValue(), selectedColor.getValue()));
                syncSelectedQuantity(style);
            }

            String sizeId = (selectedSize != null) ? selectedSize.getValue().getSizeId().toString() : "";
            String skuCode = (style.getSkuSelected() != null) ? style.getSkuSelected().getSkuCode() : "";
            // Records a tap on the size element with the resulting SKU code as its target, or an
            // empty code when no SKU matched.
            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey2())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType(ActionElement.SIZE)
                    .setSourceRef(sizeId)
                    .setTargetType("Product-Sku")
                    .setTargetRef(skuCode);
            AnalyticsManager.getInstance().record(track);
        } else {
            style.setSkuSelected(null);
        }
        style.setProductSelection(filter);

        updatePrice(style);
        updateFlashSaleState(style);
        adapter.setItems(items);

        OrderManager.getInstance().refreshOrder();
    }

    /**
     * The tag is the row index. The row's enabled flag is flipped and mirrored into OrderManager's
     * selected styles: enabling adds the style and disabling removes it.
     */
    final void onCheckToggle(View view) {
        int position = (Integer) view.getTag();

        ListItem2 checkedItem = items.get(position);
        checkedItem.setEnabled(!checkedItem.isEnabled());
        if (checkedItem.isEnabled()) {
            OrderManager.getInstance().getStyles().add(checkedItem.getStyle());
        }
        else {
            OrderManager.getInstance().getStyles().remove(checkedItem.getStyle());
        }

        adapter.setItems(items);
        updatePurchaseButton();
    }

    /**
     * Order mode always enables purchase when the button exists. The other modes show a zero total
     * and disable purchase when nothing is selected. Otherwise they refresh the order, show the
     * count label and enable purchase.
     */
    private void updatePurchaseButton() {
        if (checkoutType == FROM_UI_ORDER) {
            if (btnPurchase == null) {
                return;
            }
        } else if (OrderManager.getInstance().getStyles().isEmpty()) {
            if (textViewSummaryPrice != null) {
                textViewSummaryPrice.setText(String.valueOf(PriceFormatUtil.formatCurrency(0d)));
            }
            if (btnPurchase != null) {
                btnPurchase.setEnabled(false);
            }
            return;
        } else {
            OrderManager.getInstance().refreshOrder();
            if (textViewNumberLabel != null) {
                textViewNumberLabel.setVisibility(View.GONE);

                // The count label appears only for more than one selected style. For example,
                // three selected styles show a count of 3.
                if (OrderManager.getInstance().getStyles().size() > 1) {
                    textViewNumberLabel.setVisibility(View.VISIBLE);
                    textViewNumberLabel.setText(String.format("共选(%s)", OrderManager.getInstance().getStyles().size()));
                }
            }

            if (btnPurchase == null) {
                return;
            }
        }
        btnPurchase.setEnabled(true);
    }

    final void onQuantityIncrease(View view) {
        int position = (int) view.getTag();
        ListItem2 quantityItem = items.get(position);
        // Quantities stay between 1 and 99 on the row's span: at 99 an increase does nothing, and
        // at 1 a decrease does nothing. The new value reaches the SKU through updateQuantity.
        if (quantityItem.getSpan() < 99) {
            quantityItem.setSpan(quantityItem.getSpan() + 1);
            adapter.setItems(items);
            updateQuantity(quantityItem.getSpan(), position);
        }
    }

    final void onQuantityDecrease(View view) {
        int position = (int) view.getTag();
        ListItem2 quantityItem = items.get(position);
        if (quantityItem.getSpan() > 1) {
            quantityItem.setSpan(quantityItem.getSpan() - 1);
            adapter.setItems(items);
            updateQuantity(quantityItem.getSpan(), position);
        }
    }

    /**
     * Uses the tag when it is a Merchant; a tag of any other type throws on the cast and is
     * caught. Otherwise it falls back to the first style's merchant id. When neither exists, the
     * id stays -1 and nothing opens.
     */
    final void onMerchantCouponClick(View view) {
        Merchant merchant = null;
        try {
            merchant = (Merchant) view.getTag();
        } catch (Exception e) {

        }
        int merchantId = -1;
        if (merchant != null) {
            merchantId = merchant.getMerchantId();
        } else if (styles != null && styles.size() > 0) {
            merchantId = styles.get(0).getMerchantId();
        }

        if (merchantId != -1) {
            Bundle bundle = new Bundle();

            bundle.putString("entity", "merchant");
            bundle.putString("merchantid", "" + merchantId);

            String url = "https://m.shop.example/dk/coupon-masterclaim";
            UrlRouter.getInstance().openUrlWithArgs(url, bundle);
        }
    }

    private final View.OnClickListener addCartClickListener = this::onAddToCartClick;

    private boolean hasValidSelection()
    {
        if (!OrderManager.getInstance().getStyles().isEmpty()
                && !OrderManager.getInstance().checkStylesSelected((StorefrontActivity) getActivity())) {
            if (tvError.getText().toString().isEmpty()) {
                return true;
            }
            ErrorDialogUtils.showFadingMessage(tvError, null, tvError.getText().toString(), getActivity());
        }

        return false;
    }

    /**
     * The button stays disabled while requests run and is re-enabled on an invalid selection or a
     * failure. Each selected style gets its own add request with its own addCartCallback, so
     * finishWithCart runs once per successful response.
     */
    final void onAddToCartClick(View view) {
        // Disabling the button first stops a second tap from sending more add requests.
        btnAddCart.setEnabled(false);

        if (!hasValidSelection())
        {
            btnAddCart.setEnabled(true);
            return;
        }

        LoadingDialogManager.getInstance().showLoading(getCompatActivity());
        // Sends one add request per selected style, each with a new callback from addCartCallback.
        for (Style style : OrderManager.getInstance().getStyles()) {
            CheckoutUtils.addStyleToCart(addCartCallback(), style, userKeyReferrer);
        }

        // The event is recorded once per tap, before any response arrives.
        AnalyticsManager.getInstance().record(TrackFactory.checkoutAddToCart(getViewKey2(), departureName));
    }

    /**
     * On success the returned cart is stored, and CartManager is asked to load the cart again.
     * Once it has loaded, finishWithCart closes the popup. The load callback is kept in
     * cartCallback for the reason given on that field.
     */
    private ApiCallback<Cart> addCartCallback() { return new ApiCallback<Cart>(getActivity()) {
        @Override
        public void onSuccess(Response<Cart> response) {
            CartManager.getInstance().setCart(response.body());
            CartManager.getInstance().requestCart(getActivity(), cartCallback = new CartManager.CartCallback() {
                @Override
                public void onCartLoaded(Cart cart) {
                    finishWithCart(cart);
                }
            });
        }

        @Override
        public void onThrowable(@NonNull Throwable t) {
            // A failure re-enables the button. When the device is online the cart is reloaded;
            // offline, ApiCallback's default error handling runs.
            btnAddCart.setEnabled(true);

            if (NetworkUtils.isConnected()) {
                CartManager.getInstance().reloadCart((StorefrontActivity) getActivity());
            } else {
                super.onThrowable(t);
            }
        }
    }; }

    final void onPurchaseClick(View view) {

        // With the add-to-cart action, the purchase button behaves exactly like add-to-cart.
        if ("action_add_to_cart".equals(action)) {
            addCartClickListener.onClick(view);
            return;
        }

        btnPurchase.setEnabled(false);

        if (!hasValidSelection())
        {
            btnPurchase.setEnabled(true);
            return;
        }

        Answers.getInstance().logAddToCart(new AddToCartEvent());
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent());
        // Builds the cart rows for CheckoutConfirmActivity and stores them in OrderManager before
        // opening it. The flash-sale flag comes from OrderManager, which updateFlashSaleState
        // sets.
        OrderManager.getInstance().setCheckoutItems(CheckoutConfirmActivity.buildCartRows());
        Intent intent = new Intent(getCompatActivity(), CheckoutConfirmActivity.class);
        intent.putExtra("FROM_CHECKOUT_ACTIVITY", true);
        intent.putExtra("is_flash_sale", OrderManager.getInstance().isFlashSale());
        startActivityForResult(intent, REQUEST_CODE);
    }

    private final View.OnClickListener purchaseClickListener = this::onPurchaseClick;

    private ApiCallback<Cart> checkoutCallback; // CartManager holds it weakly

    /**
     * Used by Confirm. On success it returns the new cart and the CART_ITEM_ID argument (-1 if
     * absent) as RESULT_OK and stores the cart. After CartManager has loaded the cart again, it
     * turns off cart retention and closes the popup through isTabRoot.
     */
    private ApiCallback<Cart> newCheckoutCallback() { return new ApiCallback<Cart>(getActivity()) {
        @Override
        public void onSuccess(Response<Cart> response) {

            int cartItemId = getArguments().getInt("CART_ITEM_ID", -1);
            Cart c = response.body();

            Activity a = getActivity();
            if (a != null) {
                Intent i = new Intent();
                i.putExtra("CART", c);
                i.putExtra("CART_ITEM_ID", cartItemId);
                a.setResult(Activity.RESULT_OK, i);
            }

            CartManager.getInstance().setCart(c);
            CartManager.getInstance().requestCart(getActivity(), cartCallback = new CartManager.CartCallback() {
                @Override
                public void onCartLoaded(Cart cart) {
                    CartManager.getInstance().setShouldRetainCart(false);
                    isTabRoot();
                }
            });
        }
    }; }

    final void onConfirmClick(View view) {
        if (OrderManager.getInstance().getStyles().isEmpty())
        {
            return;
        }
        else
        {
            if (OrderManager.getInstance().checkStylesSelected((StorefrontActivity) getActivity()))
            {
                return;
            }
            else if (!tvError.getText().toString().isEmpty())
            {
                ErrorDialogUtils.showFadingMessage(tvError, null, tvError.getText().toString(), getActivity());
                return;
            }
        }

        int cartItemId = getArguments().getInt("CART_ITEM_ID", -1);

        // Only the first selected style's SKU is written, into the cart row named by CART_ITEM_ID,
        // and tvError is passed along to CartManager.
        Style style = OrderManager.getInstance().getStyles().get(0);
        Sku sku = style.getSkuSelected();

        // The callback is kept in a field for the reason given on checkoutCallback.
        checkoutCallback = newCheckoutCallback();
        CartManager.getInstance().addSkuToCart((StorefrontActivity) getActivity(), checkoutCallback, cartItemId, sku, tvError);
    }

    private final View.OnClickListener confirmClickListener = this::onConfirmClick;

    private final OrderManager.ParentOrderListener cartOperationListener = new OrderManager.ParentOrderListener() {
        @Override
        public void onOrderLoaded(ParentOrder parentOrder) {
            // Skips the update when the error view, total view or adapter is null.
            if (tvError == null || textViewSummaryPrice == null || adapter == null) {
                return;
            }

            ErrorDialogUtils.hideView(CheckoutFragment.this.tvError);
            // Shows the order total without shipping. For example, a grand total of 120.00 with
            // 20.00 shipping shows 100.00.
            Double nett = parentOrder.getGrandTotal() - CheckoutUtils.totalShippingFee(parentOrder);

            textViewSummaryPrice.setText(PriceFormatUtil.formatCurrency(nett));

            adapter.setItems(items);
        }

        @Override
        public void onError(String alert) {
            // A null alert resets the total to zero. Any other alert is localized and flashed in
            // tvError.
            if (alert == null) {
                if (textViewSummaryPrice != null && adapter != null) {
                    textViewSummaryPrice.setText(PriceFormatUtil.formatCurrency(0d));
                    adapter.setItems(items);
                }
                return;
            }

            ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString(alert), getActivity());
        }
    };

    private final OrderManager.PaymentListener sessionListener = new OrderManager.PaymentListener() {
        @Override
        public void onPaymentSuccess() {
            // A successful payment opens the order detail; a payment message is flashed and the
            // activity finished at once.
            OrderManager.getInstance().openOrderDetail(getActivity());
        }

        @Override
        public void onPaymentMessage(String message) {
            ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString(message), getActivity());
            getActivity().finish();
        }
    };

    /**
     * The quantity is written onto the selected SKU only if the row's style is in OrderManager's
     * selection. The order is refreshed either way.
     */
    private void updateQuantity(int changedNumber, int position) {
        Style style = items.get(position).getStyle();
        if (OrderManager.getInstance().getStyles().indexOf(style) != -1) {
            // update skuSelected quantity
            if (style.getSkuSelected() != null) {
                style.getSkuSelected().setSelectedQuantity(changedNumber);
            }
        }

        OrderManager.getInstance().refreshOrder();
    }

    /**
     * Copies the value from the style's quantity row onto a newly chosen SKU, so changing colour
     * or size keeps the entered quantity. Selected mode has no quantity rows and is skipped.
     */
    private void syncSelectedQuantity(Style style) {
        if (checkoutType != FROM_UI_CHECKOUT_SELECTED && style.getSkuSelected() != null) {
            for (ListItem2 item : items) {
                if(item.getType() == ListItem2.ItemType.TYPE_QUANTITY && item.getStyle().equals(style)) {
                    style.getSkuSelected().setSelectedQuantity(item.getSpan());
                    break;
                }
            }
        }
    }

    /**
     * Holds the fragment through a weak reference, so a pending animation does not keep it alive.
     * Each step checks the reference first.
     */
    private static class CartAnimationListener implements Animation.AnimationListener {

        WeakReference<CheckoutFragment> fragmentRef;
        Cart cart;

        CartAnimationListener(CheckoutFragment f, Cart c) {
            fragmentRef = new WeakReference<>(f);
            cart = c;
        }


        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            // Hides the flying image and shows the cart item, with its badge fading and zooming
            // in.
            fragmentRef.get().imgAnimation.setVisibility(View.GONE);
            fragmentRef.get().cartMenuItem.setVisible(true);
            fragmentRef.get().badgeView.setVisibility(View.VISIBLE);
            ViewAnimator.playAnimationResource(fragmentRef.get().getContext(), fragmentRef.get().badgeView, R.anim.fadein, null);
            ViewAnimator.playAnimationResource(fragmentRef.get().getContext(), fragmentRef.get().badgeView, R.anim.zoom_in, null);
            // 800 ms later, and only if the fragment is still added to an activity, the badge
            // zooms out and the badge and icon are hidden. The activity then finishes with the
            // cart as its RESULT_OK result.
            fragmentRef.get().badgeView.postDelayed(() -> {
                    if (fragmentRef == null ||
                            fragmentRef.get() == null ||
                            !fragmentRef.get().isAdded() ||
                            fragmentRef.get().getActivity() == null) {
                        return;
                    }
                    ViewAnimator.playAnimationResource(fragmentRef.get().getContext(), fragmentRef.get().badgeView, R.anim.zoom_out, null);
                    fragmentRef.get().badgeView.setVisibility(View.GONE);

                    fragmentRef.get().cartIconView.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("CART", cart);
                    fragmentRef.get().getActivity().setResult(Activity.RESULT_OK, intent);
                    fragmentRef.get().getActivity().finish();
                    fragmentRef.get().getActivity().overridePendingTransition(0, 0);
                }, 800);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Watches a quantity field: empty text becomes 1 and anything above 99 becomes 99. The value
     * is written at once, while the list refresh is debounced.
     */
    public static class QuantityWatcher implements TextWatcher {
        WeakReference<CheckoutFragment> fragmentRef;
        private EditText editText;
        private int position = -1;

        /**
         * Rebuilds the adapter from the fragment's rows, then in a follow-up post moves the cursor
         * to the end of the stored field and requests focus.
         */
        private final Runnable updateRunnable = () -> {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {

                fragmentRef.get().adapter.setItems(fragmentRef.get().items);

                fragmentRef.get().rvCheckout.post(new Runnable() {

                    @Override
                    public void run() {

                        if (fragmentRef == null || fragmentRef.get() == null || !fragmentRef.get().isAdded()) {
                            return;
                        }

                        if (editText != null) {
                            editText.setSelection(editText.getText().length());
                            editText.requestFocus();
                        }

                        if (fragmentRef.get().rvCheckout != null) {
                            fragmentRef.get().rvCheckout.removeCallbacks(updateRunnable);
                            fragmentRef.get().rvCheckout.removeCallbacks(this);
                        }
                    }
                });
            }
        };

        QuantityWatcher(CheckoutFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text changes are ignored until setPosition gives the watcher a row index.
            if (position == -1) {
                return;
            }

            if (s.toString().isEmpty()) {
                s = String.valueOf(1);

                if (editText != null) {
                    editText.setText(s);
                }
            }

            // For example, typing 150 writes 99 back into the field.
            if (Integer.valueOf(s.toString()).intValue() > 99) {
                s = String.valueOf(99);
                if (editText != null) {
                    editText.setText(s);
                }
            }

            if (fragmentRef == null || fragmentRef.get() == null || !fragmentRef.get().isAdded()) {
                return;
            }

            // The row's span and the selected SKU both take the new quantity immediately, through
            // updateQuantity.
            fragmentRef.get().items.get(position).setSpan(Integer.valueOf(s.toString()).intValue());

            // Each change cancels any pending refresh and schedules another one second later, so a
            // run of keystrokes refreshes the list once.
            fragmentRef.get().rvCheckout.removeCallbacks(updateRunnable);
            fragmentRef.get().rvCheckout.postDelayed(updateRunnable, 1000);

            fragmentRef.get().updateQuantity(Integer.valueOf(s.toString()).intValue(), position);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }
    }


    /**
     * Called after a successful add-to-cart. It clears the frame background and slides the popup
     * down by its own height over 400 ms.
     */
    private void finishWithCart(Cart cart) {
        if (frameLayout != null) {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }

        if (checkoutPopup != null) {
            checkoutPopup.animate()
                    .translationY(checkoutPopup.getHeight())
                    .setDuration(400)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            if (checkoutPopup != null) {
                                checkoutPopup.setVisibility(View.GONE);
                            }

                            if (rootView != null) {
                                rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            }

                            // When either flag turns the cart animation off, the end of the slide
                            // finishes the activity with the cart as its RESULT_OK result.
                            if ((!cartAnimationEnabled.get() || animationDisabled)) {
                                Intent i = new Intent();
                                i.putExtra("CART", cart);
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK, i);
                                    getActivity().finish();
                                }
                            }
                        }
                    });
        }

        // Otherwise the product image gets a one-dip border and plays the checkout animation, and
        // CartAnimationListener finishes the activity.
        if (!cartAnimationEnabled.get() || animationDisabled || imgAnimation == null) {
            return;
        }

        imgAnimation.setBorderColor(ContextCompat.getColor(getContext(), R.color.secondary1));
        imgAnimation.setBorderWidth(DensityUtils.dipToPx(1));
        imgAnimation.setVisibility(View.VISIBLE);
        Animation.AnimationListener animationListener = new CartAnimationListener(this, cart);
        ViewAnimator.playAnimationResource(getContext(), imgAnimation, R.anim.checkout, animationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears all of OrderManager's shared state when this fragment is destroyed.
        OrderManager.getInstance().clearAll();
    }

    @Override
    public boolean isTabRoot() {
        hidePopup();
        return true;
    }

    @Override
    public AlipayHandler getTrackingSession() {
        if (this.helper == null && getActivity() != null) {
            this.helper = new AlipayHandler((StorefrontActivity) getActivity());
        }
        return this.helper;
    }
}
