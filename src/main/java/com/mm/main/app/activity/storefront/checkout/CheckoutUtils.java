/*
 * Static helpers for cart and checkout: they turn a Style's colour and size choice into a Sku,
 * queue cart-add requests, fill in default selections, copy sale flags from a placed order onto
 * styles, narrow cart rows to selected products, sum shipping and open the share screen. The
 * selection helpers share state only through the Style itself: applyDefaultSelection writes the
 * ProductColorSizeFilter and skuSelected that resolveSku, resolveSkuAndWarn and addStyleToCart
 * later read. The class holds no fields, so each method works only on its arguments and the
 * app-wide singletons it calls.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.app.Activity;
import android.content.Intent;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.share.ShareFullActivity;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.CartMerchantRow;
import com.mm.main.app.checkout.CartProductRow;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.listener.MerchantListener;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.navigation.CheckoutType;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.request.CartAddRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CheckoutUtils {

    /**
     * Returns true once the add request is queued, not when the server accepts it; the outcome
     * arrives through apiCallback. The request uses the SKU id and selected quantity from
     * style.getSkuSelected() plus the current language code, user id and guest cart key, so the
     * style must already carry a selected SKU.
     */
    public static boolean addStyleToCart(ApiCallback<Cart> apiCallback, Style style, String source) {
        Sku sku = style.getSkuSelected();
        if (null != sku) {
            CartAddRequest cartAddRequest = new CartAddRequest(
                    LocaleManager.getInstance().getLanguageCode(),
                    CartManager.getInstance().getUserId(),
                    CartManager.getInstance().getGuestCartKey(),
                    sku.getSkuId(), sku.getSelectedQuantity(), source);

            ServiceProvider.getInstance().getCartApi()
                    .addCartItem(cartAddRequest).enqueue(apiCallback);
            return true;
        } else {
            // No request is sent and apiCallback is never called, so the shared loading dialog is
            // dismissed here before false is returned.
            LoadingDialogManager.getInstance().dismissLoading();
            return false;
        }
    }

    /**
     * Reuses the style's selected SKU when there is one, otherwise looks one up from the chosen
     * size and colour. Returns null for a null style, a missing product selection or an incomplete
     * choice; in the last case the LB_MC_COLORS_SIZE_TITLE error dialog appears when warn is true.
     */
    public static Sku resolveSkuAndWarn(StorefrontActivity activity, Style style, boolean warn) {
        if (style == null) return null;

        Sku sku = style.getSkuSelected();
        if (sku == null) {
            // Both lists are read before the selection check, so they must be non-null; an empty
            // list means the style has no such dimension and needs no choice for it.
            boolean noColor = style.getColorList().size() == 0;
            boolean noSize = style.getSizeList().size() == 0;
            if (null == style.getProductSelection()) return null;
            SerializableWrapper<ProductSize> selectedSize = style.getProductSelection().getSizes();
            SerializableWrapper<ProductColor> selectedColor = style.getProductSelection().getColors();
            // A choice is required only for a dimension the style has: with two colours and no
            // sizes, a picked colour alone is enough.
            if ((!noColor && selectedColor == null) || (!noSize && selectedSize == null)) {
                if (warn) {
                    ErrorDialogUtils.showErrorMessage(activity, activity.getString(R.string.LB_MC_COLORS_SIZE_TITLE));
                }
                // sku is still null on this path, so null is returned.
                return sku;
            }
            // A dimension without a choice is passed as null; with no colours and size M picked
            // this becomes getSku(M, null).
            sku = style.getSku(selectedSize != null ? selectedSize.getValue() : null,
                    selectedColor != null ? selectedColor.getValue() : null);
        }

        if (sku != null) {
            // The referrer is copied onto every non-null SKU, including one that was already
            // selected, so it travels with the SKU object.
            sku.setUserKeyReferrer(style.getUserKeyReferrer());
        }
        return sku;
    }

    /**
     * Performs the same lookup and referrer copy as resolveSkuAndWarn without showing any dialog,
     * so no activity is needed.
     */
    public static Sku resolveSku(Style style, boolean warn) {
        if (style == null) return null;

        Sku sku = style.getSkuSelected();
        if (sku == null) {
            boolean noColor = style.getColorList().size() == 0;
            boolean noSize = style.getSizeList().size() == 0;
            if (null == style.getProductSelection()) return null;
            SerializableWrapper<ProductSize> selectedSize = style.getProductSelection().getSizes();
            SerializableWrapper<ProductColor> selectedColor = style.getProductSelection().getColors();
            if ((!noColor && selectedColor == null) || (!noSize && selectedSize == null))
                return sku;
            sku = style.getSku(selectedSize != null ? selectedSize.getValue() : null,
                    selectedColor != null ? selectedColor.getValue() : null);
        }

        if (sku != null) {
            sku.setUserKeyReferrer(style.getUserKeyReferrer());
        }
        return sku;
    }

    /**
     * A merchant listener that takes the merchant under the name onMerchantResponse.
     */
    public interface MerchantCallback extends MerchantListener {
        void onMerchantResponse(Merchant merchant);

        @Override
        default void onMerchantSelected(Merchant merchant) {
            onMerchantResponse(merchant);
        }
    }

    /**
     * Loads the merchant list for Zone.All from MerchantRepository and reports the first merchant
     * whose id equals merchantId. If no merchant matches, the listener is never called, so callers
     * get no not-found signal.
     */
    public static void fetchMerchant(final int merchantId, final MerchantListener listener){
        MerchantRepository.MerchantListCallback callback = new MerchantRepository.MerchantListCallback() {
            @Override
            public void onLoaded(List<Merchant> merchants) {
                for (Merchant merchant: merchants) {
                    if (merchant.getMerchantId() == merchantId) {
                        listener.onMerchantSelected(merchant);
                        break;
                    }
                }
            }
        };
        MerchantRepository.getInstance().getMerchantsByZone(callback, MerchantRepository.Zone.All);
    }

    /**
     * Copies each order item's sale flag onto the style with the same style code, compared
     * ignoring case; styles with no matching item keep their current flag.
     */
    public static void markSaleItems(ParentOrder parentOrder, List<Style> styleList){
        // && binds tighter than ||, so this returns when orders is null, when the first order has
        // null or empty items, or when styleList is empty. An empty order list passes the check,
        // and the loops then do nothing.
        if(parentOrder.getOrders()==null || !parentOrder.getOrders().isEmpty() && (parentOrder.getOrders().get(0).getOrderItems()==null || parentOrder.getOrders().get(0).getOrderItems().isEmpty()) || styleList.isEmpty()){
            return;
        }

        for(Style style: styleList){
            for (Order o : parentOrder.getOrders()) {
                for (OrderItem item : o.getOrderItems()) {
                    if(style.getStyleCode().equalsIgnoreCase(item.getStyleCode())){
                        style.setIsSale(item.getIsSale());
                        // break leaves only the item loop, so every order is still scanned and the
                        // last matching order wins. If style AB1 is on sale in the first order and
                        // not in the second, it ends not on sale.
                        break;
                    }
                }

            }
        }

    }

    /**
     * Opens the share screen for the given order.
     */
    public static void openShareScreen(Activity activity, ParentOrder parentOrder, boolean close) {
        // A null activity makes the call a no-op: nothing is started or finished.
        if(activity==null){
            return;
        }
        // The intent is built on the application context but started from the activity, so no
        // new-task flag is needed.
        Intent i = new Intent(MyApplication.appContext, ShareFullActivity.class);

        i.putExtra("PARENT_ORDER", parentOrder);
        i.putExtra("isFromOrder", true);
        // The share screen is always given SWIPE_TO_CHECKOUT, whatever flow the caller came from.
        i.putExtra("TYPE_CHECKOUT", CheckoutType.SWIPE_TO_CHECKOUT);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
        // finish runs after startActivity and the transition override, so the calling screen
        // closes behind the share screen.
        if (close) {
            activity.finish();
        }
    }


    /**
     * True only when there is exactly one colour and its colour id equals 1; a single colour with
     * id 5, or two colours, gives false.
     */
    public static boolean hasSingleColor(Style style){
        return (style.getColorList().size() == 1) && (style.getColorList().get(0).getColorId() == 1);
    }

    /**
     * True only when there is exactly one size and its size id equals 1; any other count or id
     * gives false.
     */
    public static boolean hasSingleSize(Style style){
        return (style.getSizeList().size() == 1) && (style.getSizeList().get(0).getSizeId() == 1);
    }

    /**
     * Counts colours that are both in stock and available. Exactly one such colour
     * is returned; zero or several give null.
     */
    private static ProductColor findSelectableColor(Style style) {
        ProductColor selectableColor = null;
        for (ProductColor color : style.getColorList()) {
            // A colour counts only when isColorInStock is false and isColorUnavailable is true.
            // The first such colour is remembered, and a second one ends the search with null.
            if (StyleAvailability.isColorInStock(style, color)) {
                continue;
            }
            if (!StyleAvailability.isColorUnavailable(style, color)) {
                continue;
            }
            if (selectableColor != null) {
                return null;
            }
            selectableColor = color;
        }
        return selectableColor;
    }

    /**
     * Size counterpart of findSelectableColor: a size counts only when isSizeInStock is false and
     * isSizeUnavailable is true. With sizes S, M and L where only M counts, M is returned; if M
     * and L both count, the loop returns null on reaching L.
     */
    private static ProductSize findSelectableSize(Style style) {
        ProductSize selectableSize = null;
        for (ProductSize size : style.getSizeList()) {
            if (StyleAvailability.isSizeInStock(style, size)) {
                continue;
            }
            if (!StyleAvailability.isSizeUnavailable(style, size)) {
                continue;
            }
            if (selectableSize != null) {
                return null;
            }
            selectableSize = size;
        }
        return selectableSize;
    }

    /**
     * Fills defaults with no size supplied by the caller.
     */
    public static Style withDefaultSelection(Style style) {
        return applyDefaultSelection(style, null);
    }

    /**
     * Fills only the dimensions not yet chosen, stores the selection back on the style, and
     * returns that same style after changing it. Example: one colour, sizes S, M and L with only M
     * selectable, and no sizeSelection gives that colour plus M, and skuSelected becomes getSku(M,
     * that colour).
     */
    public static Style applyDefaultSelection(Style style, SerializableWrapper<ProductSize> sizeSelection) {
        ProductColorSizeFilter selection = style.getProductSelection();
        if (selection == null) {
            selection = new ProductColorSizeFilter();
        }
        
        // An existing colour choice is kept; an empty colour list leaves colours null.
        if (selection.getColors() == null) {
            if (style.getColorList().size() == 1) {
                selection.setColors(new SerializableWrapper<>(style.getColorList().get(0)));
            } else if (style.getColorList().size() > 1) {
                ProductColor color = findSelectableColor(style);
                if (color != null) {
                    selection.setColors(new SerializableWrapper<>(color));
                }
            }
        }
        if (selection.getSizes() == null) {
            // sizeSelection applies only when no size is chosen yet, so a size already on the
            // style takes precedence over it.
            if (sizeSelection != null) {
                selection.setSizes(sizeSelection);
            } else if (style.getSizeList().size() == 1) {
                selection.setSizes(new SerializableWrapper<>(style.getSizeList().get(0)));
            } else if (style.getSizeList().size() > 1) {
                ProductSize size = findSelectableSize(style);
                if (size != null) {
                    selection.setSizes(new SerializableWrapper<>(size));
                }
            }
        }

        // skuSelected is set only when both dimensions end up chosen, so a style with no colours
        // or no sizes gets no SKU here and keeps any earlier skuSelected.
        if (selection.getSizes() != null && selection.getColors() != null) {
            style.setSkuSelected(style.getSku(
                    selection.getSizes().getValue(), selection.getColors().getValue()));
        }
        // Runs on every call, so a new ProductColorSizeFilter is attached even when nothing could
        // be filled.
        style.setProductSelection(selection);
        return style;
    }

    /**
     * Returns new CartMerchantRow objects built from the input rows, in the same order; product
     * lists are narrowed on these new rows through setProducts, not on the caller's rows.
     */
    public static List<CartMerchantRow> filterVisibleOptions(List<CartMerchantRow> merchants) {
        List<CartMerchantRow> shownMerchants = new ArrayList<>();
        for (CartMerchantRow merchant : merchants) {
            shownMerchants.add(new CartMerchantRow(merchant));
        }

        for (CartMerchantRow merchant : shownMerchants) {
            List<CartProductRow> productRows = merchant.getProducts();
            // A row with a null or empty product list keeps it. A merchant whose products are all
            // unselected stays in the result with an empty list rather than being dropped.
            if (null != productRows && productRows.size() > 0) {
                List<CartProductRow> shownProducts = new ArrayList<>();
                for (CartProductRow productRow : productRows) {
                    if (productRow.isSelected())
                        shownProducts.add(productRow);
                }
                merchant.setProducts(shownProducts);
            }
        }

        return shownMerchants;
    }

    /**
     * Sums getShippingTotal over all orders; orders of 10.0 and 5.5 give 15.5. A null order, a
     * null order list or an empty list gives 0.0.
     */
    public static double totalShippingFee(ParentOrder po) {
        double totalShipping = 0.0;
        List<Order> orders = null;
        if(po == null)return 0.0;

        orders = po.getOrders();

        // The else below pairs with the size check, not the null check, so a null list skips both
        // and returns the initial 0.0.
        if(orders != null)
        if (orders.size() > 0) {
            for (Order o : orders) {
                totalShipping += o.getShippingTotal();
            }
        } else {
            return 0.0;
        }

        return totalShipping;
    }
}
