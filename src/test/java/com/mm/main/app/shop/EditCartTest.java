package com.mm.main.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mm.main.app.shop.ShopScreens.inRows;
import static com.mm.main.app.shop.ShopScreens.openPicker;
import static com.mm.main.app.shop.ShopScreens.press;
import static com.mm.main.app.shop.ShopScreens.receiver;
import static com.mm.main.app.shop.ShopScreens.row;
import static com.mm.main.app.shop.ShopScreens.serverCart;
import static com.mm.main.app.shop.ShopScreens.tap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.CartAddRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import server.ShopServer;

/** The cart that the log-in loads: change an item's quantity, remove another, check out what is left, then the cart shows empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width: the picker's toolbar has room for the cart icon it animates to
public class EditCartTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void changeAQuantityAndRemoveAnItem() throws Exception {
        Response<LoginResponse> signup = JobRun.signUp(server, "13900002002", "eli");
        // The cart kept from an earlier visit: the server holds two items before this log-in.
        UserSession.getInstance().setToken(signup.body().getToken());
        for (int sku : new int[] {1001, 1042}) {
            ServiceProvider.getInstance().getCartApi()
                    .addCartItem(new CartAddRequest("CHS", signup.body().getUserKey(), null, sku, 1, null)).execute();
        }
        JobRun.logIn(signup);
        JobRun.waitFor(() -> CartManager.getInstance().getCartCount() == 2); // the cart icon's count, as the load ends

        Activity cart = JobRun.openUrl("https://m.shop.example/#/cart");
        JobRun.waitFor(() -> row(cart, "Linen Summer Dress") != null && row(cart, "Silk Evening Dress") != null);
        assertFalse(cart.findViewById(R.id.btn_confirm_cart).isEnabled()); // no row is ticked yet
        // Size S and colour Black show on their rows (the app reads a size or colour id of 1 as none).
        assertEquals("S", ((TextView) row(cart, "Linen Summer Dress").findViewById(R.id.shopping_cart_size)).getText().toString());
        assertEquals(View.VISIBLE, row(cart, "Linen Summer Dress").findViewById(R.id.ll_size).getVisibility());
        assertEquals("Black", ((TextView) row(cart, "Silk Evening Dress").findViewById(R.id.shopping_cart_color)).getText().toString());
        assertEquals(View.VISIBLE, row(cart, "Silk Evening Dress").findViewById(R.id.ll_color).getVisibility());
        // The select-all, total and unit labels and the row's edit button read what they are.
        for (int label : new int[] {R.id.textViewSelectAll, R.id.textViewTotalAmountLabel, R.id.unitLabel}) {
            assertTrue(((TextView) cart.findViewById(label)).length() > 0);
        }
        assertEquals("Edit", ((TextView) row(cart, "Linen Summer Dress").findViewById(R.id.shopping_cart_button_edit)).getText().toString());
        TextView merchantCoupons = (TextView) ShopScreens.all(cart.findViewById(R.id.shopping_cart_list)).stream().filter(view -> view.getId() == R.id.btnCollectCoupon).findFirst().get();
        assertEquals(cart.getString(R.string.LB_CA_COUPON_CLAIM_CENTER), merchantCoupons.getText().toString()); // the merchant's coupons, not a follow

        row(cart, "Linen Summer Dress").findViewById(R.id.shopping_cart_button_edit).performClick();
        Intent[] started = {null};
        JobRun.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(cart).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(CheckoutActivity.class.getName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        Intent edit = started[0];
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cart); // the picker covers the cart
        Activity picker = JobRun.open(edit);
        RecyclerView rows = picker.findViewById(R.id.rvCheckout);
        JobRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        inRows(picker, R.id.btnIncrease).performClick();
        TextView total = picker.findViewById(R.id.textViewSummaryPrice);
        JobRun.waitFor(() -> "¥398".contentEquals(total.getText()));
        assertEquals(picker.getString(R.string.LB_CA_CONFIRM), ((TextView) picker.findViewById(R.id.btn_confirm)).getText().toString());
        picker.findViewById(R.id.btn_confirm).performClick();
        JobRun.waitFor(picker::isFinishing);
        shadowOf(cart).receiveResult(edit, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart); // back on the cart
        JobRun.waitFor(() -> "2".contentEquals(((TextView) row(cart, "Linen Summer Dress").findViewById(R.id.shopping_cart_number)).getText()));

        row(cart, "Silk Evening Dress").findViewById(R.id.linearDelete).performClick();
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobRun.waitFor(() -> row(cart, "Silk Evening Dress") == null);

        List<CartItem> items = serverCart();
        assertEquals(1, items.size());
        assertEquals(1001, (int) items.get(0).getSkuId());
        assertEquals(2, (int) items.get(0).getQty());

        // Checked out: the cart's selection is ordered at the address on file and leaves the server's cart.
        ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(signup.body().getUserKey(),
                "Eli Wong", "47", "1001", "10011", "+86", "13900002002", true, "2 Bay Road", "")).execute();
        press(cart.findViewById(R.id.rlSelectItem));
        assertTrue(cart.findViewById(R.id.btn_confirm_cart).isEnabled());
        press(cart.findViewById(R.id.btn_confirm_cart));
        Activity confirm = JobRun.open(JobRun.nextStarted());
        RecyclerView order = confirm.findViewById(R.id.checkout_list);
        // The total, then the address row (one wait for both, laying the list out on every try, timed out in clean-clone CI runs).
        ShopScreens.orderLoaded(confirm, "¥398");
        JobRun.waitFor(() -> receiver(order).contains("Eli Wong"));
        press(confirm.findViewById(R.id.btn_submit_order));
        JobRun.waitFor(() -> !CrossBorderIdTest.unpaid(signup.body().getUserKey()).isEmpty());
        assertEquals(398, CrossBorderIdTest.unpaid(signup.body().getUserKey()).get(0).getGrandTotal(), 0);
        assertTrue(serverCart().isEmpty());

        // The cart opened again, now empty: its empty-cart row, a total of 0 and Confirm disabled.
        JobRun.waitFor(() -> CartManager.getInstance().getCartCount() == 0); // the order's answer is in and the cart reloaded
        Activity empty = JobRun.openUrl("https://m.shop.example/#/cart");
        String noItem = empty.getString(R.string.LB_CA_CART_NOITEM);
        JobRun.waitFor(() -> ShopScreens.all(ShopScreens.laidOut(empty.findViewById(R.id.shopping_cart_list))).stream()
                .anyMatch(view -> view instanceof TextView && noItem.contentEquals(((TextView) view).getText())));
        assertEquals("0", ((TextView) empty.findViewById(R.id.textViewTotalAmount)).getText().toString());
        assertFalse(empty.findViewById(R.id.btn_confirm_cart).isEnabled());
    }
}
