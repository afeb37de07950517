package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.JobRun;
import com.mm.main.app.fragment.redblackzone.BlackZoneFragment;
import com.mm.main.app.fragment.redblackzone.RedZoneFragment;
import com.mm.main.app.fragment.redblackzone.ZoneFragment;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/** The older four-tab shell's HOME tab holds the red and black zones; each shows its own merchants and banners. */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void homeTabSwitchesBetweenTheRedAndBlackZones() throws Exception {
        String friendKey = JobRun.signUp(server, "13900091002", "hale").body().getUserKey();
        JobRun.signUpAndLogIn(server, "13900091001", "iris");
        // The older four-tab shell opens on a profile picked from the contacts.
        FragmentActivity shell = JobRun.openFourTabShell(friendKey);
        // It shows the profile; the user taps HOME.
        JobRun.tapTab(shell, MainTab.HOME);
        waitFor(() -> zone(shell, RedZoneFragment.class) != null);
        RecyclerView red = list(zone(shell, RedZoneFragment.class));
        // Red: the seeded top banner, the product banner's title, header and its two products (their brands),
        // then the featured-merchant title, the zone's two merchants and "Show all".
        waitFor(() -> red.getAdapter().getItemCount() == 9 && allTexts(red).containsAll(List.of("Northwind", "Bluebell", "Featured merchants")));

        String blackZone = StringUtils2.getLocalizedString("LB_CA_BLACKZONE");
        View black = Screens.find(shell.findViewById(R.id.tabs), View.class,
                tab -> tab.hasOnClickListeners() && Screens.texts(tab).contains(blackZone));
        black.performClick();
        waitFor(() -> zone(shell, BlackZoneFragment.class) != null);
        RecyclerView blackList = list(zone(shell, BlackZoneFragment.class));
        // Black: its own top banner, the product banner's header and its two products, the title, its one merchant and "Show all".
        waitFor(() -> blackList.getAdapter().getItemCount() == 7 && allTexts(blackList).containsAll(List.of("Stonepath", "Bluebell", "Featured merchants")));
    }

    private static Fragment zone(FragmentActivity shell, Class<? extends Fragment> type) {
        for (Fragment home : shell.getSupportFragmentManager().getFragments()) {
            if (home instanceof ZoneFragment) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page) && page.getView() != null) {
                        return page;
                    }
                }
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The texts of every row of the list, each scrolled into view. */
    private static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.addAll(Screens.texts(holder.itemView));
            }
        }
        return texts;
    }
}
