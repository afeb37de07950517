/*
 * Signs a user up, opens the merchant list by its route and waits until its rows show exactly two
 * merchant names, which must match the server's in that order. It then reopens the list and sets
 * two search words back to back, expecting one row for the later word. The server starts once per
 * class.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopServer;

/** The "all merchants" page, opened by its route, lists the server's merchants. */
@RunWith(RobolectricTestRunner.class)
public class MerchantListJobsTest {

    /**
     * Set once before any test runs and shared by every test here.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void listsTheServersMerchants() throws Exception {
        JobRun.signUpAndLogIn(server, "13900022001", "nora");
        Activity page = JobRun.openUrl("https://m.store.example/dk/merchant-list");
        RecyclerView list = page.findViewById(R.id.rvFilter);
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            // waitFor runs this lambda again until it returns true, so each pass starts from an
            // empty list rather than adding to the last pass's names.
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvName);
                // Rows without a tvName view are skipped, not counted.
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
            return names.size() == 2;
        });
        assertEquals(Arrays.asList("City Outfitters", "Harbor Goods"), names);
        searchesTheLastWordTyped();
    }

    /** Two words typed in quick succession: the list shows the merchant of the last one. */
    private void searchesTheLastWordTyped() throws Exception {
        Activity page = JobRun.openUrl("https://m.store.example/dk/merchant-list");
        RecyclerView list = page.findViewById(R.id.rvFilter);
        // Both merchants are listed first, so the search is seen narrowing a full list.
        waitFor(() -> list.getChildCount() == 2);
        TextView search = page.findViewById(R.id.searchEditText);
        search.setText("Harbor");
        // No wait between the two words: the list must end with only City Outfitters.
        search.setText("City");
        waitFor(() -> list.getChildCount() == 1
                && "City Outfitters".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString()));
    }
}
