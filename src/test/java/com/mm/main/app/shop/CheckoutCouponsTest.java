package com.mm.main.app.shop;

import static com.mm.main.app.shop.ShopScreens.buyNow;
import static com.mm.main.app.shop.ShopScreens.laidOut;
import static com.mm.main.app.shop.ShopScreens.openStarted;
import static com.mm.main.app.shop.ShopScreens.press;
import static com.mm.main.app.shop.ShopScreens.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.coupon.MerchantCouponSelectionActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.ClaimCouponRequest;
import com.mm.storefront.app.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** Checkout applies the buyer's best coupons, the merchant's and the platform's, to the order's total; the merchant's can be dropped and chosen again; the order is placed with both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width, as the other shop tests
public class CheckoutCouponsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Opens the merchant's coupon picker from the order, chooses the row that reads a coupon's name (or No coupon) and confirms. */
    private static void pickMerchantCoupon(Activity confirm, String name) throws Exception {
        laidOut(confirm.findViewById(R.id.checkout_list)).findViewById(R.id.viewCoupon).performClick();
        Activity picker = openStarted(confirm, MerchantCouponSelectionActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm); // the picker covers the order
        RecyclerView list = picker.findViewById(R.id.recycler);
        JobRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && ShopScreens.all(row.itemView).stream().anyMatch(v -> v instanceof TextView && name.contentEquals(((TextView) v).getText()))) {
                row.itemView.findViewById(R.id.viewParent).performClick();
            }
        }
        // A listed coupon is taken once the server has checked it, under the loading dialog; Confirm stays
        // enabled meanwhile (it was for the earlier choice), so a tap before the answer confirmed that one.
        JobRun.waitFor(() -> (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
                && picker.findViewById(R.id.btnConfirm).isEnabled());
        press(picker.findViewById(R.id.btnConfirm));
        JobRun.waitFor(picker::isFinishing);
        returnTo(confirm, picker);
    }

    @Test
    public void merchantAndPlatformCouponsComeOffTheTotal() throws Exception {
        JobRun.signUpAndLogIn(server, "13900002005", "ivy");
        String userKey = UserSession.getInstance().getUserKey();
        ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey,
                "Ivy Chan", "47", "1001", "10011", "+86", "13900002005", true, "3 Bay Road", "")).execute();
        // Claimed before, in the coupon centre: 50 off City Outfitters over 400, 20 off any order over 100.
        ServiceProvider.getInstance().getCouponApi().claimCoupon(new ClaimCouponRequest("CITY50", 201)).execute();
        ServiceProvider.getInstance().getCouponApi().claimCoupon(new ClaimCouponRequest("WELCOME20", 0)).execute();

        Activity confirm = buyNow("1041", "¥929"); // 999, less 50 and 20, as the server's order check counts it
        TextView saved = confirm.findViewById(R.id.textViewCouponValue);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertTrue(saved.getText().toString(), saved.getText().toString().contains("70"));

        // The merchant's coupon picker: "none" takes the 50 off, choosing the coupon again puts it back.
        TextView total = confirm.findViewById(R.id.textViewTotalAmount);
        pickMerchantCoupon(confirm, "No coupon");
        JobRun.waitFor(() -> "¥979".contentEquals(total.getText()));
        pickMerchantCoupon(confirm, "50 off City Outfitters over 400");
        JobRun.waitFor(() -> "¥929".contentEquals(total.getText()));

        press(confirm.findViewById(R.id.btn_submit_order)); // placed once, with both coupons
        JobRun.waitFor(() -> !CrossBorderIdTest.unpaid(userKey).isEmpty());
        ParentOrder placed = CrossBorderIdTest.unpaid(userKey).get(0);
        assertEquals(929, placed.getGrandTotal(), 0);
        assertEquals(20, placed.getMMCouponAmount(), 0);
        assertEquals(50, placed.getOrders().get(0).getCouponAmount(), 0);
    }
}
