package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.friend.ContactListFragment;
import com.mm.main.app.activity.storefront.newsfeed.HashTagPostFragment;
import com.mm.main.app.fragment.BrandLandingFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.fragment.MagazineContentFragment;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.fragment.PostDetailFragment;
import com.mm.main.app.fragment.ProductDetailsPageFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.fragment.coupon.MasterCouponFragment;
import com.mm.main.app.fragment.coupon.MyCouponFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.receiver.storefront.PushReceiver;
import com.mm.main.app.schema.Post;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import server.ShopServer;

/**
 * Links opened on the app (mymm: through the deep-link SDK, branchx: through LinkedME, a push's
 * link) reach the home screen, which routes each type to its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDeepLinkTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void eachTypeOfLinkEndsOnItsScreen() throws Exception {
        JobRun.signUpAndLogIn(server, "13900001901", "linda");
        Object[][] links = {
                // First, from a cold start: the claim centre lists the shop's coupon, as the home screen the link
                // passes loads the merchants that it names.
                {"mymm://open?type=coupon-masterclaim", MasterCouponFragment.class, "50 off City Outfitters over 400"},
                {"mymm://open?type=s&value=1001", ProductDetailsPageFragment.class},
                // A stray percent in the value's query still opens the product.
                {"mymm://open?type=s&value=1001%3Fca%3D50%25", ProductDetailsPageFragment.class},
                {"branchx://open?type=b&value=northwind", BrandLandingFragment.class},
                {"mymm://open?type=m&value=201", MerchantLandingFragment.class},
                {"mymm://open?type=f&value=1", PostDetailFragment.class},
                {"mymm://open?type=u&value=ada", UserProfileFragment.class},
                {"mymm://open?type=p&value=cp-linen", MagazineContentFragment.class},
                {"mymm://open?type=rm&value=spring", MyCouponFragment.class},
                // A value starting with "l" types by its own key, not as the product list.
                {"mymm://open?type=fr&value=lars", ContactListFragment.class},
                // The router hands the hashtag page the tag it names.
                {"mymm://open?type=dk/tag&value=summer", HashTagPostFragment.class, "Linen for the hot days #summer"},
                // A list link, with a word after "/l/" or not, opens the product list with its criteria.
                {"branchx://open?type=l&value=shoes%3Fkeyword%3Dcanvas", ContainerProductListFragment.class, "Canvas Sneaker", "Linen Summer Dress"},
                {"mymm://open?type=l&value=dresses%3Fcat%3D11", ContainerProductListFragment.class, "Silk Evening Dress", "Canvas Sneaker"},
                // Only the cross-border product: the link's iscrossborder reaches the search.
                {"mymm://open?type=l&value=imports%3Fiscrossborder%3D1", ContainerProductListFragment.class, "Wool Field Jacket", "Canvas Sneaker"},
        };
        for (Object[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0]));
            view.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
            assertShows(assertEndsOn((Class<?>) link[1], StartRoutes.launch(view)), link);
        }

        Object[][] pushes = {
                {"{\"DataType\":\"s\",\"Data\":\"1002\"}", ProductDetailsPageFragment.class},
                // Parsed again from its text at home: a value starting with "l" keeps its own type.
                {"{\"DataType\":\"fr\",\"Data\":\"lars\"}", ContactListFragment.class},
                {"{\"DataType\":\"d\",\"Data\":\"https://shop.example/l/sneakers?keyword=canvas\"}", ContainerProductListFragment.class,
                        "Canvas Sneaker", "Silk Evening Dress"},
                {"{\"DataType\":\"d\",\"Data\":\"https://shop.example/l/imports?iscrossborder=1&cat=2\"}", ContainerProductListFragment.class,
                        "Wool Field Jacket", "Oxford Cotton Shirt"},
        };
        for (Object[] data : pushes) {
            Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", (String) data[0]);
            new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
            assertShows(assertEndsOn((Class<?>) data[1], JobRun.nextStarted()), data);
        }
    }

    @Test
    public void myOwnPostClosesOnceDeleted() throws Exception {
        JobRun.signUpAndLogIn(server, "13900001902", "mona");
        Post mine = new Post();
        mine.setPostText("Linen on the beach");
        int postId = ServiceProvider.getInstance().getPostService().saveMultiPost(mine).execute().body().getPostId();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mymm://open?type=f&value=" + postId));
        view.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        FragmentActivity post = assertEndsOn(PostDetailFragment.class, StartRoutes.launch(view));

        // The screen's own action button; the post's row keeps its own hidden.
        ViewGroup screen = (ViewGroup) post.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Tapped once the post has loaded, which is when its rows show.
        RecyclerView rows = screen.findViewById(R.id.rvPost);
        JobRun.waitFor(() -> rows.getChildCount() > 0);
        View more = screen.getChildAt(screen.getChildCount() - 1);
        assertEquals(R.id.btnActionMore, more.getId());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View rowMore = rows.getChildAt(i).findViewById(R.id.btnActionMore);
            assertFalse(rowMore != null && rowMore.isShown());
        }
        more.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobRun.waitFor(post::isFinishing);
        assertTrue(ServiceProvider.getInstance().getSearchApi()
                .searchPosts(Collections.singletonMap("postid", String.valueOf(postId))).execute().body().getPageData().isEmpty());
    }

    /** Waits until the screen shows the row's third entry, if it has one, and checks it leaves out the row's fourth. */
    private static void assertShows(FragmentActivity screen, Object[] row) throws Exception {
        if (row.length > 2) {
            JobRun.waitFor(() -> shows(screen, (String) row[2]));
        }
        if (row.length > 3) {
            assertFalse((String) row[3], shows(screen, (String) row[3]));
        }
    }

    private static boolean shows(FragmentActivity screen, String text) {
        ArrayList<View> shown = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        return !shown.isEmpty();
    }

    /** Opens each screen the link passes through until the container that shows it, and checks its fragment. */
    private static FragmentActivity assertEndsOn(Class<?> screen, Intent next) throws Exception {
        while (!BaseContainerActivity.class.getName().equals(next.getComponent().getClassName())) {
            JobRun.open(next);
            Intent[] started = {null};
            JobRun.waitFor(() -> started[0] != null || (started[0] = nextScreen()) != null);
            next = started[0];
        }
        FragmentActivity container = (FragmentActivity) JobRun.open(next);
        JobRun.waitFor(() -> {
            Fragment shown = container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return screen.isInstance(shown) && shown.getView().isShown();
        });
        return container;
    }

    /** The app's next screen, past permission prompts and the home screen's daily recommendation. */
    private static Intent nextScreen() {
        for (Intent next = JobRun.nextStarted(); next != null; next = JobRun.nextStarted()) {
            if (next.getComponent() != null && !String.valueOf(next.getStringExtra("_router_url_key")).endsWith("/recommendpopup")) {
                return next;
            }
        }
        return null;
    }
}
