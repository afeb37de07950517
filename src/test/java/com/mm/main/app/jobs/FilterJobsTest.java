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
 * A product list narrowed in the filter drawer by its Overseas badge, then sorted by price (kept by the drawer's Submits)
 * and narrowed by price, by gender, category and brand, and by category, price, brand and colour, with picks scrolled
 * off and back, after Reset and after the drawer closed unsent (a pick then scrolled off is neither shown nor sent, a
 * range Reset comes back, a gender picked stays); on a list of men's categories, Men keeps the category picked before.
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

    /** The Colour group's white swatch, scrolled into view. */
    private static View white(RecyclerView groups) throws InterruptedException {
        RecyclerView colours = Screens.row(groups, "Colour").findViewById(R.id.filter_item_rlv);
        List<?> swatches = ((FilterItemPickupAdapter<?>) colours.getAdapter()).getItems();
        int white = -1;
        for (int i = 0; i < swatches.size(); i++) {
            white = "White".equals(((Color) swatches.get(i)).getColorName()) ? i : white;
        }
        colours.scrollToPosition(white);
        int position = white;
        waitFor(() -> colours.findViewHolderForAdapterPosition(position) != null);
        return colours.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Closes the drawer unsent, with Back, and lets it settle. */
    private static void closeUnsent() throws InterruptedException {
        Screens.dialogWith("Submit").onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer's Reset and lets it settle (a Submit tapped at once is taken for a second tap and dropped). */
    private static void reset() throws InterruptedException {
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

        RecyclerView products = Screens.listWith(screen, "Hot Linen Summer Dress");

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
        waitFor(() -> names(products).size() == 5);

        // Price: the first tap sorts from the dearest, the second from the cheapest; the drawer's later Submits keep it.
        screen.findViewById(R.id.llSortingPrice).performClick();
        List<String> dearestFirst = List.of("Silk Evening Dress", "Wool Field Jacket", "Canvas Sneaker", "Linen Summer Dress", "Oxford Cotton Shirt");
        waitFor(() -> names(products).equals(dearestFirst));
        screen.findViewById(R.id.llSortingPrice).performClick();
        List<String> cheapestFirst = new ArrayList<>(dearestFirst);
        Collections.reverse(cheapestFirst);
        waitFor(() -> names(products).equals(cheapestFirst));

        // Overseas and white picked again, then the drawer closed unsent from the price row with the badge's row scrolled
        // off: reopened, 100 to 400 leave the three products in that range, the badge and the colour not sent.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(Screens.row(groups, "Tags").findViewById(R.id.filter_item_rlv), "Overseas").performClick();
        white(groups).performClick();
        Screens.row(groups, "Price");
        closeUnsent();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        View prices = Screens.row(groups, "Price");
        ((EditText) prices.findViewById(R.id.edtLowestPrice)).setText("100");
        ((EditText) prices.findViewById(R.id.edtHighestPrice)).setText("400");
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Oxford Cotton Shirt", "Linen Summer Dress", "Canvas Sneaker")));
        // Reopened, white is not shown picked; Reset then closed unsent with Back brings the range back into the price boxes.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        assertTrue(((FilterItemPickupAdapter<?>) ((RecyclerView) white(groups).getParent()).getAdapter()).getSelectedItems().stream().noneMatch(colour -> "White".equals(((Color) colour).getColorName())));
        reset();
        closeUnsent();

        // Reopened, the boxes show the range. Men, Oxford shirts and Northwind leave the shirt in that range: the brand
        // picked again after the drawer was closed unsent stays when scrolled off and back.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        View kept = Screens.row(groups, "Price");
        assertEquals(List.of(List.of("100"), List.of("400")), List.of(texts(kept.findViewById(R.id.edtLowestPrice)), texts(kept.findViewById(R.id.edtHighestPrice))));
        Screens.row(Screens.row(groups, "Brands").findViewById(R.id.filter_item_rlv), "Northwind").performClick();
        closeUnsent();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        assertTrue(!picked(groups, "Brands", "Northwind"));
        Screens.row(Screens.row(groups, "Category").findViewById(R.id.filter_item_sex), "Men").performClick();
        Screens.row(Screens.row(groups, "Category").findViewById(R.id.filter_item_rlv), "Oxford shirts").performClick();
        Screens.row(Screens.row(groups, "Brands").findViewById(R.id.filter_item_rlv), "Northwind").performClick();
        Screens.row(groups, "Colour");
        assertTrue(picked(groups, "Brands", "Northwind"));
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Oxford Cotton Shirt")));
        // Reset from the colour row, the category's row scrolled off, closed unsent with Back: reopened, the submitted
        // category is shown picked again.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(groups, "Colour");
        reset();
        closeUnsent();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        assertTrue(picked(groups, "Category", "Oxford shirts"));
        closeUnsent();
        // Women picked, closed unsent with Back, reopened and submitted: the women's Northwind dress, not the shirt of
        // the category submitted under Men. Then a category ticked and closed unsent keeps Women: Northwind unpicked
        // leaves the women's two in the range (not the shirt too).
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(Screens.row(groups, "Category").findViewById(R.id.filter_item_sex), "Women").performClick();
        closeUnsent();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Linen Summer Dress")));
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(Screens.row(groups, "Category").findViewById(R.id.filter_item_rlv), "Day dresses").performClick();
        closeUnsent();
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(Screens.row(groups, "Brands").findViewById(R.id.filter_item_rlv), "Northwind").performClick();
        Screens.dialogWith("Submit").findViewById(R.id.filter_operation_submit).performClick();
        waitFor(() -> names(products).equals(List.of("Linen Summer Dress", "Canvas Sneaker")));
        // Reset with the gender's and the price's rows scrolled off brings all back.
        screen.findViewById(R.id.llFilter).performClick();
        Screens.dialogWith("Submit");
        Screens.row(groups, "Colour");
        reset();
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
        white(groups).performClick();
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
