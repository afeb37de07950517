package com.mm.main.app.shop;

import static com.mm.main.app.shop.ShopScreens.buyNow;
import static com.mm.main.app.shop.ShopScreens.laidOut;
import static com.mm.main.app.shop.ShopScreens.openStarted;
import static com.mm.main.app.shop.ShopScreens.press;
import static com.mm.main.app.shop.ShopScreens.receiver;
import static com.mm.main.app.shop.ShopScreens.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.activity.storefront.checkout.AddAddressActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ParentOrder;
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

import server.ShopServer;

/** Buy now from the product page, add a shipping address at checkout, place the order and pay with Alipay, then again from the unpaid orders, whose detail shows the address; then cancel it there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width, as the other shop tests
public class PlaceOrderTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The home screen's intent, once the screen has started it (Alipay's answer, handled). */
    private static Intent homeStartedBy(Activity screen) throws InterruptedException {
        Intent[] home = {null};
        JobRun.waitFor(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
                home[0] = next;
            }
            return home[0] != null;
        });
        return home[0];
    }

    @Test
    public void buyNowWithANewAddressLeavesTheOrderUnpaid() throws Exception {
        JobRun.signUpAndLogIn(server, "13900002003", "gus");
        Activity confirm = buyNow("1041", "¥999");
        RecyclerView rows = confirm.findViewById(R.id.checkout_list);
        View shop = (View) laidOut(rows).findViewById(R.id.crossBorderBtn).getParent(); // the shop's row: no label or button it does not set
        assertEquals(View.GONE, shop.findViewById(R.id.crossBorderBtn).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.button_contact_merchant).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.tvError).getVisibility()); // no empty error bar above Submit

        press(confirm.findViewById(R.id.btn_submit_order));
        Activity address = openStarted(confirm, AddAddressActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm); // the address screen covers the order
        TextView country = address.findViewById(R.id.txtCountry);
        JobRun.waitFor(() -> country.getText().length() > 0);
        // A new address's screen says what it is and what each field asks for.
        assertEquals("New shipping address", ((TextView) address.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Recipient name", ((EditText) address.findViewById(R.id.etReceiver)).getHint().toString());
        assertEquals("Province, city", ((TextView) address.findViewById(R.id.txtCity)).getHint().toString());
        // No empty error line until a save finds a field missing; then it says which.
        TextView error = address.findViewById(R.id.tvError);
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(address).clickMenuItem(R.id.action_save_add);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(address.getString(R.string.MSG_ERR_CA_RECEIVER_NIL), error.getText().toString());
        ((EditText) address.findViewById(R.id.etReceiver)).setText("Gus Lee");
        ((EditText) address.findViewById(R.id.etPhone)).setText("13900002003");
        ((EditText) address.findViewById(R.id.etAddress)).setText("8 Harbour Road");
        JobRun.waitFor(() -> { // the city row opens its picker once the provinces and cities have come
            if (ShadowDialog.getLatestDialog() == null) {
                address.findViewById(R.id.linearCity).performClick();
            }
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog city = ShadowDialog.getLatestDialog();
        city.findViewById(R.id.btnSave).performClick();
        TextView cityName = address.findViewById(R.id.txtCity);
        JobRun.waitFor(() -> cityName.getText().length() > 0);
        shadowOf(address).clickMenuItem(R.id.action_save_add);
        JobRun.waitFor(address::isFinishing);
        returnTo(confirm, address);
        JobRun.waitFor(() -> receiver(rows).contains("Gus Lee"));
        // The one tap goes on: the order is loaded again with the new address and placed.
        Intent home = homeStartedBy(confirm);
        assertFalse(home.getBooleanExtra("PAYMENT_RESULT", true)); // Alipay answered "failed": the unpaid orders

        List<ParentOrder> unpaid = ServiceProvider.getInstance().getOrderService()
                .listUnpaidOrders(1, UserSession.getInstance().getUserKey()).execute().body().getPageData();
        assertEquals(1, unpaid.size());
        assertEquals(999, unpaid.get(0).getGrandTotal(), 0);
        assertEquals("1", unpaid.get(0).getParentOrderStatusId()); // initiated, not paid

        // The home screen opens the unpaid orders; paying the order there reaches Alipay again, and it stays unpaid.
        Activity homeScreen = JobRun.open(home);
        Intent[] myOrders = {null};
        JobRun.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(homeScreen).getNextStartedActivityForResult();
            if (next != null && MyOrdersFragment.class.getName().equals(next.intent.getStringExtra("ARG_FRAGMENT_CLASS"))) {
                myOrders[0] = next.intent;
            }
            return myOrders[0] != null;
        });
        Activity orders = JobRun.open(myOrders[0]);
        View root = orders.getWindow().getDecorView();
        JobRun.waitFor(() -> ((AppCompatActivity) orders).getSupportActionBar() != null);
        assertEquals(orders.getString(R.string.LB_CA_USER_CENTER_MY_ORDER), ((AppCompatActivity) orders).getSupportActionBar().getTitle().toString());
        JobRun.waitFor(() -> root.findViewById(R.id.btnPay) != null && root.findViewById(R.id.btnPay).isShown());
        root.findViewById(R.id.btnPay).performClick();
        assertFalse(homeStartedBy(orders).getBooleanExtra("PAYMENT_RESULT", true));
        assertEquals("1", ServiceProvider.getInstance().getOrderService().listUnpaidOrders(1, UserSession.getInstance().getUserKey())
                .execute().body().getPageData().get(0).getParentOrderStatusId());

        // A tap on the unpaid order shows its detail, with the address's city.
        View row = root.findViewById(R.id.btnPay);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        JobRun.waitFor(() -> root.findViewById(R.id.txvCountry) != null && root.findViewById(R.id.txvCountry).isShown());
        assertEquals("China, Guangdong, Guangzhou, 8 Harbour Road, +86", ((TextView) root.findViewById(R.id.txvCountry)).getText().toString());
        View item = (View) root.findViewById(R.id.tvQuantityProcessing).getParent(); // no empty quantity or button under the item
        assertEquals(View.GONE, item.findViewById(R.id.tvQuantityProcessing).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btnCancel).getVisibility());

        // Cancelled from the unpaid orders with the first reason offered: the server holds it cancelled, no longer unpaid.
        View list = JobRun.openUrl("https://m.store.example/#/order/list").getWindow().getDecorView();
        ArrayList<View> tab = new ArrayList<>();
        JobRun.waitFor(() -> {
            list.findViewsWithText(tab, orders.getString(R.string.LB_CA_UNPAID_ORDER_PENDING_PAYMENT), View.FIND_VIEWS_WITH_TEXT);
            return !tab.isEmpty();
        });
        tab.get(0).performClick();
        JobRun.waitFor(() -> ShopScreens.all(list).stream().anyMatch(view -> view.getId() == R.id.btnCancel && view.isShown()));
        ShopScreens.all(list).stream().filter(view -> view.getId() == R.id.btnCancel && view.isShown()).findFirst().get().performClick();
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        String key = unpaid.get(0).getParentOrderKey();
        JobRun.waitFor(() -> CrossBorderIdTest.unpaid(UserSession.getInstance().getUserKey()).isEmpty());
        assertEquals("4", ServiceProvider.getInstance().getOrderService().viewParentOrder(key, UserSession.getInstance().getUserKey())
                .execute().body().getParentOrderStatusId());
    }
}
