package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.row;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.vip.VipCardDetailsActivity;
import com.mm.main.app.activity.storefront.vip.VipPrivilegeConditionActivity;
import com.mm.main.app.manager.LoyaltyStatusManager;
import com.mm.main.app.schema.Loyalty;
import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ShopServer;

/** The drawer's VIP row: the user's tier with its privileges and links, the tiers' card, and a privilege's page. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The title of the page that the tapped view opens. */
    private static String pageTitle(View link, Class<? extends Activity> expected) throws Exception {
        link.performClick();
        Activity page = JobRun.open(nextStarted());
        assertEquals(expected, page.getClass());
        return ((TextView) page.findViewById(R.id.txvTitle)).getText().toString();
    }

    // One test: the router keeps the application of the first test that used it.
    @Test
    public void vipPageShowsTheUsersTier() throws Exception {
        JobRun.signUpAndLogIn(server, "13900031001", "vivian");
        // The page shows the tier only when the tiers have loaded before its VIP data (its own
        // comment says so); my profile loads them before its VIP row is tapped.
        AtomicBoolean tiersLoaded = new AtomicBoolean();
        LoyaltyStatusManager.getInstance().findStatusAndNotify(1, RuntimeEnvironment.getApplication(), new LoyaltyStatusManager.LoyaltyCallback() {
            @Override
            public void onLoaded(List<LoyaltyStatus> statusList) {
                tiersLoaded.set(true);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        waitFor(tiersLoaded::get);
        Activity vip = JobRun.openUrl("https://m.shop.example/user/vip");
        // A new user has spent nothing: the standard tier, and what the next one asks.
        TextView title = vip.findViewById(R.id.txvTitleCode);
        waitFor(() -> title.getText().toString().equals("Standard member"));
        assertEquals("Spend 5,000 more to become SilverMembership >",
                ((TextView) vip.findViewById(R.id.txvUpgradeInfo)).getText().toString());
        RecyclerView privileges = vip.findViewById(R.id.rvPrivileges);
        waitFor(() -> privileges.getAdapter() != null && privileges.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("VIP agreement", "About the tiers"), texts(vip.findViewById(R.id.llBottom)));
        assertEquals("About the tiers", pageTitle(((LinearLayout) vip.findViewById(R.id.llBottom)).getChildAt(1),
                VipPrivilegeConditionActivity.class));
        assertEquals("Member prices", pageTitle(row(privileges, "Member prices"), VipPrivilegeConditionActivity.class));

        // The card lists every tier; tapping one shows that tier's privileges.
        vip.findViewById(R.id.txvUpgradeInfo).performClick();
        Activity card = JobRun.open(nextStarted());
        assertEquals(VipCardDetailsActivity.class, card.getClass());
        LinearLayout tiers = card.findViewById(R.id.llVipLayout);
        waitFor(() -> tiers.getChildCount() == 3);
        find(tiers, View.class, cell -> cell.getTag() instanceof Loyalty && ((Loyalty) cell.getTag()).getLoyaltyStatusName().equals("Gold"))
                .performClick();
        assertEquals("Gold member", ((TextView) card.findViewById(R.id.txvTitleCode)).getText().toString());
        RecyclerView cardPrivileges = card.findViewById(R.id.rvPrivileges);
        assertEquals(3, cardPrivileges.getAdapter().getItemCount());
        assertTrue(texts(row(cardPrivileges, "Birthday gift")).contains("Birthday gift"));
    }
}
