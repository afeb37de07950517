package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ShopServer;

/**
 * A user opens a merchant's page, whose store has no posts yet, follows the merchant from the
 * store's header, opens its followers, then opens the store again and unfollows it there.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantStoreTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static List<Merchant> followedBy(String userKey) throws Exception {
        return ServiceProvider.getInstance().getFollowApi().getFollowedMerchants(userKey, 0, 10).execute().body();
    }

    @Test
    public void followTheMerchantFromItsStore() throws Exception {
        LoginResponse bob = JobRun.signUpAndLogIn(server, "13900021211", "bob");

        Activity page = JobRun.openUrl("https://m.store.example/#/merchant/202");
        waitFor(() -> page.findViewById(R.id.lnFollower) != null);
        View store = page.findViewById(R.id.rvProfileContent);
        // The toolbar names the store (it was empty: the server's merchant had no invariant name).
        waitFor(() -> "Harbor Goods".contentEquals(((TextView) page.findViewById(R.id.tvToolbarTitle)).getText()));
        String followed = page.getString(R.string.LB_CA_FOLLOWED);
        store.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> followed.contentEquals(((Button) store.findViewById(R.id.btnFollow)).getText()));
        assertEquals(202, followedBy(bob.getUserKey()).get(0).getMerchantId());

        Activity followers = JobRun.open(Views.tap(store.findViewById(R.id.lnFollower)));
        waitFor(() -> Views.withText(followers.getWindow().getDecorView(), "bob") != null);

        // Opened again, the store shows the merchant followed, and its button unfollows it.
        Activity again = JobRun.openUrl("https://m.store.example/#/merchant/202");
        waitFor(() -> again.findViewById(R.id.lnFollower) != null);
        View storeAgain = again.findViewById(R.id.rvProfileContent);
        waitFor(() -> followed.contentEquals(((Button) storeAgain.findViewById(R.id.btnFollow)).getText()));
        storeAgain.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> !followed.contentEquals(((Button) storeAgain.findViewById(R.id.btnFollow)).getText()));
        assertTrue(followedBy(bob.getUserKey()).isEmpty());
    }
}
