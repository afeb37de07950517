/*
 * Logs in as a guest and checks that the start screen routes to HomePageActivity with the router
 * URL extra. It then waits for channel_file.json to mention channel 1 before opening home, waits
 * for two channel tabs and checks that the first ChannelFragment holds id "1". Tapping an
 * even-positioned top banner must open ProductListVideoActivity listing the two dresses but not
 * the sneaker. channelPageTurned then opens channel 1 through UrlRouter, rotates the page, and
 * checks that the rebuilt page holds exactly one ChannelFragment for id "1".
 */
package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.product.ProductListVideoActivity;
import com.mm.main.app.channel.ChannelFragment;
import com.mm.main.app.channel.adapter.BannerPagerAdapter;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.shop.ShopScreens;
import com.mm.main.app.utils.FileUtils;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A guest who opens the app is routed through the route table to the home screen, whose tabs are
 * the server's channels (the app caches their list as it starts), each shown by its channel page; a tap on
 * a top banner opens the product list it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGuestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobRun.startServer();
    }

    @Test
    public void guestIsRoutedToHomeAndItsChannelTabs() throws Exception {
        LoginManager.getInstance().loginAsGuest();
        Intent next = StartRoutes.launch(StartRoutes.launcherIntent());
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // "_router_url_key" carries the URL the router chose for home, here the shop's mobile
        // root.
        assertEquals("https://m.store.example", next.getStringExtra("_router_url_key"));

        // String.valueOf turns a null read into the text "null", so the wait keeps polling instead
        // of throwing until the file holds the channel route.
        JobRun.waitFor(() -> String.valueOf(FileUtils.readFile(null, "channel_file.json")).contains("#/channel/1"));
        HomePageActivity home = (HomePageActivity) JobRun.open(next);
        ViewPager tabs = home.findViewById(R.id.viewpager);
        // The adapter may be set late or filled later, so both its presence and its count of 2 are
        // polled.
        JobRun.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        Fragment channel = home.getSupportFragmentManager().getFragments().stream()
                .filter(ChannelFragment.class::isInstance).findFirst().get();
        assertEquals("1", channel.getArguments().getString("chnlId"));
        JobRun.waitFor(() -> channel.getView() != null && channel.getView().isShown());

        // The guest swipes the top banner to "Summer dresses" and taps it: the app's own list of dresses opens.
        JobRun.waitFor(() -> channel.getView().findViewById(R.id.containerViewPager) != null);
        ViewPager banners = channel.getView().findViewById(R.id.containerViewPager);
        JobRun.waitFor(() -> banners.getAdapter() instanceof BannerPagerAdapter);
        // Integer division rounds the position down to an even item, e.g. 7 gives 6 and 6 stays 6,
        // which the comment above takes as the Summer dresses banner; false switches to the page
        // at once without a smooth scroll.
        banners.setCurrentItem(banners.getCurrentItem() / 2 * 2, false);
        JobRun.waitFor(() -> ((BannerPagerAdapter) banners.getAdapter()).getView() != null);
        ((BannerPagerAdapter) banners.getAdapter()).getView().findViewById(R.id.banner_img).performClick();
        // nextStarted yields the intent that the banner tap started.
        Intent list = JobRun.nextStarted();
        assertEquals(ProductListVideoActivity.class.getName(), list.getComponent().getClassName());
        View products = JobRun.open(list).getWindow().getDecorView();
        JobRun.waitFor(() -> texts(products).containsAll(List.of("Hot Linen Summer Dress", "Silk Evening Dress")));
        assertFalse(texts(products).contains("Limited Canvas Sneaker"));

        channelPageTurned();
    }

    /** The guest opens the home channel's own page and turns the phone: the page is built again and shows one channel. */
    private static void channelPageTurned() throws Exception {
        // Drains every intent queued so far, so the nextStarted after openUrl returns the channel
        // page's own intent.
        while (JobRun.nextStarted() != null) {
            // screens started before
        }
        // openUrl answers true when the router matched and handled the URL.
        assertTrue(UrlRouter.getInstance().openUrl("https://m.shop.example/#/channel/1"));
        Intent toChannel = JobRun.nextStarted();
        // The class is taken from the routed intent, not fixed here; asSubclass throws
        // ClassCastException if it is not a FragmentActivity.
        ActivityController<? extends FragmentActivity> pageRun = Robolectric.buildActivity(
                Class.forName(toChannel.getComponent().getClassName()).asSubclass(FragmentActivity.class), toChannel).setup();
        JobRun.waitFor(() -> channels(pageRun.get()).size() == 1 && channels(pageRun.get()).get(0).getView() != null);

        // Copying the current configuration means only the orientation differs in the change
        // handed to the controller.
        Configuration turned = new Configuration(pageRun.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After configurationChange, pageRun.get() returns the activity as it stands after the
        // change, so the checks below read the rebuilt page; a count above 1 would mean the
        // restored fragment and a freshly added one both remain.
        pageRun.configurationChange(turned).visible();
        JobRun.waitFor(() -> !channels(pageRun.get()).isEmpty() && channels(pageRun.get()).get(0).getView() != null
                && channels(pageRun.get()).get(0).getView().isShown());
        assertEquals(1, channels(pageRun.get()).size());
        assertEquals("1", channels(pageRun.get()).get(0).getArguments().getString("chnlId"));
    }

    /**
     * Returns the ChannelFragments in the fragment manager's order, so get(0) is the first one
     * added.
     */
    private static List<Fragment> channels(FragmentActivity page) {
        return page.getSupportFragmentManager().getFragments().stream()
                .filter(ChannelFragment.class::isInstance).collect(Collectors.toList());
    }

    /**
     * Only TextViews that are currently shown count, so text in hidden views is left out of the
     * checks.
     */
    private static List<String> texts(View root) {
        return ShopScreens.all(root).stream().filter(view -> view instanceof TextView && view.isShown())
                .map(view -> ((TextView) view).getText().toString()).collect(Collectors.toList());
    }
}
