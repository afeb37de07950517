package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.row;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.discover.DiscoverBrandMainRvAdapter;
import com.mm.main.app.checkout.BrandItem;
import com.mm.main.app.manager.BrandUnionCache;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import server.ShopServer;

/**
 * Browsing: the category browser opens a category's product list; discover brands and all brands
 * open a brand's page with its products (following it there: social/CollectedBrandTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    // One test: the router keeps the application of the first test that used it, so a second test's screens would not be seen.
    @Test
    public void browsesCategoriesAndBrands() throws Exception {
        JobRun.signUpAndLogIn(server, "13900031001", "olive");

        // Categories: a top category unfolds its sub-categories; one opens the list of its products.
        Activity categories = JobRun.openUrl("https://m.store.example/dk/discover-category");
        View screen = categories.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Women"));
        assertFalse(texts(screen).contains("Men"));
        // The cart button shows its picture (it was an empty strip).
        assertTrue(categories.findViewById(R.id.flCart).getHeight() > 0);
        // The row names its category once, folded or unfolded.
        assertEquals(1, Collections.frequency(texts(screen), "Women"));
        find(screen, TextView.class, title -> title.getId() == R.id.tvCategoryTitle2).performClick();
        waitFor(() -> texts(screen).contains("Women Dresses"));
        assertEquals(1, Collections.frequency(texts(screen), "Women"));
        assertTrue(texts(screen).contains("Women Shoes"));
        row(categories.findViewById(R.id.rvSubCategory), "Women Dresses").performClick();
        waitFor(() -> texts(screen).contains("Silk Evening Dress"));
        assertTrue(texts(screen).contains("Hot Linen Summer Dress"));
        assertFalse(texts(screen).contains("Limited Canvas Sneaker"));
        assertTrue(texts(screen).contains("2 results"));
        // The bar's title, the category's name, takes room in the bar's height (it was 0 high under a toolbar of its own).
        AppCompatActivity products = (AppCompatActivity) categories;
        waitFor(() -> products.getSupportActionBar().getCustomView() != null);
        View barTitle = products.getSupportActionBar().getCustomView();
        barTitle.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(categories.findViewById(R.id.mm_toolbar).getLayoutParams().height, View.MeasureSpec.EXACTLY));
        TextView title = barTitle.findViewById(R.id.title);
        assertTrue(title.getText().toString().endsWith("Dresses"));
        assertTrue(title.getMeasuredHeight() > 0);
        // The list's own Search opens the search.
        categories.findViewById(R.id.plp_search).performClick();
        JobRun.nextStarted(started -> started.getComponent() != null && started.getComponent().getClassName().equals(ProductListSearchActivity.class.getName()));

        // The gender switch's Male side lists the men's categories instead.
        Activity byGender = JobRun.openUrl("https://m.store.example/dk/discover-category");
        View genders = byGender.getWindow().getDecorView();
        waitFor(() -> texts(genders).contains("Women"));
        View male = find(genders, View.class, side -> side.getId() == R.id.rlMale);
        assertTrue(texts(male).contains(byGender.getString(R.string.LB_CA_GENDER_M)));
        male.performClick();
        waitFor(() -> texts(genders).contains("Men") && !texts(genders).contains("Women"));

        // Discover brands: a brand's tile opens its page with its products and its follow button.
        Activity brands = JobRun.openUrl("https://m.store.example/dk/discover-brand");
        View page = brands.getWindow().getDecorView();
        // With no banners (the shop has none, or their request failed), the last brand still has its tile (the grid was a row short).
        RecyclerView grid = brands.findViewById(R.id.rvDiscoverBrandMain);
        Predicate<View> lastTile = tile -> "ivBrand-SP".equals(String.valueOf(tile.getContentDescription()));
        waitFor(() -> find(grid, View.class, lastTile) != null);
        RecyclerView.Adapter<?> loaded = grid.getAdapter();
        grid.setAdapter(new DiscoverBrandMainRvAdapter(null, List.of(new BrandItem("3", "4", BrandItem.BrandType.TYPE_TWO_COLUMN_BRAND)),
                BrandUnionCache.getInstance().getBrandUnions(), (merchant, sender) -> { }, new ArrayList<>(), null, null));
        waitFor(() -> find(grid, View.class, lastTile) != null);
        grid.setAdapter(loaded);
        waitFor(() -> find(page, View.class, tile -> "ivBrand-BB".equals(String.valueOf(tile.getContentDescription()))) != null);
        ((View) find(page, View.class, tile -> "ivBrand-BB".equals(String.valueOf(tile.getContentDescription()))).getParent()).performClick();
        waitFor(() -> texts(page).contains("Silk Evening Dress"));
        assertTrue(texts(page).contains("Limited Canvas Sneaker"));
        assertFalse(texts(page).contains("Hot Linen Summer Dress"));
        assertEquals(List.of("Collect"), texts(brands.findViewById(R.id.btnFollow)));

        // All brands, opened as the deep-link router opens it: the list names the server's brands; one opens its page.
        Bundle criteria = new Bundle();
        criteria.putSerializable("SEARCH_CRITERIA_KEY", SearchCriteriaRegistry.getInstance().register(new SearchCriteria()));
        assertTrue(UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/brand-list", criteria));
        Activity all = JobRun.open(JobRun.nextStarted());
        RecyclerView list = all.findViewById(R.id.rvFilter);
        waitFor(() -> texts(list).containsAll(List.of("Bluebell", "Northwind", "Stonepath")));
        row(list, "Stonepath").performClick();
        View stonepath = all.getWindow().getDecorView();
        waitFor(() -> texts(stonepath).contains("Wool Field Jacket"));
        assertFalse(texts(stonepath).contains("Silk Evening Dress"));
    }
}
