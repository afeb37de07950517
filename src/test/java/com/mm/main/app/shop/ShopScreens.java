package com.mm.main.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.HttpManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.request.CartAddRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import retrofit2.Response;
import server.ShopServer;

/** What the shop's job tests share: the product page's colour and size picker, the cart list, the server's cart. */
public final class ShopScreens {

    private ShopScreens() {
    }

    /** Opens the product page of a SKU, taps one of its buttons and waits for the colour and size picker. */
    public static Activity openPicker(String skuId, int button) throws Exception {
        Activity page = JobRun.openUrl("https://m.shop.example/#/product/" + skuId);
        JobRun.waitFor(() -> page.findViewById(button).hasOnClickListeners());
        page.findViewById(button).performClick();
        Activity picker = JobRun.open(JobRun.nextStarted());
        assertTrue(picker instanceof CheckoutActivity);
        RecyclerView rows = picker.findViewById(R.id.rvCheckout);
        JobRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return picker;
    }

    /** The picker's colour circle or size chip for a colour or size name, after the rows are laid out. */
    public static View option(Activity picker, String name) {
        for (View view : all(inRows(picker, R.id.rvCheckout))) {
            Object tag = view.getTag();
            if (tag instanceof Bundle && ((Bundle) tag).getSerializable("COLOR_DATA") != null
                    && name.equals(((ProductColor) ((Bundle) tag).getSerializable("COLOR_DATA")).getSkuColor())) {
                return view;
            }
            TextView size = view.findViewById(R.id.sizeItemTv);
            if (tag instanceof Bundle && size != null && name.contentEquals(size.getText())) {
                return view;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Taps a colour or size that the picker offers, as a user can, and waits for the app's check of the choice. */
    public static void tap(Activity picker, String name) throws InterruptedException {
        View option = option(picker, name);
        assertTrue(name, option.isEnabled());
        option.performClick();
        answered();
    }

    /**
     * Waits until the server has answered the app's requests and the app has taken the answers in. The picker
     * checks each choice with the server and shows each answer as it comes: after taps quicker than the
     * answers, an older choice's answer could come last.
     */
    public static void answered() throws InterruptedException {
        Dispatcher requests = HttpManager.getInstance().getPlainClient().dispatcher();
        JobRun.waitFor(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the picker's rows, after they are laid out. */
    public static View inRows(Activity picker, int id) {
        RecyclerView rows = picker.findViewById(R.id.rvCheckout);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewById(id);
    }

    public static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** The items of the cart that the server holds for the signed-in user; none while it has no cart. */
    public static List<CartItem> serverCart() {
        Cart cart = ServiceProvider.getInstance().getCartApi()
                .getUserCart(UserSession.getInstance().getUserKey(), System.currentTimeMillis()).onErrorReturnItem(new Cart()).blockingFirst();
        return cart.getItemList() == null ? new ArrayList<>() : cart.getItemList();
    }

    /** The cart list's row that shows a product's name. */
    public static View row(Activity cart, String name) {
        RecyclerView list = cart.findViewById(R.id.shopping_cart_list);
        if (list == null) {
            return null;
        }
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.shopping_cart_product_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays a list out at a phone's size, so that its rows are bound. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The receiver that an order's address row shows, or "". */
    public static String receiver(RecyclerView rows) {
        TextView text = laidOut(rows).findViewById(R.id.txtReceiver);
        return text == null ? "" : text.getText().toString();
    }

    /** Hands a finished screen's result to the screen under it, which then resumes. */
    public static void returnTo(Activity under, Activity finished) {
        shadowOf(under).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
    }

    /** The screen that an activity started for a result, once it has started it. */
    public static Activity openStarted(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] started = {null};
        JobRun.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        return JobRun.open(started[0]);
    }

    /** Buys a SKU now from its product page, as the picker offers it, and waits for the order's total on the confirm page. */
    public static Activity buyNow(String skuId, String total) throws Exception {
        Activity picker = openPicker(skuId, R.id.btnCheckout);
        picker.findViewById(R.id.btn_purchase).performClick();
        Activity confirm = openStarted(picker, CheckoutConfirmActivity.class);
        orderLoaded(confirm, total);
        return confirm;
    }

    /**
     * Waits until the confirm page shows the server's order with its total: the page shows its own sum of
     * the items first (the same when no coupon or shipping applies), and its submit does nothing until the
     * order has come, which settles the coupon line: shown empty until then, it hides or shows the saving.
     */
    public static void orderLoaded(Activity confirm, String total) throws InterruptedException {
        TextView shown = confirm.findViewById(R.id.textViewTotalAmount);
        TextView saved = confirm.findViewById(R.id.textViewCouponValue);
        JobRun.waitFor(() -> (saved.getVisibility() == View.GONE || saved.length() > 0) && total.contentEquals(shown.getText()));
    }

    /** Taps a button once the main thread has run what it queued: ButterKnife's buttons take a tap again only then. */
    public static void press(View button) {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        button.performClick();
    }
}
