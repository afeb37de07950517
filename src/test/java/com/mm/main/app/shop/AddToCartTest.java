/*
 * Drives the product page's Add to Cart picker against a local shop server, using the ShopScreens
 * and JobRun helpers. After signing up, it picks options on product 1041 and raises the quantity
 * to 2, checking the total. It then raises it to 3, which the stock refuses: the error shows,
 * Confirm leaves the picker open and the server cart stays empty. Lowering back to 2 clears the
 * error, and Confirm closes the picker. A second product, 1011, is added the same way. The server
 * cart and the app's cart count are then checked, and finally the product page's toolbar title is
 * checked for room beside the cart badge.
 */
package com.mm.main.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mm.main.app.shop.ShopScreens.answered;
import static com.mm.main.app.shop.ShopScreens.inRows;
import static com.mm.main.app.shop.ShopScreens.openPicker;
import static com.mm.main.app.shop.ShopScreens.press;
import static com.mm.main.app.shop.ShopScreens.row;
import static com.mm.main.app.shop.ShopScreens.serverCart;
import static com.mm.main.app.shop.ShopScreens.tap;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.request.CartAddRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import server.ShopServer;

/** Add to cart from the product page: a chosen colour and size, more than the stock refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width: the picker's toolbar has room for the cart icon it animates to
public class AddToCartTest {

    /**
     * One shop server for the class, started before the test.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void addChosenSkusAndRefuseWhatIsOutOfStock() throws Exception {
        // The fresh account starts with an empty cart, which the later serverCart checks rely on.
        JobRun.signUpAndLogIn(server, "13900002001", "dora");

        // Opens the picker through the Add to Cart button, not Buy now, which is what sets its
        // button label and title.
        Activity picker = openPicker("1041", R.id.btnAddToCart);
        // Opened by Add, the picker's one button reads a word that fits adding to the cart.
        assertEquals(picker.getString(R.string.LB_CA_CONFIRM), ((TextView) picker.findViewById(R.id.btn_purchase)).getText().toString());
        // Its bar asks for a colour and size (it read Checkout, which only Buy now does).
        TextView title = picker.findViewById(R.id.toolbar).findViewById(R.id.tvTitle);
        // isShown needs the title and each of its ancestors to be visible, not only the view
        // itself.
        assertTrue(title.isShown() && picker.getString(R.string.LB_MC_COLORS_SIZE_TITLE).contentEquals(title.getText()));
        // Options are tapped by their visible labels.
        tap(picker, "S");
        tap(picker, "Black");
        tap(picker, "M");
        TextView total = picker.findViewById(R.id.textViewSummaryPrice);
        inRows(picker, R.id.btnIncrease).performClick();
        answered();
        // Trace: with the quantity raised from 1 to 2, the total reads ¥1,998, that is ¥999 per
        // item.
        JobRun.waitFor(() -> "¥1,998".contentEquals(total.getText()));
        inRows(picker, R.id.btnIncrease).performClick();
        answered();
        // The error line is empty while the quantity is in stock; any text means refused.
        TextView message = picker.findViewById(R.id.tvError);
        JobRun.waitFor(() -> message.getText().length() > 0);
        assertEquals("对不起！此商品暂时缺货。", message.getText().toString()); // "Sorry, this item is out of stock."
        picker.findViewById(R.id.btn_purchase).performClick();
        JobRun.waitFor(() -> true);
        // Confirm while the error shows keeps the picker open and sends nothing to the cart.
        assertFalse(picker.isFinishing());
        assertTrue(serverCart().isEmpty());

        press(inRows(picker, R.id.btnDecrease));
        answered();
        // Lowering to 2 must both clear the error and bring the total back to the two-item price.
        JobRun.waitFor(() -> message.getText().length() == 0 && "¥1,998".contentEquals(total.getText()));
        press(picker.findViewById(R.id.btn_purchase));
        // A finishing picker means the add was accepted.
        JobRun.waitFor(picker::isFinishing);

        Activity shirt = openPicker("1011", R.id.btnAddToCart);
        tap(shirt, "M");
        tap(shirt, "L");
        shirt.findViewById(R.id.btn_purchase).performClick();
        // The second product's add is accepted the same way, by the picker finishing.
        JobRun.waitFor(shirt::isFinishing);

        List<CartItem> items = serverCart();
        // Two lines, in the order added: the first at quantity 2, after the refused third unit.
        assertEquals(2, items.size());
        assertEquals(1042, (int) items.get(0).getSkuId());
        assertEquals(2, (int) items.get(0).getQty());
        assertEquals(1012, (int) items.get(1).getSkuId());
        // The app's cart count equals the number of lines here.
        assertEquals(2, CartManager.getInstance().getCartCount());

        // With the cart's badge shown, the product page's bar keeps room for its title (the cart took the whole bar).
        Activity page = JobRun.openUrl("https://m.shop.example/#/product/1011");
        // The badge must exist and be shown before the title's width is measured.
        JobRun.waitFor(() -> page.findViewById(R.id.btnBadge) != null && page.findViewById(R.id.btnBadge).isShown());
        ArrayList<View> titles = new ArrayList<>();
        page.findViewById(R.id.toolbar).findViewsWithText(titles, page.getString(R.string.LB_CA_PRODUCT_PAGE), View.FIND_VIEWS_WITH_TEXT);
        // A width above zero means the title was laid out with room; get(0) fails the test if no
        // view carries the title text.
        assertTrue(titles.get(0).getWidth() > 0);
    }
}
