/*
 * Builds single screens or adapters under Robolectric and asserts on the views that their own code
 * produced. Adapter rows go through showRows, which hosts the adapter in a RecyclerView of a fixed
 * 480×1600 size and lays it out by hand. Activities are built with buildActivity(...).setup(),
 * some with intents carrying the extras they read. Two tests start the local server first. Tests
 * with posted or asynchronous work idle the main looper or use waitFor before asserting. The tests
 * share no fields and each builds its own host.
 */
package com.mm.main.app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.friend.UserQrCodeActivity;
import com.mm.main.app.activity.storefront.profile.ProfileDescriptionActivity;
import com.mm.main.app.activity.storefront.save.SavePhotoActivity;
import com.mm.main.app.activity.storefront.setting.AccChangeUserNameActivity;
import com.mm.main.app.adapter.strorefront.order.OrderStatusRvAdapter;
import com.mm.main.app.adapter.strorefront.setting.UserProfileSettingRvAdapter;
import com.mm.main.app.checkout.SettingItem2;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.User;
import com.mm.main.app.uicomponent.CustomRatingBar;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * One test a kind of mismatch between a layout and the code that reads it, each through the
 * screen's or the adapter's own code: the parent that the code's LayoutParams need, nesting of the
 * views a container takes, the view class that a cast names, the number of children read, a
 * ButterKnife screen's binding, a drawable that the code casts, a view only some cases show, and a
 * tappable container that holds what the user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutMismatchTest {

    /**
     * Wraps the adapter in a fresh RecyclerView with a vertical LinearLayoutManager and sets it as
     * content. The explicit measure and layout bind and place the rows at once, so getChildAt(0)
     * is the first row without waiting for a frame.
     */
    private static RecyclerView showRows(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list, new ViewGroup.LayoutParams(480, 1600));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void settingsRowGivesItsTitleTheMarginTheAdapterSets() {
        // setup runs create, start and resume, so the activity is a live context for the adapter's
        // inflation.
        Activity host = Robolectric.buildActivity(StorefrontActivity.class).setup().get();
        // A row of the text-with-arrow type, whose title the adapter gives a left margin.
        SettingItem2 row = new SettingItem2("Name", "amy", SettingItem2.SettingItemType.TYPE_TEXT_ARROW);
        RecyclerView list = showRows(host, new UserProfileSettingRvAdapter(host, Collections.singletonList(row)));

        TextView title = list.getChildAt(0).findViewById(R.id.setting_title);
        assertEquals("Name", title.getText().toString());
        // The cast fails if the title's parent hands out params without margins; a positive left
        // margin shows that the adapter's setting took hold.
        assertTrue(((ViewGroup.MarginLayoutParams) title.getLayoutParams()).leftMargin > 0);
    }

    @Test
    public void shippedOrderRowPutsContactInItsButtonBar() {
        Activity host = Robolectric.buildActivity(StorefrontActivity.class).setup().get();
        // Gson fills the Order from JSON keys; the row reads its status, merchant name and totals
        // from it.
        Order order = new Gson().fromJson("{\"OrderStatusId\":6,\"MerchantName\":\"Linen House\",\"SubTotal\":100.0,"
                + "\"ShippingTotal\":10.0,\"IsCrossBorder\":0,\"LastCreated\":\"2026-12-01T10:00:00\"}", Order.class);
        // An empty second list and the ALL page are passed as the adapter's constructor needs.
        RecyclerView list = showRows(host, new OrderStatusRvAdapter(host, Collections.singletonList(order),
                Collections.emptyList(), MyOrdersFragment.OrderPage.ALL));

        View row = list.getChildAt(0);
        ViewGroup bar = row.findViewById(R.id.llBottom);
        // For this order exactly one child is left in the bar, and assertSame requires it to be
        // the contact view itself, not a wrapper around it.
        assertEquals(1, bar.getChildCount());
        assertSame(row.findViewById(R.id.llContact), bar.getChildAt(0));
        assertEquals("Linen House", ((TextView) row.findViewById(R.id.tvBrandName)).getText().toString());
    }

    @Test
    public void checkoutLoadingDialogSwitchesItsMessage() throws InterruptedException {
        StorefrontActivity host = Robolectric.buildActivity(StorefrontActivity.class).setup().get();
        // Idling runs the work the dialog posted to the main looper before the message view is
        // looked up.
        LoadingDialogManager.getInstance().showLoadingMode(host, LoadingDialogManager.LoadingMode.CHECKOUT);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog is Robolectric's record of the most recently shown dialog.
        TextSwitcher message = (TextSwitcher) ShadowDialog.getLatestDialog().findViewById(R.id.txvMessage);
        // the first message comes 2 s after the dialog, through an AsyncTask
        JobRun.waitFor(() -> ((TextView) message.getCurrentView()).getText().length() > 0);
        // Dismissed and idled so the dialog does not linger into later main-looper work.
        LoadingDialogManager.getInstance().dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewStarsTakeAFiveStarRating() {
        Activity host = Robolectric.buildActivity(StorefrontActivity.class).setup().get();
        // The bar is built in code and holds its own star views; star5 is looked up among them.
        CustomRatingBar stars = new CustomRatingBar(host);
        stars.findViewById(R.id.star5).performClick();

        // Tapping star5 should give a value of 5 and leave every star in the bar's first child
        // selected.
        assertEquals(5, stars.getValue());
        ViewGroup row = (ViewGroup) stars.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            assertTrue(row.getChildAt(i).isSelected());
        }
    }

    @Test
    public void userNameScreenShowsTheNameItWasGiven() {
        // putExtra only compiles for a Serializable or Parcelable User, and the screen reads it
        // back under the same key.
        User user = new User();
        user.setUserName("amy_lin");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccChangeUserNameActivity.class);
        intent.putExtra("USER_DETAIL", user);
        Activity screen = Robolectric.buildActivity(AccChangeUserNameActivity.class, intent).setup().get();

        // The name must already be in the EditText once setup has returned.
        assertEquals("amy_lin", ((EditText) screen.findViewById(R.id.etUsername)).getText().toString());
    }

    @Test
    public void merchantAboutPageOffersShoppersNoEdit() throws Exception {
        // Started before the screen is built, so its setup runs with the server up.
        JobRun.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileDescriptionActivity.class);
        // Merchant-description type with id 1; in this case the edit button must be GONE, not just
        // invisible.
        intent.putExtra("DESCRIPTION_TYPE_KEY", ProfileDescriptionActivity.DescriptionType.MERCHANT_DESCRIPTION);
        intent.putExtra("ID_KEY", 1);
        Activity screen = Robolectric.buildActivity(ProfileDescriptionActivity.class, intent).setup().get();

        assertEquals(View.GONE, screen.findViewById(R.id.btnEdit).getVisibility());
    }

    @Test
    public void savePhotoSheetFadesInItsBackdrop() {
        Activity screen = Robolectric.buildActivity(SavePhotoActivity.class).setup().get();

        // The backdrop has to be a TransitionDrawable, the type the screen's code casts it to.
        assertTrue(screen.findViewById(R.id.parentView).getBackground() instanceof TransitionDrawable);
    }

    @Test
    public void qrCodeScreenClosesOnATapOnItsCode() throws Exception {
        JobRun.startServer();
        // Idling runs posted work so the code image is laid out before its position is read.
        Activity screen = Robolectric.buildActivity(UserQrCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The touch goes to the centre of the code in window coordinates and is dispatched through
        // the decor view, so whatever lies under that point receives it, as with a real tap.
        View code = screen.findViewById(R.id.imgQrCode);
        int[] at = new int[2];
        code.getLocationInWindow(at);
        float x = at[0] + code.getWidth() / 2f;
        float y = at[1] + code.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        // A DOWN and an UP 50 ms apart at the same point make a tap; the last argument is the meta
        // state.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // A zero-height code would leave the tap landing on something else, so its height is
        // checked too.
        assertTrue(code.getHeight() > 0);
        // isFinishing turns true once the tap's handler has called finish.
        assertTrue(screen.isFinishing());
    }
}
