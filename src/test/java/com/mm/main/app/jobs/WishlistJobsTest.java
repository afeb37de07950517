package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.shop.ShopScreens;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ShopServer;

/**
 * A guest taps the heart on a product page and logs in on the screens that open: the product is in her
 * wishlist. The heart then removes it and adds it again; the page counts the user among those who
 * recommend it, and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The style codes in the user's wishlist on the server. */
    private static List<String> wishlist(String userKey) throws Exception {
        WishList list = ServiceProvider.getInstance().getWishListApi().getUserWishList(userKey).execute().body();
        List<String> codes = new ArrayList<>();
        if (list != null && list.getCartItems() != null) {
            for (CartItem item : list.getCartItems()) {
                codes.add(item.getStyleCode());
            }
        }
        return codes;
    }

    /**
     * Waits until the heart shows the state and the server's wishlist holds the style codes, then until
     * the app has taken the answer in (it comes after the heart), and a second more of the app's clock,
     * as a user waits before tapping again.
     */
    private static void waitForHeart(View heart, boolean on, List<String> onServer, String userKey) throws InterruptedException {
        waitFor(() -> {
            try {
                return heart.isSelected() == on && wishlist(userKey).equals(onServer);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        waitFor(() -> WishListManager.getInstance().requestIdle.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void heartTogglesTheWishlist() throws Exception {
        String userKey = JobRun.signUp(server, "13900026001", "tova").body().getUserKey();
        LoginManager.getInstance().loginAsGuest();
        Activity product = JobRun.openUrl("https://m.store.example/#/product/1011");
        View heart = product.findViewById(R.id.imageViewWishList);
        // The page has loaded the product when its rows are listed.
        RecyclerView rows = product.findViewById(R.id.listView);
        waitFor(() -> heart.hasOnClickListeners() && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        assertFalse(heart.isSelected());

        List<String> shirt = Collections.singletonList("NW-SHIRT-02");
        heart.performClick();
        Screens.guestLogsIn(product, JobRun.nextStarted(intent -> SignupLoginActivity.class.getName().equals(intent.getComponent().getClassName())), "tova");
        waitForHeart(heart, true, shirt, userKey);
        heart.performClick();
        waitForHeart(heart, false, new ArrayList<>(), userKey);
        heart.performClick();
        waitForHeart(heart, true, shirt, userKey);

        // Opened again, the page counts the like once it has loaded it, and its row lists who liked it.
        Activity again = JobRun.openUrl("https://m.store.example/#/product/1011");
        String counted = "1" + again.getString(R.string.LB_CA_NUM_PPL_RCMD_ITEM);
        RecyclerView list = again.findViewById(R.id.listView);
        waitFor(() -> Screens.texts(ShopScreens.laidOut(list)).contains(counted));
        Screens.find(list, View.class, view -> view.getId() == R.id.rlLikeLayout).performClick();
        waitFor(() -> Screens.texts(again.getWindow().getDecorView()).contains("tova"));
    }
}
