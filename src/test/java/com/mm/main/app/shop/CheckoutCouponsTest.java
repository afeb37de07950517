package com.mm.main.app.shop;

import static com.mm.main.app.shop.ShopScreens.buyNow;
import static com.mm.main.app.shop.ShopScreens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.ClaimCouponRequest;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ShopServer;

/** Checkout applies the buyer's best coupons, the merchant's and the platform's, to the order's total. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width, as the other shop tests
public class CheckoutCouponsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void merchantAndPlatformCouponsComeOffTheTotal() throws Exception {
        JobRun.signUpAndLogIn(server, "13900002005", "ivy");
        String userKey = UserSession.getInstance().getUserKey();
        ServiceProvider.getInstance().getReviewService().saveAddress(new AddressSaveRequest(userKey,
                "Ivy Chan", "47", "1001", "10011", "+86", "13900002005", true, "3 Bay Road", "")).execute();
        // Claimed before, in the coupon centre: 50 off City Outfitters over 400, 20 off any order over 100.
        ServiceProvider.getInstance().getImageService().claimCoupon(new ClaimCouponRequest("CITY50", 201)).execute();
        ServiceProvider.getInstance().getImageService().claimCoupon(new ClaimCouponRequest("WELCOME20", 0)).execute();

        Activity confirm = buyNow("1041", "¥929"); // 999, less 50 and 20, as the server's order check counts it
        TextView saved = confirm.findViewById(R.id.textViewCouponValue);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertTrue(saved.getText().toString(), saved.getText().toString().contains("70"));

        press(confirm.findViewById(R.id.btn_submit_order)); // placed once, with both coupons
        JobRun.waitFor(() -> !CrossBorderIdTest.unpaid(userKey).isEmpty());
        ParentOrder placed = CrossBorderIdTest.unpaid(userKey).get(0);
        assertEquals(929, placed.getGrandTotal(), 0);
        assertEquals(20, placed.getMMCouponAmount(), 0);
        assertEquals(50, placed.getOrders().get(0).getCouponAmount(), 0);
    }
}
