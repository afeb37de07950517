package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.fragment.filter.FilterItemPickupAdapter;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ShopServer;

/**
 * A product list sorted by price, then narrowed in the filter drawer by its Overseas badge, by price, by gender and brand,
 * and by category, price, brand and colour, with picks scrolled off and back, after Reset and after the drawer closed
 * unsent (a pick then scrolled off is not sent); on a list of men's categories, Men keeps the category picked before.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {

    private static final List<String> CATALOGUE = List.of("Linen Summer Dress", "Oxford Cotton Shirt", "Canvas Sneaker", "Wool Field Jacket", "Silk Evening Dress");

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The catalogue's product names in the list's order (a row's title may carry a badge before the name). */
    private static List<String> names(RecyclerView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Laid out here, not by idling the main looper: that also ran late responses (the page's coupons, the next
            // page), which re-bound the rows mid-read, so that a row was missed or read twice.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            for (String text : row == null ? List.<String>of() : texts(row.itemView)) {
                for (String name : CATALOGUE) {
                    if (text.endsWith(name)) {
                        found.add(name);
                    }
                }
            }
        }
        return found;
    }

    /** Whether the drawer's group shows the pick checked, the group scrolled into view. */
    private static boolean picked(RecyclerView groups, String group, String pick) throws InterruptedException {
        return ((CheckedTextView) Screens.row(Screens.row(groups, group).findViewById(R.id.filter_item_rlv), pick).findViewById(R.id.item_filter_pickup_content)).isChecked();
    }

    // One test: the router keeps the application of the first test that used it, so a second test's screens would not be seen.
    @Test
    public void sortsByPriceAndFilters() throws Exception {
        JobRun.signUpAndLogIn(server, "13900031002", "petra");
        Bundle criteria = new Bundle();
        criteria.putSerializable("SEARCH_CRITERIA_KEY", SearchCriteriaRegistry.getInstance().register(new SearchCriteria()));
        assertTrue(UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/l", criteria));
        Activity screen = JobRun.open(JobRun.nextStarted());
        TextView count = screen.findViewById(R.id.result_count);
        waitFor(() -> "5 results".contentEquals(count.getText()));
        // The search bar above the list says what it searches (it was an empty box).
        assertTrue(((TextView) ((ViewGroup) screen.findViewById(R.id.searchBarGroup)).getChildAt(0)).getHint().length() > 0);

        // Price: the first tap sorts from the dearest, the second from the cheapest.
        RecyclerView products = Screens.listWith(screen, "Hot Linen Summer Dress");
        screen.findViewById(R.id.llSortingPrice).performClick();
        List<String> dearestFirst = List.of("Silk Evening Dress", "Wool Field Jacket", "Canvas Sneaker", "Linen Summer Dress", "Oxford Cotton Shirt");
        waitFor(() -> names(products).equals(dearestFirst));
        screen.findViewById(R.id.llSortingPrice).performClick();
        List<String> cheapestFirst = new ArrayList<>(dearestFirst);
        Collections.reverse(cheapestFirst);
        waitFor(() -> names(products).equals(cheapestFirst));

        // The drawer's Overseas badge leaves the one cross-border product; the drawer opened again shows it checked, and unchecked the rest come back.
        screen.findViewById(R.id.llFilter).performClick();
        RecyclerView groups = Screens.dialogWith("Submit").findViewById(R.id.filter_rlv);
        // Its six groups shown: they come in as their lists load, each re-binding the price row, which empties its boxes.
        waitFor(() -> groups.getAdapter().getItemCount() == 6 && !groups.hasPendingAdapterUpdates());
        Screens.row(Screens.row(groups, "Tags").findViewById(R.id.filter_item_rlv), "Overseas").performClick();
        // Scrolled off to the price row and back, the badge stays picked (the re-bound row dropped it).
        Screens.row(groups, "Price");
        assertTrue(picked(groups, "Tags", "Overseas"));
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Wool Field Jacket")));
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        View overseas = Screens.row(Screens.row(groups, "Tags").findViewById(R.id.filter_item_rlv), "Overseas");
        assertTrue(((CheckedTextView) overseas.findViewById(R.id.item_filter_pickup_content)).isChecked());
        overseas.performClick();
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(cheapestFirst));

        // Overseas picked again, then the drawer closed unsent from the price row with the badge's row scrolled off:
        // reopened, 100 to 200 leave the two products in that range, the badge not sent.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(Screens.row(groups, "Tags").findViewById(R.id.filter_item_rlv), "Overseas").performClick();
        Screens.row(groups, "Price");
        Screens.dialogWith("Submit").onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        View prices = Screens.row(groups, "Price");
        ((EditText) prices.findViewById(R.id.edtLowestPrice)).setText("100");
        ((EditText) prices.findViewById(R.id.edtHighestPrice)).setText("200");
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Oxford Cotton Shirt", "Linen Summer Dress")));

        // Men with Northwind leave the shirt in that range: the brand picked again after the drawer was closed unsent
        // stays when scrolled off and back; Reset with the gender's and the price's rows scrolled off brings all back.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(Screens.row(groups, "Brands").findViewById(R.id.filter_item_rlv), "Northwind").performClick();
        Screens.dialogWith("Submit").onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        assertTrue(!picked(groups, "Brands", "Northwind"));
        Screens.row(Screens.row(groups, "Category").findViewById(R.id.filter_item_sex), "Men").performClick();
        Screens.row(Screens.row(groups, "Brands").findViewById(R.id.filter_item_rlv), "Northwind").performClick();
        Screens.row(groups, "Colour");
        assertTrue(picked(groups, "Brands", "Northwind"));
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Oxford Cotton Shirt")));
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(groups, "Colour");
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(cheapestFirst));

        // The drawer shows the brand Reset unchecked, the price boxes blank, and all categories again for no gender.
        // After Reset: Sneakers, Bluebell, white, then from 300 to 1000 leave the one white Bluebell product in that
        // range; the picks scrolled off stay.
        screen.findViewById(R.id.llFilter).performClick();
        Dialog drawer = Screens.dialogWith("Submit");
        assertTrue(!picked(groups, "Brands", "Northwind"));
        View blank = Screens.row(groups, "Price");
        assertTrue(texts(blank.findViewById(R.id.edtLowestPrice)).isEmpty() && texts(blank.findViewById(R.id.edtHighestPrice)).isEmpty());
        View category = Screens.row(groups, "Category");
        waitFor(() -> texts(category).contains("Sneakers"));
        drawer.findViewById(R.id.filter_operation_reset).performClick();
        Screens.row(Screens.row(groups, "Category").findViewById(R.id.filter_item_rlv), "Sneakers").performClick();
        Screens.row(Screens.row(groups, "Brands").findViewById(R.id.filter_item_rlv), "Bluebell").performClick();
        RecyclerView colours = Screens.row(groups, "Colour").findViewById(R.id.filter_item_rlv);
        List<?> swatches = ((FilterItemPickupAdapter<?>) colours.getAdapter()).getItems();
        int white = -1;
        for (int i = 0; i < swatches.size(); i++) {
            white = "White".equals(((Color) swatches.get(i)).getColorName()) ? i : white;
        }
        colours.scrollToPosition(white);
        int position = white;
        waitFor(() -> colours.findViewHolderForAdapterPosition(position) != null);
        colours.findViewHolderForAdapterPosition(position).itemView.performClick();
        View price = Screens.row(groups, "Price");
        assertTrue(picked(groups, "Category", "Sneakers") && picked(groups, "Brands", "Bluebell"));
        // The price range: the lowest box above the highest, both taking numbers.
        ViewGroup range = (ViewGroup) price;
        assertTrue(range.indexOfChild(price.findViewById(R.id.edtLowestPrice)) < range.indexOfChild(price.findViewById(R.id.edtHighestPrice)));
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) price.findViewById(R.id.edtHighestPrice)).getInputType());
        ((EditText) price.findViewById(R.id.edtLowestPrice)).setText("300");
        ((EditText) price.findViewById(R.id.edtHighestPrice)).setText("1000");
        drawer.findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> "1 results".contentEquals(count.getText()));
        waitFor(() -> names(products).equals(List.of("Canvas Sneaker")));

        // The sort menu lists its five orders (one showed).
        screen.findViewById(R.id.llSortingAll).performClick();
        ListView orders = screen.findViewById(R.id.lvSortingOption);
        waitFor(() -> orders.isShown() && orders.getChildCount() == 5);

        // On a list whose categories are all men's, Men keeps the men's category picked before it: Oxford shirts leave
        // the shirt.
        SearchCriteria men = new SearchCriteria();
        men.setQueryString("men");
        criteria.putSerializable("SEARCH_CRITERIA_KEY", SearchCriteriaRegistry.getInstance().register(men));
        assertTrue(UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/l", criteria));
        Activity menList = JobRun.open(JobRun.nextStarted());
        RecyclerView menProducts = Screens.listWith(menList, "Oxford Cotton Shirt");
        menList.findViewById(R.id.llFilter).performClick();
        RecyclerView menGroups = Screens.dialogWith("Submit").findViewById(R.id.filter_rlv);
        waitFor(() -> texts(menGroups).contains("Oxford shirts"));
        Screens.row(Screens.row(menGroups, "Category").findViewById(R.id.filter_item_rlv), "Oxford shirts").performClick();
        Screens.row(Screens.row(menGroups, "Category").findViewById(R.id.filter_item_sex), "Men").performClick();
        assertTrue(picked(menGroups, "Category", "Oxford shirts"));
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(menProducts).equals(List.of("Oxford Cotton Shirt")));
    }
}
