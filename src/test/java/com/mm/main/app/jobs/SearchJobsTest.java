package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ShopServer;

/** Search from the home screen: suggestions while typing, the keyword's product list and its User tab, and what they say when nothing matches; the contact search. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The next screen of this class that is started, skipping others (the home screen's pop-ups). */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = {null};
        waitFor(() -> {
            Intent next = found[0] == null ? nextStarted() : found[0];
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the keyword in the home screen's search, waits for the suggestions shown (none: no wait), searches, and gives the product list. */
    private static Activity searchFromHome(String keyword, List<String> shown) throws Exception {
        Activity home = JobRun.openUrl("https://m.store.example");
        // The home bar's cart and user buttons show their pictures (they were blank).
        assertTrue(((ImageView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.shopping_cart_layout)).getChildAt(0)).getChildAt(0)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.user_icon_default)).getDrawable() != null);
        home.findViewById(R.id.search_layout).performClick();
        Intent searchIntent = started(ProductListSearchActivity.class);
        Activity search = JobRun.open(searchIntent);
        View suggestions = search.findViewById(R.id.search_recyclerView);
        waitFor(() -> !texts(suggestions).isEmpty());
        EditText box = search.findViewById(R.id.searchEditText);
        box.setText(keyword);
        if (!shown.isEmpty()) {
            waitFor(() -> texts(suggestions).equals(shown));
        }
        // Each suggestion is of a kind the screen sorts by: none is reported as unknown.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The home screen may also open its daily recommendation in a container: skip it.
        Activity results;
        do {
            results = JobRun.open(started(BaseContainerActivity.class));
        } while (results.findViewById(R.id.viewpager) == null);
        return results;
    }

    // One test: the router keeps the application of the first test that used it, so a second test's screens would not be seen.
    @Test
    public void suggestsListsTheKeywordsProductsAndFindsUsers() throws Exception {
        JobRun.signUp(server, "13900024002", "rosamund");
        JobRun.signUpAndLogIn(server, "13900024001", "pia");
        Activity results = searchFromHome("dress", Arrays.asList("Dresses", "Day dresses", "Evening dresses", "Linen Summer Dress", "Silk Evening Dress"));
        View list = results.findViewById(R.id.viewpager);
        waitFor(() -> texts(list).contains("Silk Evening Dress"));
        assertTrue(texts(list).contains("Hot Linen Summer Dress"));
        assertFalse(texts(list).contains("Canvas Sneaker"));
        assertEquals("2 results", ((TextView) results.findViewById(R.id.result_count)).getText().toString());
        // Loaded: no spinner, and no blank dim layer before the sort panel opens.
        assertFalse(results.findViewById(R.id.cliff_image_progress_bar).isShown() || results.findViewById(R.id.dimLayer).isShown());
        // The bar holds the keyword and its Delete (it stood empty above them), and the header one Back (it had two).
        View bar = results.findViewById(R.id.mm_toolbar);
        assertTrue(bar.isShown() && texts(bar).containsAll(List.of("dress", "Delete")) && bar.getHeight() > 0);
        assertEquals(1, Collections.frequency(texts(results.getWindow().getDecorView()), "Back"));

        // The list's User tab finds a user by name.
        Activity users = searchFromHome("rosamund", new ArrayList<>());
        View pager = users.findViewById(R.id.viewpager);
        ViewGroup tabs = users.findViewById(R.id.tabs);
        waitFor(() -> texts(tabs).contains("User"));
        tabFor(tabs, "User").performClick();
        waitFor(() -> texts(pager).contains("rosamund"));
        // Her row's Add friend sends a request, which the row then offers to cancel (she is no friend yet).
        TextView addFriend = find(pager, TextView.class, button -> button.getId() == R.id.btnAdd);
        addFriend.performClick();
        waitFor(() -> "Cancel request".contentEquals(addFriend.getText()));

        // A keyword that matches nothing says so, on the product list and on its User tab.
        Activity none = searchFromHome("zzyzx", new ArrayList<>());
        waitFor(() -> none.findViewById(R.id.tvPlaceHolder) != null && none.findViewById(R.id.tvPlaceHolder).isShown());
        assertEquals("No results", ((TextView) none.findViewById(R.id.tvPlaceHolder)).getText().toString());
        assertEquals("0 results", ((TextView) none.findViewById(R.id.result_count)).getText().toString());
        ViewGroup noneTabs = none.findViewById(R.id.tabs);
        waitFor(() -> texts(noneTabs).contains("User"));
        tabFor(noneTabs, "User").performClick();
        waitFor(() -> texts(none.findViewById(R.id.flNoData)).contains("No results"));

        // So does the contact search, and it finds none for an unknown name.
        Activity contacts = JobRun.openUrl("https://m.store.example/contact/add");
        RecyclerView invite = contacts.findViewById(R.id.rvInvite);
        waitFor(() -> invite.getChildCount() > 0);
        invite.getChildAt(0).performClick();
        waitFor(() -> contacts.findViewById(R.id.recycler_view) != null);
        EditText name = contacts.findViewById(R.id.searchView).findViewById(R.id.searchEditText);
        // The name first: the no-data line shows from the start, so only its coming back tells the unknown name's answer.
        name.setText("rosamund");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = contacts.findViewById(R.id.recycler_view);
        waitFor(() -> texts(found).contains("rosamund"));
        assertFalse(contacts.findViewById(R.id.txtNoData).isShown());
        name.setText("nobody-by-this-name");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> contacts.findViewById(R.id.txtNoData).isShown() && !texts(found).contains("rosamund"));
        assertEquals("No results", ((TextView) contacts.findViewById(R.id.txtNoData)).getText().toString());
    }

    private static View tabFor(ViewGroup tabs, String title) {
        List<View> matches = new ArrayList<>();
        tabs.findViewsWithText((ArrayList<View>) (List<View>) matches, title, View.FIND_VIEWS_WITH_TEXT);
        return matches.get(0);
    }
}
