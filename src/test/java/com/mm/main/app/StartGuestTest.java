package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.channel.ChannelFragment;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.utils.FileUtils;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest who opens the app is routed through the route table to the home screen, whose tabs are
 * the server's channels (the app caches their list as it starts), each shown by its channel page.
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
        assertEquals("https://m.store.example", next.getStringExtra("_router_url_key"));

        JobRun.waitFor(() -> String.valueOf(FileUtils.readFile(null, "channel_file.json")).contains("#/channel/1"));
        HomePageActivity home = (HomePageActivity) JobRun.open(next);
        ViewPager tabs = home.findViewById(R.id.viewpager);
        JobRun.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        Fragment channel = home.getSupportFragmentManager().getFragments().stream()
                .filter(ChannelFragment.class::isInstance).findFirst().get();
        assertEquals("1", channel.getArguments().getString("chnlId"));
        JobRun.waitFor(() -> channel.getView() != null && channel.getView().isShown());
    }
}
