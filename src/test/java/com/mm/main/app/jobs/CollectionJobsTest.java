/*
 * Signs up a user, seeds a wishlist item, a post like and a content-page like through the service
 * APIs, then opens the collection screen by URL and checks that each tab lists its item. It then
 * taps the wishlist row's delete twice. Declining the prompt keeps the item on screen and on the
 * server; confirming removes it, shows the empty text and leaves the server wishlist empty.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.request.ContentPageLikeRequest;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.request.WishListItemAddRequest;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/**
 * My collection lists what the user keeps: the wishlist, liked posts and liked content pages; an
 * item leaves the wishlist only when its removal is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /**
     * Started once for the class in the static setup and shared by the test.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static int wishlistSize(String userKey) throws Exception {
        // Asks the server, not the screen; execute() is a blocking call, so the count is what the
        // server holds at that moment.
        return ServiceProvider.getInstance().getWishListApi().getUserWishList(userKey).execute().body().getCartItems().size();
    }

    private static RecyclerView tab(Activity collection, int index, String shows) throws InterruptedException {
        // The tab strip's first child holds one view per tab, so clicking child index selects that
        // tab before waiting for a list showing the given text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) Screens.shown(collection, R.id.tabs)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        return Screens.listWith(collection, shows);
    }

    @Test
    public void tabsListWhatTheUserKeepsAndRemovalIsConfirmed() throws Exception {
        // The user key feeds both the wishlist request and the screen's USER_KEY argument.
        String userKey = JobRun.signUpAndLogIn(server, "13900060001", "olga").getUserKey();
        // What the user kept elsewhere in the app: a dress, a post and a content page.
        ServiceProvider.getInstance().getWishListApi()
                .addWishListItem(new WishListItemAddRequest("EN", userKey, null, 1001, 201, 1, null, null)).execute();
        ServiceProvider.getInstance().getPostService().queueLike(new PostLike(1)).execute();
        ServiceProvider.getInstance().getContentPageApi().likeContentPage(new ContentPageLikeRequest("cp-linen", 1)).execute();

        // What the toolbar's heart opens.
        Bundle args = new Bundle();
        args.putString("USER_KEY", userKey);
        // The router must accept the URL; the screen it starts is then taken from nextStarted and
        // opened.
        assertTrue(UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/collection", args));
        Activity collection = JobRun.open(JobRun.nextStarted());
        tab(collection, 3, "Linen for the hot days #summer");
        tab(collection, 4, "All about linen");
        // The wishlist tab is selected last so the delete taps below act on its list.
        RecyclerView wishlist = tab(collection, 0, "Linen Summer Dress");
        // The top bar shows its cart and no "More options" (Settings) that nothing opens.
        assertTrue(collection.findViewById(R.id.cartIcon).isShown());
        String more = collection.getString(R.string.abc_action_menu_overflow_description);
        // find returns null when no view in the window carries the overflow description, so this
        // asserts there is no such button.
        assertEquals(null, Screens.find(collection.getWindow().getDecorView(), View.class, view -> more.contentEquals(String.valueOf(view.getContentDescription()))));

        Screens.row(wishlist, "Linen Summer Dress").findViewById(R.id.linearDelete).performClick();
        Dialog prompt = Screens.dialogWith(collection.getString(R.string.LB_CA_COLLECTION_CONF_REMOVE_PRODUCT));
        // button2 is the dialog's negative button: declining must keep one item on the server and
        // the row on screen.
        prompt.findViewById(android.R.id.button2).performClick();
        assertEquals(1, wishlistSize(userKey));
        assertTrue(Screens.texts(wishlist).contains("Linen Summer Dress"));

        Screens.row(wishlist, "Linen Summer Dress").findViewById(R.id.linearDelete).performClick();
        prompt = Screens.dialogWith(collection.getString(R.string.LB_CA_COLLECTION_CONF_REMOVE_PRODUCT));
        // button1 is the positive button; the row leaves asynchronously, so waitFor polls for it.
        prompt.findViewById(android.R.id.button1).performClick();
        waitFor(() -> !Screens.texts(wishlist).contains("Linen Summer Dress"));
        // The emptied tab says so.
        waitFor(() -> Screens.texts(collection.getWindow().getDecorView()).contains(collection.getString(R.string.LB_CA_COLLECTION_PRODUCT_EMPTY)));
        assertEquals(0, wishlistSize(userKey));
    }
}
